/*
 * Limits a text field's contents to a maximum number of UTF-8 bytes. filter counts the bytes of
 * the incoming range and of the text that remains outside the replaced range, then accepts the
 * input whole, blocks it, or truncates it. Each char counts as 1, 2 or 3 bytes by its value, so a
 * surrogate pair counts as 6.
 */
package com.ralrilor.app.sleeptheory.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 按UTF-8字节数限制输入长度的InputFilter
 */

public class Utf8ByteLengthFilter
        implements InputFilter {
    public final int maxBytes;

    public Utf8ByteLengthFilter(int max) {
        this.maxBytes = max;
    }

    public CharSequence filter(CharSequence source, int sourceStart,
                               int sourceEnd, Spanned dest, int destStart, int destEnd) {
        int srcByteCount = 0;
        for (int i = sourceStart; i < sourceEnd; i++) {
            char c = source.charAt(i);
            int bytecount = 1;
            if (c < 128) {
                bytecount = 1;
            } else if (c < 2048) {
                bytecount = 2;
            } else {
                bytecount = 3;
            }
            srcByteCount += bytecount;
        }
        int destLength = dest.length();
        int destByteCount = 0;
        for (int i = 0; i < destLength; i++) {
            // Characters between destStart and destEnd are being replaced, so they do not count
            // toward the existing bytes.
            if (i < destStart || i >= destEnd) {
                char c = dest.charAt(i);
                destByteCount += (c < 128 ? 1 : c < 2048 ? 2 : 3);
            }
        }
        // Example: with maxBytes 10 and 8 bytes remaining in dest, "aé" needs 3 bytes but keep is
        // only 2. The loop keeps "a", and 'é' drives keep to -1. A null return accepts the source
        // unchanged.
        int keep = this.maxBytes - destByteCount;
        if (keep <= 0) {
            return "";
        }
        if (keep >= srcByteCount) {
            return null;
        }
        for (int i = sourceStart; i < sourceEnd; i++) {
            char c = source.charAt(i);
            keep -= (c < 128 ? 1 : c < 2048 ? 2 : 3);
            if (keep < 0) {
                return source.subSequence(sourceStart, i);
            }
        }
        return null;
    }
}
