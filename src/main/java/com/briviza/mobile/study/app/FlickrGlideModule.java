/*
 * Configures Glide's disk cache and its view tag id when Glide reads this module. External cache
 * storage is used when it is mounted, and internal cache storage is used otherwise, with the same
 * size cap in both cases.
 */
package com.briviza.mobile.study.app;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.briviza.mobile.study.R;

public class FlickrGlideModule implements GlideModule {

    /**
     * 1024 * 1024 * 100 = 104,857,600 bytes.
     */
    private static final int DEFAULT_DISK_SIZE = 1024 * 1024 * 100;   // 100 MB

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        DiskLruCacheFactory cacheFactory = null;
        // External storage can be missing or unmounted, so the factory stays null in that case and
        // the internal cache is used as a fallback.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheFactory = new ExternalCacheDiskCacheFactory(context, DEFAULT_DISK_SIZE);
        }

        builder.setDiskCache(cacheFactory != null ? cacheFactory : new InternalCacheDiskCacheFactory(context, DEFAULT_DISK_SIZE));

        // Glide keeps its request on each target view under this resource id, so the view's plain
        // setTag value stays free for adapters to use.
        ViewTarget.setTagId(R.id.image_tag);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }

}
