// A stand-in for the Kakao SDK (com.kakao), which isn't served.
// KakaoTalk is never installed here: every upload and send fails with that message, sending nothing.
package com.kakao.kakaolink.v2;

import android.content.Context;

import com.kakao.message.template.TemplateParams;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;
import com.kakao.network.storage.ImageUploadResponse;

import java.io.File;

public class KakaoLinkService {
    private static final KakaoLinkService instance = new KakaoLinkService();

    public static KakaoLinkService getInstance() {
        return instance;
    }

    public void uploadImage(Context context, boolean secureResource, File file, ResponseCallback<ImageUploadResponse> callback) {
        callback.onFailure(new ErrorResult("KakaoTalk is not installed"));
    }

    public void sendDefault(Context context, TemplateParams params, ResponseCallback<KakaoLinkResponse> callback) {
        callback.onFailure(new ErrorResult("KakaoTalk is not installed"));
    }
}
