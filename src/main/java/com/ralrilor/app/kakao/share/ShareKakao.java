/*
 * Sends shares to KakaoTalk through Kakao Link. share picks text or image by the media's share
 * type, builds a template from the media title and target URL, and passes it to sendLinkTemplate,
 * which reports the outcome to the optional listener. Image shares first upload the local file,
 * delete it whether the upload succeeds or fails, and use the returned URL in a feed template.
 * Failures carry code 536870912 and successes 16777216; with a null listener, results are dropped.
 */
package com.ralrilor.app.kakao.share;

import android.text.TextUtils;

import com.kakao.kakaolink.v2.KakaoLinkResponse;
import com.kakao.kakaolink.v2.KakaoLinkService;
import com.kakao.message.template.ButtonObject;
import com.kakao.message.template.ContentObject;
import com.kakao.message.template.FeedTemplate;
import com.kakao.message.template.LinkObject;
import com.kakao.message.template.TemplateParams;
import com.kakao.message.template.TextTemplate;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;
import com.kakao.network.storage.ImageUploadResponse;
import com.ralrilor.app.annotation.ActionTag;
import com.gartelin.sharebase.EasyShare;
import com.gartelin.sharebase.IResultListener;
import com.gartelin.sharebase.api.actions.ActionShare;
import com.gartelin.sharebase.model.ResultInfo;
import com.gartelin.sharebase.share.ShareMedia;

import java.io.File;

@ActionTag(serviceClass = ActionShare.class)
public class ShareKakao implements ActionShare {
    public static final String NAME = "KAKAO";
    /**
     * Key of the optional extra param holding the button label; when it is absent or empty, no
     * button label is applied.
     */
    public static final String BUTTON_TEXT = "button_text";

    @Override
    public int code() {
        return 0;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public String getPlatformName() {
        return "KAKAO";
    }

    @Override
    public void share(ShareMedia media, final IResultListener listener) {
        // A null extra becomes an empty string; a non-String value would fail the cast with
        // ClassCastException.
        String buttonText = media.getExtraParam(BUTTON_TEXT)==null? "":(String) media.getExtraParam(BUTTON_TEXT);
        // Only share types 4 (text) and 2 (image) are handled; any other type returns without
        // calling the listener.
        switch (media.getShareType()) {
            case 4:
                shareText(media, listener, buttonText);
                break;
            case 2:
                shareImage(media, listener, buttonText);
                break;
        }
    }

    private void shareImage(final ShareMedia media, final IResultListener listener, final String btext) {
        try {
            // Any exception thrown while resolving the path or starting the upload is caught below
            // and reported as a failure.
            final File file = new File(media.getImageCell().convertImagePath());

            // A missing file is reported at once and no upload is attempted.
            if (!file.exists()) {
                if (listener != null) {
                    ResultInfo resultInfo = new ResultInfo();
                    resultInfo.setCode(536870912);
                    resultInfo.setMsg("file is not exists");
                    listener.result(resultInfo);
                }
                return;
            }

            // The upload runs asynchronously; the file is deleted in both callbacks, so the local
            // image does not outlive the share attempt.
            KakaoLinkService.getInstance().uploadImage(EasyShare.getContext(), true, file, new ResponseCallback<ImageUploadResponse>() {
                @Override
                public void onSuccess(final ImageUploadResponse imageUploadResponse) {
                    // Deleted before the template is built, since only the uploaded copy's URL is
                    // used from here on.
                    deleteFile(file);

                    LinkObject linkObjectWeb = LinkObject.newBuilder()
                            .setWebUrl(media.getTargetUrl())
                            .setMobileWebUrl(media.getTargetUrl())
                            .build();
                    // The feed image is the original-size URL from the upload response, and the
                    // same web link serves the content and the optional button.
                    FeedTemplate.Builder builder = FeedTemplate.newBuilder(
                            ContentObject.newBuilder(media.getTitle(), imageUploadResponse.getOriginal().getUrl(), linkObjectWeb)
                                    .build());
                    if(!TextUtils.isEmpty(btext)){
                        builder.addButton(new ButtonObject(btext, linkObjectWeb));
                    }
                    sendLinkTemplate(builder.build(), listener);
                }

                @Override
                public void onFailure(ErrorResult errorResult) {

                    // Upload failure deletes the file and reports the error to the listener.
                    deleteFile(file);
                    reportFailure(listener, errorResult);
                }
            });
        } catch (Exception e) {
            // Only covers exceptions thrown synchronously in this method; errors raised later
            // inside the callbacks are not caught here.
            e.printStackTrace();
            if (listener != null) {
                ResultInfo resultInfo = new ResultInfo();
                resultInfo.setCode(536870912);
                resultInfo.setMsg(e.toString());
                listener.result(resultInfo);
            }
        }
    }

    private void shareText(ShareMedia media, IResultListener listener, String btext) {

        LinkObject linkObjectWeb = LinkObject.newBuilder()
                .setWebUrl(media.getTargetUrl())
                .setMobileWebUrl(media.getTargetUrl())
                .build();
        // Unlike the image path, the button label is set on the template itself rather than added
        // as a separate button object.
        TextTemplate.Builder builder = TextTemplate.newBuilder(media.getTitle(), linkObjectWeb);
        if(!TextUtils.isEmpty(btext)){
            builder.setButtonTitle(btext);
        }

        sendLinkTemplate(builder.build(), listener);
    }

    /**
     * Passes a Kakao failure to the listener as a failed result carrying the ErrorResult and its
     * message.
     */
    private static void reportFailure(IResultListener listener, ErrorResult errorResult) {
        if (listener != null) {
            ResultInfo resultInfo = new ResultInfo();
            resultInfo.setCode(536870912);
            resultInfo.setData(errorResult);
            resultInfo.setMsg(errorResult.getErrorMessage());
            listener.result(resultInfo);
        }
    }

    /**
     * Shared send step for both share kinds; the SDK call returns at once and the callback reports
     * to the listener later.
     */
    public final void sendLinkTemplate(TemplateParams params, final IResultListener listener){
        KakaoLinkService.getInstance().sendDefault(EasyShare.getContext(), params, new ResponseCallback<KakaoLinkResponse>() {
            @Override
            public void onFailure(ErrorResult errorResult) {
                reportFailure(listener, errorResult);
            }

            @Override
            public void onSuccess(KakaoLinkResponse kakaoLinkResponse) {

                if (listener != null) {
                    ResultInfo resultInfo = new ResultInfo();
                    // A success carries the link response as data and sets no message.
                    resultInfo.setCode(16777216);
                    resultInfo.setData(kakaoLinkResponse);
                    listener.result(resultInfo);
                }

            }
        });
    }

    /**
     * Returns true when the file is already gone, false for null or a directory, and otherwise the
     * result of delete; both callers ignore the result.
     */
    public final boolean deleteFile(File file) {
        if (file == null) {
            return false;
        }
        if (!file.exists()) {
            return true;
        }
        if (file.isFile()) {
            return file.delete();
        }
        return false;
    }

}
