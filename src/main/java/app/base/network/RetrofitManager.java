/*
 * Process-wide holder of the HTTP setup shared by the view models. configure stores a base URL and
 * two optional interceptors and then builds one OkHttpClient, and services caches one Retrofit per
 * base URL. createCache builds that client with retry, fixed timeouts, a 10 MB disk cache in the
 * app's cache directory, no proxy, and whichever interceptors are set. Interceptors must therefore
 * be set before the client is built.
 */
package app.base.network;

import android.content.Context;
import android.os.Environment;

import app.base.viewmodel.BaseApplication;

import java.io.File;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class RetrofitManager {

    public static volatile RetrofitManager instance;

    public Map<String, Retrofit> services = new HashMap<>();

    public String baseUrl;

    public Interceptor networkInterceptor;

    public Interceptor appInterceptor;

    public OkHttpClient okHttpClient;

    public RetrofitManager() {
    }

    /**
     * Double-checked locking; the volatile field makes a fully constructed instance visible to
     * threads that skip the synchronized block.
     */
    public static RetrofitManager getInstance() {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;
    }

    /**
     * Uses the external cache directory when external storage is mounted or not removable, and the
     * internal one otherwise; the result is a subdirectory path named by dir.
     */
    public static File cacheDir(Context context, String dir) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + dir);
    }

    public final OkHttpClient createCache() {
        File cacheFile = null;
        try {
            // If locating the directory throws, cacheFile stays null and the client is built
            // without a disk cache.
            cacheFile = cacheDir(BaseApplication.getInstance().getApplicationContext(), "Retrofit-Cache");
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.retryOnConnectionFailure(true);
        builder.connectTimeout(10L, TimeUnit.SECONDS);
        builder.readTimeout(20L, TimeUnit.SECONDS);
        builder.writeTimeout(20L, TimeUnit.SECONDS);

        // 10 MB disk cache
        builder.cache(cacheFile != null ? new Cache(cacheFile, 10485760L) : null);
        if (networkInterceptor != null) {
            builder.addNetworkInterceptor(networkInterceptor);
        }
        if (appInterceptor != null) {
            builder.addInterceptor(appInterceptor);
        }

        builder.proxy(Proxy.NO_PROXY);
        return builder.build();
    }

    public void configure(String baseUrl, Interceptor networkInterceptor, Interceptor appInterceptor) {
        this.baseUrl = baseUrl;
        this.networkInterceptor = networkInterceptor;
        this.appInterceptor = appInterceptor;
        this.okHttpClient = createCache();
    }

}
