/*
 * Puts the given text on the system clipboard through blankj's ClipboardUtils.
 */
package com.ralrilor.app.sleeptheory.utils;

import com.blankj.utilcode.util.ClipboardUtils;

/**
 * Copies text to the clipboard.
 */
public class CopyUtils {
    public static void copy(String text) {
        ClipboardUtils.copyText(text);
    }
}
