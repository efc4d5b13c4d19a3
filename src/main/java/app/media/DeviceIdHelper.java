/*
 * Reads the device's ANDROID_ID from Settings.Secure through the given context's content resolver.
 */
package app.media;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdHelper {

    public static DeviceIdHelper instance;

    public String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
