/*
 * Registers the Kakao platform with the share framework, through the ActionTag annotation naming
 * IPlatform as its service. Constructing an instance initializes the Kakao SDK with an adapter
 * whose application context is fetched from EasyShare. EasyShare therefore needs a context
 * available whenever the SDK asks for it.
 */
package com.ralrilor.app.kakao;

import android.content.Context;

import com.kakao.auth.IApplicationConfig;
import com.kakao.auth.KakaoAdapter;
import com.kakao.auth.KakaoSDK;
import com.ralrilor.app.annotation.ActionTag;
import com.gartelin.sharebase.EasyShare;
import com.gartelin.sharebase.PlatformConfigM;
import com.gartelin.sharebase.api.IPlatform;
import com.gartelin.sharebase.model.PlatformConfig;

@ActionTag(serviceClass = IPlatform.class)
public class KakaoPlatform implements IPlatform {
    public static final String NAME = "KAKAO";
    public KakaoPlatform(){
        initSdk();
    }

    public final void initSdk(){

        KakaoSDK.init(new KakaoAdapter() {
            @Override
            public IApplicationConfig getApplicationConfig() {
                return new IApplicationConfig() {
                    @Override
                    public Context getApplicationContext() {
                        return EasyShare.getContext();
                    }
                };
            }
        });
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean isInstalled() {
        // Returns false unconditionally; no check of the device is made here.
        return false;
    }

    @Override
    public PlatformConfig getConfig() {
        // Looks up the stored config under the same NAME key that getName reports.
        return PlatformConfigM.getConfig(NAME);
    }
}
