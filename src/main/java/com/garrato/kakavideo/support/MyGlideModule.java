package com.garrato.kakavideo.support;

import android.content.Context;

import h.b.a.d_2;
import h.b.a.l.i.y.j_2;
import h.b.a.l.i.z.g_2;
import h.b.a.l.i.z.h_2;
import h.b.a.n.a;

public class MyGlideModule extends a {
    @Override
    public void a(Context context, d_2 builder) {
        int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 2;
        h_2 memoryCache = new h_2(memoryCacheSize);
        builder.e = memoryCache;

        int bitmapPoolSize = memoryCacheSize;
        j_2 bitmapPool = new j_2(bitmapPoolSize);
        builder.c = bitmapPool;

        int diskCacheSize = 1024 * 1024 * 500;
        g_2 diskCache = new g_2(context, diskCacheSize);
        builder.h = diskCache;
    }
}
