package com.google.android.gms.auth.api.signin;

/** Stand-in for Google sign-in's options: the default sign-in, nothing more. */
public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public static class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        public GoogleSignInOptions build() {
            // Ignores its options, unlike Google's builder.
            return DEFAULT_SIGN_IN;
        }
    }
}
