/*
 * Glide reads this module to configure image loading for the app. Images go to a 256 MiB
 * (268,435,456 byte) disk cache named sleep_image_manager_disk_cache, placed in external cache
 * storage when available.
 */
package com.ralrilor.app.sleeptheory;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

import okhttp3.OkHttpClient;

@GlideModule
public class SleepAppGlide extends AppGlideModule {
    public static final String DISK_CACHE_NAME = "sleep_image_manager_disk_cache";
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        builder.setDiskCache(new ExternalPreferredCacheDiskCacheFactory(context, DISK_CACHE_NAME, 256  * 1024 * 1024));
    }



    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // Replacing rather than appending makes every GlideUrl load go through OkHttp with a
        // default OkHttpClient instead of Glide's built-in HTTP loader.
        registry.replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(new OkHttpClient()));
    }

}
