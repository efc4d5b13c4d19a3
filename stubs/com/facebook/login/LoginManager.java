package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAccounts;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * Stand-in for Facebook login (Facebook can't be reached from here): a login succeeds with the
 * account a test gave FacebookAccounts, and is cancelled when there is none.
 */
public class LoginManager {

    private static final LoginManager instance = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * Unlike the SDK, this opens no login screen and ignores the activity and permissions. It
     * posts the outcome straight to the registered callback, bypassing any CallbackManager.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        String[] account = FacebookAccounts.current();
        FacebookCallback<LoginResult> callback = this.callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (account == null) {
                callback.onCancel();
            } else {
                AccessToken token = new AccessToken("fb-token-" + account[0], account[0]);
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
