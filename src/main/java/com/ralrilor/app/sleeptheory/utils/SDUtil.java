/*
 * Resolves app storage directories and formats byte counts. getSdCardSubDir places a named folder
 * under sleepTheory on the storage root reported by SDCardUtils. getFilePath prefers the
 * app-specific external files directory and otherwise uses internal storage. Both create the
 * folder if it is missing. The image directory uses the first approach and the music directory
 * uses the second.
 */
package com.ralrilor.app.sleeptheory.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.blankj.utilcode.util.SDCardUtils;
import com.ralrilor.app.sleeptheory.MyApplication;

import java.io.File;
import java.util.Locale;

public class SDUtil {

    public static final String projectDir = "sleepTheory";
    public static final String image = "image";
    public static final String log = "log";
    public static final String backup = "backup";
    public static final String camera = "camera";
    public static final String music = "music";
    //存放至外部目录
    public static File getSdCardSubDir(String subDir) {
        File file = null;
        String sdcardPath = SDCardUtils.getSDCardPathByEnvironment();
        // When no storage path is reported, the method returns null, so callers of getImageDir
        // must handle null.
        if (!TextUtils.isEmpty(sdcardPath)){
            File file1 = new File(sdcardPath, projectDir + File.separator + subDir);
            // The result of mkdirs is not checked, so the returned File may still not exist on
            // disk.
            if (!file1.exists() || !file1.isDirectory()) {
                // mkdirs also creates sleepTheory when it does not yet exist.
                file1.mkdirs();
            }
            file = file1;
        }
        return file;
    }

    /**
     * 转换文件大小
     */
    public static String byte2FitMemorySize(long byteCount) {
        if (byteCount <= 0) {
            return "0B";
        }
        // Each band divides by its unit and keeps two decimals in the default locale. For example,
        // 1536 gives 1536 / 1024 = "1.50KB", and 0 or a negative count gives "0B".
        if (byteCount < 1024) {
            return String.format(Locale.getDefault(), "%.2fB", (double) byteCount);
        } else if (byteCount < 1048576/*1024*1024*/) {
            return String.format(Locale.getDefault(), "%.2fKB", (double) byteCount / 1024);
        } else if (byteCount < 1073741824/*1024*1024*1024*/) {
            return String.format(Locale.getDefault(), "%.2fMB", (double) byteCount / 1048576);
        } else {
            return String.format(Locale.getDefault(), "%.2fGB", (double) byteCount / 1073741824);
        }
    }

    //优先存放至应用外部文件目录，不可用时存放至内部目录
    public static File getFilePath(String subDir) {
        String cachePath = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            try {
                // getExternalFilesDir can return null; getAbsolutePath then throws, and the catch
                // falls back to internal storage.
                cachePath = MyApplication.getContext().getExternalFilesDir(subDir).getAbsolutePath();
            } catch (Exception e) {
                cachePath = MyApplication.getContext().getFilesDir() + File.separator + subDir;
            }
        } else {
            cachePath = MyApplication.getContext().getFilesDir() + File.separator + subDir;
        }
        File dir = new File(cachePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getImageDir() {
        return getSdCardSubDir(image);
    }

    public static File getMusicDir() {
        return getFilePath(music);
    }
}
