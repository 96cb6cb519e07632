/*
 * Percent-encodes text with URLEncoder in UTF-8, returning an empty string for null or on an
 * encoding failure. URLEncoder turns spaces into '+', so "a b" becomes "a+b".
 */
package com.ralrilor.app.sleeptheory.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL-encodes a query value as UTF-8.
 */
public class URLEncodeUtils {
    public static String toURLEncoded(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
