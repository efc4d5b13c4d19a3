/*
 * Builds the DataSource.Factory a player uses to read one URL. It chooses between a plain upstream
 * factory and a CacheDataSource.Factory that reads through a SimpleCache and fills it from
 * upstream. getDataSourceFactory stores its choice in activeFactory and returns it. On the cache
 * path, the Cache comes from the static cacheMap, so all instances share one cache per key, and
 * cacheListener is registered for spans of cacheKey.
 */
package app.thumb.player;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.exoplayer2.upstream.cache.Cache;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheSpan;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CachingSourceFactory {
    /**
     * Shared by every instance and keyed by the same value that names the cache folder, so a
     * second factory reuses the existing SimpleCache instead of opening another one on that
     * folder.
     */
    public static final Map<String, Cache> cacheMap = new HashMap<>();
    public final String url;
    public final CacheEventListener cacheListener = new CacheEventListener();
    public final DataSource.Factory upstreamFactory;
    public final Context context;
    public String cacheKey;
    public DataSource.Factory activeFactory;

    public CachingSourceFactory(Context context, String url) {
        this.context = context.getApplicationContext();
        this.url = url;
        // The inner default factory is the base that the outer one hands network URIs to; no
        // transfer listener is attached.
        this.upstreamFactory = new DefaultDataSourceFactory(this.context, null,
                new DefaultDataSourceFactory(this.context));

    }

    public DataSource.Factory getDataSourceFactory() {
        // 未配置缓存目录时直接使用上游工厂
        if (TextUtils.isEmpty(null)) {
            activeFactory = upstreamFactory;
        } else if (TextUtils.isEmpty(cacheKey)) {
            activeFactory = upstreamFactory;
        } else if (!(upstreamFactory instanceof CacheDataSource.Factory)) {// 上游已经是缓存工厂时保持不变
            Cache cache = cacheMap.get(null);
            if (cache == null) {
                cache = new SimpleCache(new File((String) null), new NoOpCacheEvictor());
                cacheMap.put(null, cache);
            }
            // Registers for span events of this cache key only.
            cache.addListener(cacheKey, cacheListener);
            activeFactory = new CacheDataSource.Factory().setCache(cache).setUpstreamDataSourceFactory(upstreamFactory);
        }
        return activeFactory;
    }

    public class CacheEventListener implements Cache.Listener {
        @Override
        public void onSpanTouched(Cache cache, CacheSpan span, CacheSpan newSpan) {

        }

        @Override
        public void onSpanRemoved(Cache cache, CacheSpan span) {

        }

        @Override
        public void onSpanAdded(Cache cache, CacheSpan span) {

        }
    }
}
