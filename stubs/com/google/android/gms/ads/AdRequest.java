package com.google.android.gms.ads;

/** Stand-in for AdMob's ad request (no ad network here): it carries nothing. */
public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
