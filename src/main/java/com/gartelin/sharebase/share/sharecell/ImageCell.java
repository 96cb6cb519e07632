/*
 * Describes one image given as a bitmap, file path, URL or byte array, and converts lazily between
 * these forms. The convert methods fill in missing fields and keep them, so repeated calls return
 * the same bitmap or path. They may block on decoding, network or disk, so they are marked for
 * worker threads. convertPath2Uri builds on convertImagePath, which may first decode a bitmap.
 */
package com.gartelin.sharebase.share.sharecell;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.gartelin.sharebase.EasyShare;
import com.gartelin.sharebase.util.FileUtil;
import com.gartelin.sharebase.util.ImageUtil;

import java.io.IOException;
import java.net.URL;

/**
 * 分享文件的元数据描述
 *
 * 提供不同的构造方法，提供各种形式之间的转换调用
 */
public class ImageCell {

    /**
     * 【五种】初始化的方式
     * 构造后可进行转换，但请注意会直接生成数据，用完记得【释放数据回收资源】
     */
    public static ImageCell withDrawId(@DrawableRes int resId){
        // Decodes the resource at once with the context EasyShare keeps, so EasyShare.init must
        // have run.
        return withBitmap(BitmapFactory.decodeResource(EasyShare.getContext().getResources(), resId));
    }

    public static ImageCell withBitmap(@NonNull Bitmap bitmap){
        return new ImageCell().setBitmap(bitmap);
    }

    /**
     * 文件类
     * @param path
     * @return
     */
    public static ImageCell withPath(@NonNull String path){
        return new ImageCell().setPath(path);
    }

    public static ImageCell withByte(@NonNull byte[] bytes){
        return new ImageCell().setImageData(bytes);
    }

    /**
     * 网络图片
     * @param url
     * @return
     */
    public static ImageCell withUrl(@NonNull String url){
        return new ImageCell().setUrl(url);
    }

    public Bitmap bitmap;
    public String path;
    public String url;
    public byte[] imageData;


    /**
     * bitmap 存在则直接返回bitmap， 否则尝试按path->url->imageData获取生成并返回Bitmap。
     * 需要自行回收Bitmap！！
     * @return
     */
    @WorkerThread
    public Bitmap convertBitmap() throws IOException {
        // Sources are tried in the order path, url, imageData, and with none set the method
        // returns null. The decoded bitmap is kept in the field, so a second call does no
        // decoding.
        if (this.bitmap == null) {
            if (this.path != null) {
                this.bitmap = BitmapFactory.decodeFile(this.path);
            } else if (this.url != null) {
                this.bitmap = BitmapFactory.decodeStream(new URL(this.url).openStream());
            } else if (this.imageData != null) {
                this.bitmap = BitmapFactory.decodeByteArray(this.imageData, 0, this.imageData.length);
            }
        }
        return this.bitmap;
    }

    /**
     * 首先，如果保存有path就返回本地缓存路径（保持一致性，只要生成了整个ImageCell就保持返回的路径一致）
     * 否则尝试根据url/imageData转换成bitmap对象，把bitmap以文件的形式缓存下来，
     * 并返回文件路径
     * @return
     */
    @WorkerThread
    public String convertImagePath() throws IOException {
        // A path that is already set is returned untouched, which keeps the same file for this
        // cell across calls.
        if (this.path == null) {
            // A url or imageData is decoded even when a bitmap is already set, replacing it. Only
            // when neither is set does the existing bitmap get saved.
            if (this.url != null) {
                this.bitmap = BitmapFactory.decodeStream(new URL(this.url).openStream());
            } else if (this.imageData != null) {
                this.bitmap = BitmapFactory.decodeByteArray(this.imageData, 0, this.imageData.length);
            }

            if (this.bitmap != null) {
                // The file is named from the bitmap's hash code, e.g. 12345678.jpg. The returned
                // path is stored so later calls reuse the file.
                this.path = ImageUtil.saveBitmap(this.bitmap, FileUtil.createFile(this.bitmap.hashCode() + ".jpg"));
            }
        }
        return this.path;
    }

    /**
     * 返回path fileProvider uri
     * @param authority
     * @return
     */
    @WorkerThread
    public String convertPath2Uri(String authority) throws IOException {
        String imagePath = convertImagePath();
        if (imagePath != null) {
            return FileUtil.getFileToUri(imagePath, authority);
        } else {
            // No source could produce a file, so no uri can be built.
            return null;
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public final ImageCell setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public byte[] getImageData() {
        return imageData;
    }

    public final ImageCell setImageData(byte[] imageData) {
        this.imageData = imageData;
        return this;
    }

    public String getPath() {
        return path;
    }

    public final ImageCell setPath(String path) {
        this.path = path;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public final ImageCell setUrl(String url) {
        this.url = url;
        return this;
    }

}
