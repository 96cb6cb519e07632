/*
 * Wraps android.util.Base64: decoding accepts the default format, while encoding uses NO_WRAP,
 * giving one line with no line breaks.
 */
package com.gartelin.app.cas_login.util;

import android.util.Base64;

public class Base64Utils {

    public static byte[] decodeStringToBytes(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static String encodeBytesToString(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
