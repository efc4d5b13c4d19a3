/*
 * Runs third-party login with Facebook or Google on one screen. A tap reaches a LoginAction
 * through one of two Dispatchers, which shows loading and starts that provider's sign-in. The
 * provider's answer comes back through onActivityResult, which routes it to the Google helper or
 * the Facebook CallbackManager set up in initData. Google success goes straight to
 * LoginViewModel.login, while Facebook success first fetches the profile with a Graph request
 * handled by FacebookGraphCallback. When the view model signals a finished login, the observer in
 * initListeners records the stored user on Firebase Analytics; cancels and errors just hide the
 * loading dialog.
 */
package com.garrato.kakavideo.ui.login

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import androidx.lifecycle.Observer
import app.base.BaseViewModelActivity
import app.base.callback.Action
import app.base.callback.Dispatcher
import app.databinding.LoginActBinding
import app.login.auth.FacebookGraphCallback
import app.login.auth.GoogleSignInHelper
import app.media.ToastUtils
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookAuthorizationException
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.firebase.analytics.FirebaseAnalytics
import com.garrato.kakavideo.BR
import com.garrato.kakavideo.R
import com.garrato.kakavideo.basic.NativeUser
import com.garrato.kakavideo.bean.LoginParams
import com.garrato.kakavideo.support.Logcat

class LoginAct : BaseViewModelActivity<LoginActBinding, LoginViewModel>() {
    /**
     * Created on first use and then shared by every callback here, including the nested
     * LoginAction, which can read this private field.
     */
    private val mFirebaseAnalytics: FirebaseAnalytics by lazy {
        FirebaseAnalytics.getInstance(
            this
        )
    }
    /**
     * Both lateinit fields are set only in initData, which must run before any LoginAction.call or
     * onActivityResult; reading them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var callbackManager: CallbackManager
    lateinit var googleLoginHelper: GoogleSignInHelper
    val logger = Logcat(LoginAct::class.java.simpleName)
    /**
     * Exposed as a plain public field without a getter; kind 0 selects Facebook in LoginAction,
     * and googleLoginAction below uses kind 1.
     */
    @JvmField
    var facebookLoginAction = Dispatcher<Any>(LoginAction(0, this))
    @JvmField
    var googleLoginAction = Dispatcher<Any>(LoginAction(1, this))


    // data binding variable id
    override fun getVariableId() = BR.viewModel

    override fun getLayoutId(bundle: Bundle?) = R.layout.act_login

    override fun initViews() {
        // Registers the activity itself as a layout variable, next to the view model bound through
        // getVariableId.
        binding.setVariable(1, this)
        // Without this movement method, links inside the agreement text would not respond to taps.
        binding.agreementText.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun initListeners() {
        // The payload is ignored: the event only signals that LoginViewModel has already stored
        // the fetched user, so the NativeUser values read below are current.
        viewModel.events.event.observe(this, Observer<Any> {
            mFirebaseAnalytics.setUserId(NativeUser.getInstance().user.uid.toString())
            mFirebaseAnalytics.setUserProperty("user_name", NativeUser.getInstance().user.nickname)
            mFirebaseAnalytics.setUserProperty("is_vip", NativeUser.getInstance().isVip.toString())
            mFirebaseAnalytics.logEvent("login",null)
        })
    }

    override fun initData() {
        //facebook
        callbackManager = CallbackManager.Factory.create()

        // Results reach this callback only after onActivityResult forwards them to
        // callbackManager.
        LoginManager.getInstance().registerCallback(
            callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult) {
                    mFirebaseAnalytics.logEvent("FaceBook登录授权成功", null)
                    logger.debug("Access Token : ${loginResult.accessToken.token}")
                    executeGraphRequest(loginResult.accessToken)

                }

                override fun onCancel() {
                    mFirebaseAnalytics.logEvent("FaceBook登录授权取消", null)
                    dismissDialog()
                }

                override fun onError(error: FacebookException) {
                    val bundle = Bundle()
                    bundle.putString("errmsg", error.message)
                    mFirebaseAnalytics.logEvent("FaceBook登录授权失败",bundle)
                    dismissDialog()
                    logger.error(error.message)
                    ToastUtils.show(R.string.login_error)
                    // An authorization failure while an access token is current logs out, so the
                    // next attempt begins without that token.
                    if (error is FacebookAuthorizationException) {
                        if (AccessToken.getCurrentAccessToken() !=null){
                            LoginManager.getInstance().logOut()
                        }
                    }
                }
            })
        //google
        googleLoginHelper = GoogleSignInHelper(this)
        googleLoginHelper.signInCallback = object : GoogleSignInHelper.SignInCallback {
            override fun onSuccess(account: GoogleSignInAccount) {
                mFirebaseAnalytics.logEvent("Google登录授权成功", null)
                logger.debug(account.toString())
                // Google success skips the Graph step: null goes in the first slot, then the
                // account id, display name, device country and the photo URL, or null when the
                // account has no photo.
                viewModel.login(LoginParams(null,account.id,account.displayName,getCountryCode(), account.photoUrl?.toString()))
            }

            override fun onError(message: String) {
                val bundle = Bundle()
                bundle.putString("reason",message)
                mFirebaseAnalytics.logEvent("Google登录授权失败",bundle)
                dismissDialog()
            }

            override fun onCancel() {
                mFirebaseAnalytics.logEvent("Google登录授权取消", null)
                dismissDialog()
            }
        }
    }

    /**
     * Asks asynchronously for the token owner's id, name, short name and a large picture;
     * FacebookGraphCallback receives the answer, so nothing after executeAsync waits for it.
     */
    fun executeGraphRequest(accessToken: AccessToken) {
        val parameters = Bundle()
        parameters.putString("fields", "id,name,short_name,picture.type(large)")
        val graphRequest = GraphRequest.newMeRequest(accessToken, FacebookGraphCallback(this))
        graphRequest.parameters = parameters
        graphRequest.executeAsync()
    }

    fun getCountryCode(): String {
        // Region part of the current locale, for example "US" for en_US.
        return resources.configuration.locale.country
    }

    /**
     * Kind 0 starts Facebook login with only the public_profile permission and kind 1 starts
     * Google sign-in; both first show the loading dialog that the cancel and error callbacks later
     * dismiss, and any other kind throws.
     */
    class LoginAction(private val kind: Int, private val activity: LoginAct) : Action {
        override fun call() {
            when (kind) {
                //Facebook 登录
                0 -> {
                    activity.showLoading(activity.getString(R.string.logining))
                    activity.mFirebaseAnalytics.logEvent("点击Facebook登录按钮", null)
                    LoginManager.getInstance().logInWithReadPermissions(activity, listOf("public_profile"))
                }
                //Google 登录
                1 -> {
                    activity.showLoading(activity.getString(R.string.logining))
                    activity.mFirebaseAnalytics.logEvent("点击Google登录按钮", null)
                    activity.googleLoginHelper.signIn()
                }
                else -> {
                    throw NullPointerException()
                }

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 9001 goes to the Google helper; every other code is handed to the Facebook
        // CallbackManager.
        when (requestCode) {
            9001 -> {//Google 登录
                googleLoginHelper.onActivityResult(requestCode, resultCode, data)
            }
            else -> {//其他登录方式处理
                callbackManager.onActivityResult(requestCode, resultCode, data)
            }

        }
    }
}
