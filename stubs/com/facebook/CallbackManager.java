package com.facebook;

import android.content.Intent;

/** Stand-in for the Facebook SDK's callback manager: the stand-in LoginManager answers without an activity result. */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            // Never handles a result, unlike the SDK.
            return (requestCode, resultCode, data) -> false;
        }
    }
}
