/*
 * Holds two help page URLs built once, when the class loads, from the application base URL, a page
 * id and the default locale, so a later locale change does not update them.
 */
package app.image;

import com.garrato.kakavideo.basic.MyApplication;

import java.util.Locale;

public class HelpUrls {
    public final static String privacyPolicyUrl = MyApplication.getInstance().getBaseUrl() + "help/detail?id=5&lang="+ Locale.getDefault().toString();
    public final static String serviceAgreementUrl = MyApplication.getInstance().getBaseUrl() + "help/detail?id=4&lang="+ Locale.getDefault().toString();
    public static  String selectedUrl;
    public static int count = 0;
}
