package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/** Stand-in for a Google account: id, name and photo. */
public class GoogleSignInAccount {

    private final String id;
    private final String displayName;
    private final Uri photoUrl;

    /**
     * The library offers no public constructor; this one lets a test build an account to give
     * GoogleSignIn.
     */
    public GoogleSignInAccount(String id, String displayName, Uri photoUrl) {
        this.id = id;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    @Override
    public String toString() {
        return "GoogleSignInAccount{" + id + ", " + displayName + "}";
    }
}
