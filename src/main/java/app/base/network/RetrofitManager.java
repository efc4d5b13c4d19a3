package app.base.network;

import android.content.Context;
import android.os.Environment;

import app.base.viewmodel.BaseApplication;

import java.io.File;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import m.c0;
import m.h_2;
import m.m0.e_2;
import m.z;

import q.d0;

public class RetrofitManager {

    public static RetrofitManager instance;

    public Map<String, d0> services = new HashMap<>();

    public String baseUrl;

    public z networkInterceptor;

    public z appInterceptor;

    public c0 okHttpClient;

    public RetrofitManager() {
    }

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

    public final c0 createCache() {
        File cacheFile = null;
        try {
            cacheFile = cacheDir(BaseApplication.getInstance().getApplicationContext(), "Retrofit-Cache");
        } catch (Exception e) {
            e.printStackTrace();
        }
        c0.b builder = new c0.b();
        builder.w = true;
        builder.y = e_2.b("timeout", 10L, TimeUnit.SECONDS);
        builder.z = e_2.b("timeout", 20L, TimeUnit.SECONDS);
        builder.A = e_2.b("timeout", 20L, TimeUnit.SECONDS);

        // 10 MB disk cache
        builder.j = cacheFile != null ? new h_2(cacheFile, 10485760L) : null;
        builder.k = null;
        if (networkInterceptor != null) {
            builder.f.add(networkInterceptor);
        }
        if (appInterceptor != null) {
            builder.e.add(appInterceptor);
        }

        builder.b = Proxy.NO_PROXY;
        return new c0(builder);
    }

    public void configure(String baseUrl, z networkInterceptor, z appInterceptor) {
        this.baseUrl = baseUrl;
        this.networkInterceptor = null;
        this.appInterceptor = appInterceptor;
        this.okHttpClient = createCache();
    }

}
