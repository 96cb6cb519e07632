/*
 * Saves bitmaps as image files and tells the media scanner about them. savePicToProject picks the
 * route. On API 30+, it inserts into MediaStore under Pictures/sleepTheory. Below that, it checks
 * the STORAGE permission and either writes into SDUtil.getImageDir(), shows the permanent-denial
 * dialog, or requests the permission and saves from the grant callback. The file-based routes
 * share saveBitmapToDir, which picks the compression from the filename suffix. The success toast
 * comes from notifyMediaScanner, so a save that does not notify shows none.
 */
package com.ralrilor.app.sleeptheory.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ralrilor.app.sleeptheory.MyApplication;
import com.ralrilor.app.sleeptheory.R;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PicUtil {

    /**
     * Shared formatter for getDateFileName, giving a 14-digit local timestamp.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Same as saveBitmapToDir; used by the permission-grant callback in savePicToProject.
     */
    public static File saveBitmap(Bitmap bitmap,
                                  File dir,
                                  String filename,
                                  boolean notifyScanner) {
        return saveBitmapToDir(bitmap, dir, filename, notifyScanner);
    }

    /**
     * API 30+ only. It writes through MediaStore, so no storage permission is needed. The returned
     * File is where MediaStore put the image, under "<external storage>/Pictures/sleepTheory/".
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    public static File saveBitmapToMediaStore(Bitmap bitmap, String filename) {
        // Times are stored in seconds, as these MediaStore columns expect. The row starts pending,
        // with an expiry 86,400 seconds ahead, so it stays hidden and can expire until it is
        // published.
        long dateTaken = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        String relativePath = Environment.DIRECTORY_PICTURES + File.separator + "sleepTheory";
        values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, relativePath);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, filename);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, dateTaken / 1000);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, dateTaken / 1000);
        values.put(MediaStore.MediaColumns.DATE_EXPIRES, (dateTaken + 24 * 60 * 60 * 1000) / 1000);
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        ContentResolver resolver = MyApplication.getContext().getContentResolver();
        Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            try (OutputStream outputStream = resolver.openOutputStream(insertUri)) {
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                    ToastUtils.showShort(MyApplication.getContext().getString(R.string.save_fail));
                }
            }
            // Clearing IS_PENDING and the expiry publishes the image to other apps and keeps it
            // from being removed; this runs after try-with-resources has closed the stream.
            values.clear();
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            values.putNull(MediaStore.MediaColumns.DATE_EXPIRES);
            resolver.update(insertUri, values, null, null);
            notifyMediaScanner(insertUri);
            // MediaStore may rename the image, so its path is read back from the new row.
            Cursor cursor = resolver.query(insertUri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            File file = cursor != null && cursor.moveToFirst() ? new File(cursor.getString(0)) : null;
            if (cursor != null) cursor.close();
            return file;
        } catch (IOException e) {
            ToastUtils.showShort(MyApplication.getContext().getString(R.string.save_fail));
            resolver.delete(insertUri, null);
            return null;
        }
    }

    /**
     * Also shows the success toast, so callers reach this only after the image has been written.
     */
    public static void notifyMediaScanner(final Uri fileUri) {
        MyApplication.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
        ToastUtils.showShort(R.string.save_success);
    }

    /**
     * 按文件名后缀选择格式，把 Bitmap 保存到 dir 目录下
     *
     * @param bitmap
     * @param dir
     * @param filename
     * @param notifyScanner 保存成功后是否通知媒体扫描
     * @return 目标文件，无法保存时为 null
     */
    public static File saveBitmapToDir(Bitmap bitmap,
                                       File dir,
                                       String filename,
                                       boolean notifyScanner) {
        // Returns null for a null bitmap, a null dir or an unmatched suffix: only lower-case .jpg,
        // .png and .webp match, so "photo.PNG" gives null. Otherwise the File is returned even if
        // ImageUtils.save reports failure, and the scanner is notified only on success with
        // notifyScanner set.
        File f = null;
        if (bitmap != null) {
            Bitmap.CompressFormat compressFormat = null;
            if (filename.endsWith(".jpg")) {
                compressFormat = Bitmap.CompressFormat.JPEG;
            } else if (filename.endsWith(".png")) {
                compressFormat = Bitmap.CompressFormat.PNG;
            } else if (filename.endsWith(".webp")) {
                compressFormat = Bitmap.CompressFormat.WEBP;
            }

            if (compressFormat != null && dir != null) {
                String name = dir.getPath();
                f = new File(name, filename);
                // Makes sure the file exists before ImageUtils writes into it.
                FileUtils.createOrExistsFile(f);
                if (ImageUtils.save(bitmap, f, compressFormat)) {
                    if (notifyScanner) {
                        notifyMediaScanner(Uri.fromFile(f));
                    }
                }
            }
        }
        return f;
    }

    public static String getDateFileName(String prefix, String type) {
        // For prefix "share" and type "png", the result is "share_", then the 14-digit timestamp,
        // then ".png". The 1, 2 and 3 after % are minimum widths, so only an empty value is padded
        // to one space.
        return String.format("%1s_%2s.%3s", prefix, dateFormat.format(new Date()), type);
    }

    /**
     * 保存图片到外部图片目录下
     *
     * @param bitmap
     * @param filename 文件名 eg:xxx.jpg/png
     */
    public static File savePicToExternal(Bitmap bitmap, String filename) {
        // Writes into SDUtil.getFilePath("image") with no permission check and no scanner notice.
        return saveBitmapToDir(bitmap, SDUtil.getFilePath("image"), filename, false);
    }

    /**
     * 保存图片到项目的图片目录下，没有存储权限时先申请
     */
    public static File savePicToProject(Context context,
                                        Bitmap bitmap,
                                        String filename,
                                        boolean notifyScanner) {
        // On API 30+, context and notifyScanner are unused: MediaStore handles storage, and
        // saveBitmapToMediaStore notifies the scanner on success.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return saveBitmapToMediaStore(bitmap, filename);
        } else {
            // Only the granted branch returns a File. The other two return null at once, and a
            // later grant saves in the callback without handing the file back to the caller.
            if (PermissionChecker.check("STORAGE") == PermissionChecker.PERMISSION_IS_GRANTED) {
                return saveBitmapToDir(bitmap, SDUtil.getImageDir(), filename, notifyScanner);
            } else if (PermissionChecker.check("STORAGE") == PermissionChecker.PERMISSION_IS_DENIED_FOREVER) {
                PermissionChecker.showPermissionHintDailog(context, 2);
            } else {
                PermissionChecker.create("STORAGE", new PermissionChecker.PermissionListener() {
                    @Override
                    public void onGranted(@NonNull List<String> granted) {
                        saveBitmap(bitmap, SDUtil.getImageDir(), filename, notifyScanner);
                    }

                    @Override
                    public void onDenied(@NonNull List<String> deniedForever, @NonNull List<String> denied) {
                    }
                });
            }
            return null;
        }
    }

}
