/*
 * File helpers for sharing: they make a file in the share cache and turn a path into a uri another
 * app can open.
 */
package com.gartelin.sharebase.util;

import android.net.Uri;

import androidx.core.content.FileProvider;

import com.gartelin.sharebase.EasyShare;

import java.io.File;
import java.io.IOException;

public class FileUtil {

    /**
     * An empty file of that name in the share cache folder (Const.TMP_FILE_ROOT), made with the
     * folder when missing.
     */
    public static File createFile(String name) throws IOException {
        File dir = new File(Const.TMP_FILE_ROOT);
        // isDirectory is tested first, so an existing folder is not an error when mkdirs returns
        // false.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, name);
        // A file that already exists is returned as it is, without being emptied.
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create " + file);
        }
        return file;
    }

    /**
     * A uri other apps can open: a FileProvider content uri of authority from API 24 on, a file
     * uri before.
     */
    public static String getFileToUri(String path, String authority) {
        File file = new File(path);
        if (AppUtil.checkOverN()) {
            // authority must match a FileProvider declared in the manifest whose paths cover the
            // file, or getUriForFile throws.
            return FileProvider.getUriForFile(EasyShare.getContext(), authority, file).toString();
        }
        return Uri.fromFile(file).toString();
    }
}
