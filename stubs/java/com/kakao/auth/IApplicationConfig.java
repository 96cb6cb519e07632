// A stand-in for the Kakao SDK (com.kakao), which isn't served.
package com.kakao.auth;

import android.content.Context;

public interface IApplicationConfig {
    Context getApplicationContext();
}
