package app.thumb.player;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.exoplayer2.upstream.cache.Cache;

import h.f.b.c.m0.i_2;
import h.f.b.c.m0.n_2;
import h.f.b.c.m0.y.d_2;
import h.f.b.c.m0.y.g_2;
import h.f.b.c.m0.y.p_2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CachingSourceFactory {
    public static final Map<String, Cache> cacheMap = new HashMap<>();
    public final String url;
    public final CacheEventListener cacheListener = new CacheEventListener();
    public final i_2.a upstreamFactory;
    public final Context context;
    public String cacheKey;
    public i_2.a activeFactory;

    public CachingSourceFactory(Context context, String url) {
        this.context = context.getApplicationContext();
        this.url = url;
        this.upstreamFactory = new n_2(this.context, null,
                new n_2(this.context, url));

    }

    public i_2.a getDataSourceFactory() {
        // 未配置缓存目录时直接使用上游工厂
        if (TextUtils.isEmpty(null)) {
            activeFactory = upstreamFactory;
        } else if (TextUtils.isEmpty(cacheKey)) {
            activeFactory = upstreamFactory;
        } else if (!(upstreamFactory instanceof d_2)) {// 上游已经是缓存工厂时保持不变
            Cache cache = cacheMap.get(null);
            if (cache == null) {
                cache = new p_2(new File((String) null), new h.f.b.c.m0.y.n_2());
                cacheMap.put(null, cache);
            }
            cache.h(cacheKey, cacheListener);
            activeFactory = new d_2(cache, upstreamFactory);
        }
        return activeFactory;
    }

    public class CacheEventListener implements Cache.a {
        @Override
        public void b(Cache cache, g_2 span, g_2 newSpan) {

        }

        @Override
        public void c(Cache cache, g_2 span) {

        }

        @Override
        public void a(Cache cache, g_2 span) {

        }
    }
}
