/*
 * Static helpers that wrap Glide requests for showing images from URLs, file paths, resource ids
 * or bitmaps. Most helpers build one request through the generated GlideApp entry point. Each
 * request picks the placeholder shown while loading, the error image for a failed load and the
 * fallback for a null source, along with a disk caching policy and a crop or corner-rounding
 * transformation. The result goes into the view or, for backgrounds and saving, into a custom
 * target. The methods share no state, and some overloads only fill in a default radius or error
 * image before delegating.
 */
package com.ralrilor.app.sleeptheory.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralrilor.app.sleeptheory.GlideApp;
import com.ralrilor.app.sleeptheory.GlideRequest;
import com.ralrilor.app.sleeptheory.utils.PicUtil;

import java.io.File;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideUtil {

    /**
     * The same drawable id serves as placeholder, error and fallback image, so a failed or null
     * URL looks the same as one still loading.
     */
    public static void loadCenterCropImage(ImageView view, String url, int placeholderId) {
        GlideApp.with(view).load(url).placeholder(placeholderId).error(placeholderId).diskCacheStrategy(DiskCacheStrategy.ALL).fallback(placeholderId).apply(new RequestOptions().centerCrop()).into(view);
    }

    public static void loadCenterCropImage(ImageView view, int url, int placeholderId) {
        GlideApp.with(view).load(url).placeholder(placeholderId).error(placeholderId).diskCacheStrategy(DiskCacheStrategy.ALL).fallback(placeholderId).apply(new RequestOptions().centerCrop()).into(view);
    }

    public static void loadCenterInsideImage(ImageView view, String url, int placeholderId) {
        GlideApp.with(view).load(url).placeholder(placeholderId).error(placeholderId).diskCacheStrategy(DiskCacheStrategy.ALL).fallback(placeholderId).apply(new RequestOptions().centerInside()).into(view);
    }

    /**
     * No placeholder is set here; only the error and fallback drawables use placeholderId.
     */
    public static void loadFitCenterImage(ImageView view, String url, int placeholderId) {
        GlideApp.with(view.getContext()).load(url).error(placeholderId).diskCacheStrategy(DiskCacheStrategy.ALL).fallback(placeholderId).apply(new RequestOptions().fitCenter()).into(view);
    }

    public static void loadCenterCropImage(ImageView view, String url, int placeholderId, int errorId) {
        GlideApp.with(view.getContext()).load(url).placeholder(placeholderId).error(errorId).diskCacheStrategy(DiskCacheStrategy.ALL).fallback(errorId).apply(new RequestOptions().centerCrop()).into(view);
    }

    public static void loadCircleImage(ImageView view, String url, int placeholderId) {
        GlideApp.with(view.getContext()).load(url).placeholder(placeholderId).error(placeholderId).fallback(placeholderId).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).apply(new RequestOptions().circleCrop()).into(view);
    }

    public static void loadLocalCircleImage(ImageView view, int resId, int placeholderId) {
        GlideApp.with(view.getContext()).load(resId).placeholder(placeholderId).error(placeholderId).fallback(placeholderId).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).apply(new RequestOptions().circleCrop()).into(view);
    }

    /**
     * Rounds only the top corners, with a 16 dp radius converted to pixels. Disk and memory
     * caching are both off, so the resource is decoded and transformed again on every call.
     */
    public static void loadLocalTopRoundImage(ImageView view, int url, int placeholderId) {
        GlideApp.with(view).load(url)
                .placeholder(placeholderId)
                .error(placeholderId)
                .fallback(placeholderId)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .transform(new RoundedCornersTransformation(SizeUtils.dp2px(16), 0, RoundedCornersTransformation.CornerType.TOP)).into(view);
    }

    public static void loadRoundImage(ImageView view, String url, int placeholderId) {
        loadRoundImage(view, url, placeholderId, 8);
    }

    public static void loadRoundImage(ImageView view, String url, int placeholderId, int angle) {
        loadRoundImage(view, url, placeholderId, placeholderId, angle);
    }

    /**
     * A null url returns before any request, leaving whatever the view already shows. Strings
     * starting with http, which includes https, load as URLs; anything else loads as a local file
     * path. angle goes to the transformation as a pixel radius without dp conversion. The center
     * crop runs before rounding, so the corners are cut from the cropped image.
     */
    public static void loadRoundImage(ImageView view, String url, int placeholderId, int errorId, int angle) {
        if (url == null) {
            return;
        }
        MultiTransformation multiTransformation = new MultiTransformation(new CenterCrop(), new RoundedCornersTransformation(angle, 0, RoundedCornersTransformation.CornerType.ALL));
        GlideRequest<Drawable> typeRequest = url.startsWith("http") ? GlideApp.with(view).load(url) : GlideApp.with(view).load(new File(url));
        typeRequest.placeholder(placeholderId).error(errorId).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).fallback(errorId).apply(RequestOptions.bitmapTransform(multiTransformation)).into(view);
    }

    /**
     * Rounds corners by 16 dp converted to pixels. RoundedCorners applies only the rounding, with
     * no crop first.
     */
    public static void loadRoundImageBitmap(ImageView view, Bitmap bitmap, int placeholderId) {
        GlideRequest<Drawable> requestBuilder = GlideApp.with(view).load(bitmap);
        requestBuilder.placeholder(placeholderId).error(placeholderId).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).fallback(placeholderId).apply(RequestOptions.bitmapTransform(new RoundedCorners(ConvertUtils.dp2px(16)))).into(view);
    }

    /**
     * Uses the same transformation as loadRoundImage with its default radius of 8, but the url
     * goes straight to Glide without the null check or the file-path branch.
     */
    public static void loadRoundRecfImage(ImageView view, String url, int placeholderId) {
        MultiTransformation multiTransformation = new MultiTransformation( new CenterCrop(), new RoundedCornersTransformation(8, 0, RoundedCornersTransformation.CornerType.ALL));
        GlideApp.with(view.getContext()).load(url).placeholder(placeholderId).error(placeholderId).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).fallback(placeholderId).apply(RequestOptions.bitmapTransform(multiTransformation)).into(view);
    }

    public static void loadLocalView(ImageView view, int url) {
        GlideApp.with(view).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false).into(view);
    }

    /**
     * Resource-id counterpart of loadRoundImage, with a 16 dp radius converted to pixels and no
     * disk or memory caching.
     */
    public static void loadLocalRoundImage(ImageView view, int url, int placeholderId) {
        MultiTransformation multiTransformation = new MultiTransformation(new CenterCrop(), new RoundedCornersTransformation(SizeUtils.dp2px(16), 0, RoundedCornersTransformation.CornerType.ALL));
        GlideApp.with(view).load(url).placeholder(placeholderId).error(placeholderId).fallback(placeholderId).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).apply(RequestOptions.bitmapTransform(multiTransformation)).into(view);
    }

    /**
     * Accepts any View. The rounded drawable is set as its background from a SimpleTarget instead
     * of being loaded into an ImageView, and no placeholder or error image is configured.
     */
    public static void loadLocalRoundView(View view, int url) {
        GlideRequest<Drawable> requestBuilder = GlideApp.with(view).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).transform(new RoundedCornersTransformation(SizeUtils.dp2px(16), 0));
        SimpleTarget target = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                view.setBackground(resource);
            }
        };
        requestBuilder.into(target);
    }

    public static void loadNetImage(ImageView view, String url, int placeholderId) {
        GlideApp.with(view).load(url).placeholder(placeholderId).error(placeholderId).fallback(placeholderId).into(view);
    }

    public static void loadNetRoundImage(ImageView view, String url, int placeholderId) {
        loadNetRoundImage(view, url, placeholderId, 16);
    }

    /**
     * Unlike loadRoundImage, angle is treated as dp and converted with SizeUtils.dp2px, so the
     * default of 16 means 16 dp. No CenterCrop is added before rounding.
     */
    public static void loadNetRoundImage(ImageView view, String url, int placeholderId, int angle) {
        GlideRequest<Drawable> requestBuilder = GlideApp.with(view).load(url).placeholder(placeholderId).error(placeholderId).fallback(placeholderId).transform(new RoundedCornersTransformation(SizeUtils.dp2px(angle), 0));
        requestBuilder.into(view);
    }

    /**
     * Delegates to the three-argument loadCenterCropImage with no extra transformation, so the
     * image simply shows center-cropped.
     */
    public static void loadBlurImage(ImageView view, String url, int placeholderId) {
        loadCenterCropImage(view, url, placeholderId);
    }

    /**
     * Loads the image as a Bitmap through plain Glide with the given context. Once it is ready,
     * the bitmap goes to PicUtil.savePicToProject under a name built by PicUtil.getDateFileName
     * from the img prefix and jpg extension. If the load fails, nothing is saved.
     */
    public static void savePhotoToLocal(Context context, String imageUrl) {

        Glide.with(context).asBitmap().load(imageUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                //保存图像
                PicUtil.savePicToProject(context, resource, PicUtil.getDateFileName("img", "jpg"), true);
            }
        });
    }
}
