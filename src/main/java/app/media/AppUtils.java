/*
 * Resolves the app's distribution channel name, reads its version name, and opens a contact deep
 * link for a given number. getChannelName tries three sources in order: the preference cache, a
 * marker entry inside the installed APK, then manifest meta-data. It writes any name it finds back
 * to the cache, so later calls skip the zip scan.
 */
package app.media;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.garrato.kakavideo.support.Logcat;

import com.common.util.PreferenceUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AppUtils {

    public static Logcat logger = new Logcat(AppUtils.class.getSimpleName());

    public static String getChannelName(Context context) {
        if (context == null) {
            return null;
        }
        // The cached value wins. An empty string counts as missing, so the lookup below runs
        // again.
        String tempChannelName = PreferenceUtils.getString(context, "channelName");
        if (!TextUtils.isEmpty(tempChannelName)) {
            return tempChannelName;
        }

        String channelName = null;
        // sourceDir is the installed APK path. Its entries are scanned for a marker such as
        // "META-INF/channel_abc", which yields "abc" because the name is cut after its first
        // underscore; "META-INF/channel_a_b" gives "a_b".
        String sourceDir = context.getApplicationInfo().sourceDir;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String entryName = ((ZipEntry) entries.nextElement()).getName();
                // The scan ends at the first entry whose name contains "../", which leaves
                // channelName null so the meta-data fallback runs.
                if (entryName.contains("../")) {
                    break;
                }
                if (entryName.startsWith("META-INF/channel_")) {
                    channelName = entryName.substring(entryName
                            .indexOf("_") + 1);
                    logger.debug("-----channel-----" + channelName);
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (!TextUtils.isEmpty(channelName)) {
            PreferenceUtils.putString(context, "channelName", channelName);
            return channelName;
        }
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                ApplicationInfo applicationInfo = pm.getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                // The value is turned into text with + "", so a numeric meta-data value becomes
                // its decimal string. When neither source yields a name, null is returned and
                // nothing is cached, so every later call scans the APK again.
                if (applicationInfo != null && applicationInfo.metaData != null && applicationInfo.metaData.get("UMENG_CHANNEL") != null) {
                    channelName = applicationInfo.metaData.get(
                            "UMENG_CHANNEL") + "";
                    PreferenceUtils.putString(context, "channelName", channelName);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelName;
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            // Returns "" rather than null when the package lookup fails.
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void openQqContact(Context context, String qqNumber) {
        // The intent carries only data and no action, and the number is appended to the URI as
        // given, without encoding. Any exception from startActivity, such as no app handling the
        // link, is swallowed, so the caller gets no failure signal.
        Intent intent = new Intent();
        String qqUrl = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + qqNumber;
        intent.setData(Uri.parse(qqUrl));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
