package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google sign-in (Google can't be reached from here): the sign-in screen answers
 * with the account a test's own call gave (giveAccount), and is cancelled (status 12501) without one.
 */
public class GoogleSignIn {

    private static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount account;

    public static void giveAccount(GoogleSignInAccount given) {
        account = given;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // Ignores data; Google's reads the sign-in result from it.
        return account == null ? new Task<>(null, new ApiException(SIGN_IN_CANCELLED)) : new Task<>(account, null);
    }
}
