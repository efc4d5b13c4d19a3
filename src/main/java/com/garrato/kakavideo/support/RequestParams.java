/*
 * Pre-fills every request parameter set with the session token (only when it is non-empty), the
 * locale, a fixed platform value, the device ID, the app version name and the channel, so callers
 * add only their own keys.
 */
package com.garrato.kakavideo.support;

import android.text.TextUtils;

import com.garrato.kakavideo.basic.MyApplication;
import com.garrato.kakavideo.basic.NativeUser;

import app.media.AppUtils;
import app.media.DeviceIdHelper;

import java.util.Locale;

public class RequestParams extends com.loopj.android.http.RequestParams {

    public RequestParams() {
        super();
        addValues();
    }

    private void addValues() {
        if (!TextUtils.isEmpty(NativeUser.getInstance().token))
            add("token", NativeUser.getInstance().token);
        // Locale.toString gives forms such as "en_US".
        add("lang", Locale.getDefault().toString());
        add("platform", "2");
        // Creates the shared DeviceIdHelper on first use and reuses it on later calls.
        if(DeviceIdHelper.instance == null) {
            DeviceIdHelper.instance = new DeviceIdHelper();
        }
        add("device_id", DeviceIdHelper.instance.getDeviceId(MyApplication.getInstance()));
        add("version", AppUtils.getVersionName(MyApplication.getInstance()));
        add("channel", AppUtils.getChannelName(MyApplication.getInstance()));
    }
}
