/*
 * Sizes Glide's caches when Glide starts. The in-memory resource cache and the bitmap pool each
 * get one eighth of the maximum heap, and the disk cache gets 500 MB in the app's internal cache
 * directory.
 */
package com.garrato.kakavideo.support;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;

/**
 * This annotation lets Glide's annotation processor register the module, so applyOptions runs when
 * Glide first initializes.
 */
@GlideModule
public class MyGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 8; // with the bitmap pool, a quarter of the heap
        LruResourceCache memoryCache = new LruResourceCache(memoryCacheSize);
        builder.setMemoryCache(memoryCache);

        int bitmapPoolSize = memoryCacheSize;
        LruBitmapPool bitmapPool = new LruBitmapPool(bitmapPoolSize);
        builder.setBitmapPool(bitmapPool);

        // 1024 * 1024 * 500 = 524,288,000 bytes.
        int diskCacheSize = 1024 * 1024 * 500;
        InternalCacheDiskCacheFactory diskCache = new InternalCacheDiskCacheFactory(context, diskCacheSize);
        builder.setDiskCache(diskCache);
    }
}
