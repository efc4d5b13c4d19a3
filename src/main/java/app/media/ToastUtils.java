/*
 * Shows short toasts using the application context, so callers need no activity.
 */
package app.media;

import android.widget.Toast;

import com.garrato.kakavideo.basic.MyApplication;

public class ToastUtils {

    public static void show(String message) {
        Toast.makeText(MyApplication.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void show(int messageId) {
        // The resource overload first resolves the string, then shows it through the String
        // overload.
        show(MyApplication.getAppContext().getString(messageId));
    }
}
