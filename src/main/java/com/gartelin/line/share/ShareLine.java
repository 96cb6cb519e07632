package com.gartelin.line.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ralrilor.app.annotation.ActionTag;
import com.gartelin.sharebase.EasyShare;
import com.gartelin.sharebase.IResultListener;
import com.gartelin.sharebase.api.actions.ActionShare;
import com.gartelin.sharebase.model.ResultInfo;
import com.gartelin.sharebase.share.ShareMedia;
import com.gartelin.sharebase.share.ShareWrapper;
import com.gartelin.sharebase.util.AppUtil;

import java.io.IOException;

@ActionTag(serviceClass = ActionShare.class)
public class ShareLine extends ShareWrapper<Intent> {
    public static final String NAME = "LINE";

    /**
     * With a null listener the result is dropped silently.
     */
    public final void notifyResult(int code, IResultListener listener) {
        if(listener != null){
            ResultInfo<Object> info = new ResultInfo<>();
            info.setCode(code);
            listener.result(info);
        }
    }

    @Override
    public String getPlatformName() {
        return NAME;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int code() {
        return 0;
    }

    @Override
    public void realShare(Intent obj, IResultListener listener) {
        // The LINE package is checked first; when it is missing, 67108864 is reported and no
        // intent is started.
        if(!AppUtil.isAppInstalled("jp.naver.line.android")){
            notifyResult(67108864,listener);
            return;
        }
        if(obj != null) {
            try {
                Activity act = EasyShare.getTopAct();
                if (act != null) {
                    act.startActivity(obj);
                    // Success is reported as soon as startActivity returns, not when the user
                    // finishes sharing.
                    notifyResult(16777216,listener);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached when the intent is null, there is no top activity, or launching throws.
        notifyResult(536870912,listener);
    }

    @Override
    public Intent buildShareImage(ShareMedia media) throws IOException {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if(media.getImageCell() != null){
            intent.setData(Uri.parse("line://msg/image" + media.getImageCell().convertImagePath()));
        }
        return intent;
    }

    @Override
    public Intent buildShareText(ShareMedia media) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("line://msg/text/" + Uri.encode(media.getText())));
        return intent;
    }

    @Override
    public Intent buildShareWebpage(ShareMedia media) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Uses the same text URI as buildShareText, so only the media text is sent.
        intent.setData(Uri.parse("line://msg/text/" + Uri.encode(media.getText())));
        return intent;
    }
}
