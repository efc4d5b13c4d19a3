/*
 * Wraps Google Sign-In for one activity. signIn() launches the account picker, and the activity
 * must pass its result back to onActivityResult(). That method then reports success, cancel or
 * error through signInCallback, which has to be set first or the outcome is dropped.
 */
package app.login.auth

import android.app.Activity
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions

class GoogleSignInHelper(val activity: Activity) {

    /**
     * Uses the default sign-in options with no extra scopes or ID token request.
     */
    val googleClient: GoogleSignInClient =
        GoogleSignIn.getClient(activity,
                GoogleSignInOptions
                        .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).run {
                            build()
                        })

    var signInCallback: SignInCallback? = null

    fun signIn() {
        // Starts the picker with request code 9001. Result handling does not compare against this
        // code.
        activity.startActivityForResult(googleClient.signInIntent, 9001)
    }

    /**
     * Neither requestCode nor resultCode is checked. The outcome is read only from the returned
     * intent, and getResult throws ApiException on failure.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            val account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
            signInCallback?.onSuccess(account)
        } catch (e: ApiException) {
            if (e.statusCode == 12501) { // the user cancelled
                signInCallback?.onCancel()
            } else {
                // Any failure status other than 12501 lands here. A null exception message becomes
                // an empty string.
                signInCallback?.onError(e.message ?: "")
            }
        }
    }


    /**
     * Only one of these methods is called per result.
     */
    interface SignInCallback {
        fun onError(message: String)
        fun onSuccess(account: GoogleSignInAccount)
        fun onCancel()
    }


}
