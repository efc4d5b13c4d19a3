package app.login.auth

import android.app.Activity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions

class GoogleSignInHelper(val activity: Activity) {

    val googleClient: GoogleSignInClient =
        GoogleSignIn.getClient(activity,
                GoogleSignInOptions
                        .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).run {
                            build()
                        })

    var signInCallback: SignInCallback? = null


    interface SignInCallback {
        fun onError(message: String)
        fun onSuccess(account: GoogleSignInAccount)
        fun onCancel()
    }


}
