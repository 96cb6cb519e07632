// A stand-in for the Kakao SDK (com.kakao), which isn't served.
package com.kakao.auth;

public abstract class KakaoAdapter {
    public abstract IApplicationConfig getApplicationConfig();
}
