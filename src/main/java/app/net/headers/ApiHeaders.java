/*
 * Builds a new header map on each call. The user token is added only when it is non-empty. Locale,
 * a fixed platform code, device id, version name and channel name are always added, the last three
 * read through the application context.
 */
package app.net.headers;

import android.text.TextUtils;

import com.garrato.kakavideo.basic.MyApplication;
import com.garrato.kakavideo.basic.NativeUser;

import app.base.network.headers.BaseHeaders;
import app.media.AppUtils;
import app.media.DeviceIdHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ApiHeaders extends BaseHeaders {
    @Override
    public Map<String,String> getHeaders() {
        HashMap<String,String> headers = new HashMap<>();
        String token = NativeUser.getInstance().token;
        if (!TextUtils.isEmpty(token)) {
            headers.put("v1-token",token);
        }
        headers.put("v1-lang",Locale.getDefault().toString());
        headers.put("v1-platform","2");
        // Creates DeviceIdHelper.instance on first use and reuses it on later calls.
        if (DeviceIdHelper.instance == null) {
            DeviceIdHelper.instance = new DeviceIdHelper();
        }
        headers.put("v1-device-id",DeviceIdHelper.instance.getDeviceId(MyApplication.getAppContext()));
        headers.put("v1-version", AppUtils.getVersionName(MyApplication.getAppContext()));
        headers.put("v1-channel", AppUtils.getChannelName(MyApplication.getAppContext()));
        return headers;
    }
}
