/*
 * Saves a Bitmap as a file for sharing.
 */
package com.gartelin.sharebase.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtil {

    /**
     * Writes bitmap to file as JPEG and returns the file's absolute path.
     */
    public static String saveBitmap(Bitmap bitmap, File file) throws IOException {
        // FileOutputStream replaces any earlier content, and try-with-resources closes it even
        // when compress fails.
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                throw new IOException("cannot write " + file);
            }
        }
        // The path is returned only after the stream has closed.
        return file.getAbsolutePath();
    }
}
