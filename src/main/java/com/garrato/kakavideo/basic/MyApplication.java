package com.garrato.kakavideo.basic;

import android.content.Context;

import com.garrato.kakavideo.R;
import com.garrato.kakavideo.bean.VipSchemeBean;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

import app.base.network.RetrofitManager;
import app.base.viewmodel.BaseApplication;
import app.media.FileUtils;
import app.media.VideoSaver;
import app.net.headers.ApiHeaders;
import app.storage.workspace.PrivateWorkspace;
import app.storage.workspace.WorkspaceManager;

public class MyApplication extends BaseApplication {

    private static MyApplication instance;

    /** The template being looked at: the help pages and the pay requests send it. */
    public static int currentMaterialId;

    /** The VIP goods the server offers, once read. */
    public static VipSchemeBean.DataBean vipScheme;

    /** The client and the JSON reader of the requests made outside a screen's own client. */
    public final AsyncHttpClient httpClient = new AsyncHttpClient(false, 80, 443);
    public final Gson gson = new Gson();

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        // This throws if it is called before onCreate has set the instance.
        return instance.getApplicationContext();
    }

    /** The one setting that every server call starts from (res/values/config.xml). */
    public String getBaseUrl() {
        return getString(R.string.base_url);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so that the calls below and getInstance already see this application.
        instance = this;
        VideoSaver.initDebuggable(this);
        // The base URL comes from a string resource, so changing it there moves every Retrofit
        // call.
        RetrofitManager.getInstance().configure(getBaseUrl(), null, new ApiHeaders());
        WorkspaceManager.init(this, PrivateWorkspace.class);
        FileUtils.initDirectories(this);
    }
}
