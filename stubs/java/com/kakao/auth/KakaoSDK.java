// A stand-in for the Kakao SDK (com.kakao), which isn't served.
// KakaoTalk is never installed here, so init only keeps the adapter.
package com.kakao.auth;

public class KakaoSDK {
    static KakaoAdapter adapter;

    public static void init(KakaoAdapter kakaoAdapter) {
        adapter = kakaoAdapter;
    }
}
