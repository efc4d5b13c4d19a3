package com.facebook;

/** Stand-in for the Facebook SDK's access token: the one the stand-in LoginManager issued last. */
public class AccessToken {

    /**
     * Memory only; the SDK persists it.
     */
    private static AccessToken current;

    private final String token;
    final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getToken() {
        return token;
    }
}
