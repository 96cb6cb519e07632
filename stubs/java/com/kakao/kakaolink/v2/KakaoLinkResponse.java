// A stand-in for the Kakao SDK (com.kakao), which isn't served.
package com.kakao.kakaolink.v2;

public class KakaoLinkResponse {
}
