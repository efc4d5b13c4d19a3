/*
 * Exposes a native licence library to Java through one shared instance. The static block loads the
 * SXVideoEngine native library when the class is first initialised. init hands a licence string to
 * native code and returns that shared instance, and each public getter forwards straight to its
 * native counterpart.
 */
package com.quaveren.sxvideoengine;

public class License {
    /**
     * The single instance handed out by both instance() and init(); init never builds a new
     * object.
     */
    public static License mLicense = new License();

    public native boolean _checkFeature(int feature);

    public native String _getBundle();

    public native String _getExpire();

    public native int _getPlatform();

    public native String _getPlatformString();

    public native String _getProduct();

    public native String _getProfile();

    public native String _getToken(String nonce);

    public native int _getType();

    public native String _getTypeString();

    public native String _getUserBundle();

    public native String _getVersion();

    /**
     * Static, so whatever licence state it sets is kept on the native side, not in fields of
     * mLicense.
     */
    public static native void _initLicense(String signature);

    public native boolean _isLicenseValid();

    public boolean checkFeature(int feature) {
        return _checkFeature(feature);
    }

    public String getBundle() {
        return _getBundle();
    }

    public String getExpire() {
        return _getExpire();
    }

    public int getPlatform() {
        return _getPlatform();
    }

    public String getPlatformString() {
        return _getPlatformString();
    }

    public String getProduct() {
        return _getProduct();
    }

    public String getProfile() {
        return _getProfile();
    }

    public int getType() {
        return _getType();
    }

    public String getTypeString() {
        return _getTypeString();
    }

    public String getVersion() {
        return _getVersion();
    }

    public boolean isValid() {
        return _isLicenseValid();
    }

    public static License instance() {
        return mLicense;
    }

    public static License init(String license) {
        _initLicense(license);
        return mLicense;
    }

    static {
        // Runs once on class initialisation, before any native method here can be reached;
        // System.loadLibrary throws UnsatisfiedLinkError if the library cannot be found.
        System.loadLibrary("SXVideoEngine");
    }
}
