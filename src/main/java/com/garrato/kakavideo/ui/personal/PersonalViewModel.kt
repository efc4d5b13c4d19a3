/*
 * Backs the personal screen by copying the cached NativeUser into observable fields for data
 * binding and routing item taps to other activities. Most destinations check NativeUser.isLogin
 * first and send signed-out users to LoginAct instead. For a signed-in user, loginClick starts a
 * fetch through execute under R.id.get_user_info. onSuccess then stores the returned user, calls
 * updateUserInfo to refill the fields and fires userEvent.userChanged. The fields hold nothing
 * until updateUserInfo runs, either from onSuccess or from an outside caller.
 */
package com.garrato.kakavideo.ui.personal

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.databinding.ObservableField
import app.api.UserApi
import app.base.callback.Action
import app.base.callback.Consumer
import app.base.callback.Dispatcher
import app.base.livedata.SingleLiveEvent
import app.base.viewmodel.BaseViewModel
import app.image.HelpUrls
import com.garrato.kakavideo.R
import com.garrato.kakavideo.basic.NativeUser
import com.garrato.kakavideo.bean.UserInfoResponse
import com.garrato.kakavideo.ui.general.MakeRecordActivity
import com.garrato.kakavideo.ui.login.LoginAct
import com.garrato.kakavideo.ui.personal.info.MyInfo
import com.garrato.kakavideo.ui.vip.VipActivity

class PersonalViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Built lazily through createService on first access, which happens only in loginClick's
     * signed-in branch.
     */
    private val userApi: UserApi by lazy { createService(UserApi::class.java) }
    /**
     * Filled by updateUserInfo from NativeUser when signed in and reset to null when signed out;
     * isVip is set in both cases.
     */
    val vipExpireDate:ObservableField<String> = ObservableField()
    val uid: ObservableField<String> = ObservableField()
    val nickname: ObservableField<String> = ObservableField()
    val avatar: ObservableField<String> = ObservableField()
    val isVip: ObservableField<Boolean> = ObservableField()

    /**
     * One-shot signals for the view; userChanged is always posted with a null value, so observers
     * get only the notice and no payload.
     */
    val userEvent : Event = Event()

    class Event {
        val userChanged = SingleLiveEvent<Any>() //user   changed
    }



    /**
     * Signed in: refreshes the user from the server, and the answer arrives in onSuccess. Signed
     * out: posts userChanged at once and opens LoginAct, with no fetch.
     */
    @JvmField
    val loginClick: Dispatcher<*> = Dispatcher<Any>(Action {

        var user = NativeUser.getInstance();
        if (user.isLogin) {
          execute(userApi.fetchUserInfo(), R.id.get_user_info)
        } else {
            userEvent.userChanged.value = null;
            navigate(LoginAct::class.java, null)
        }

    })


    /**
     * Chooses by the tapped view's id, and ids not listed do nothing. The login gate is repeated
     * in each branch that needs it; service and support_center open HelpWebviewActivity with title
     * and url extras and need no login.
     */
    @JvmField
    val itemClick: Dispatcher<View> = Dispatcher(Consumer { view ->
        when (view.id) {
            R.id.user_login ->  {
                  var user = NativeUser.getInstance();
                  if (user.isLogin) {
                      navigate(MyInfo::class.java, null)
                  } else {
                      navigate(LoginAct::class.java, null)
                  }
            }
            R.id.vip_center ,R.id.vip_info-> {
                var user = NativeUser.getInstance();
                if (user.isLogin) {
                    // Passes the cached user's VIP expiry, avatar and nickname under the keys
                    // time, avater and name; getUser() is read again for each value.
                    var bundle = Bundle();
                    bundle.putString(
                        "time",
                        NativeUser.getInstance().getUser().vip_expire_date
                    );
                    bundle.putString(
                        "avater",
                        NativeUser.getInstance().getUser().avatar
                    );
                    bundle.putString(
                        "name",
                        NativeUser.getInstance().getUser().nickname
                    );
                    navigate(VipActivity::class.java, bundle)
                } else {
                    navigate(LoginAct::class.java, null)
                }

            }
            R.id.collect ->  {
                var user = NativeUser.getInstance();
                if (user.isLogin) {
                    val bundle = Bundle()
                    bundle.putInt("type", 0)
                    navigate(CollectionActivity::class.java, bundle)
                } else {
                    navigate(LoginAct::class.java, null)
                }

            }
            R.id.my_work -> {
                var user = NativeUser.getInstance();
                if (user.isLogin) {
                    navigate(MakeRecordActivity::class.java, null)
                } else {
                    navigate(LoginAct::class.java, null)
                }

            }
            // Title and url are both read by HelpWebviewActivity's callers here under the keys
            // title and url; only the URL constant differs from support_center.
            R.id.service ->{
                var bundle = Bundle();
                bundle.putString("title", "Service Agreement");
                bundle.putString("url", HelpUrls.serviceAgreementUrl);
                navigate(HelpWebviewActivity::class.java, bundle)
            }
            R.id.support_center->{
                val bundle = Bundle()
                bundle.putString("title", "Privacy policy")
                bundle.putString("url",  HelpUrls.privacyPolicyUrl)
                navigate(HelpWebviewActivity::class.java, bundle)
            }
            R.id.tv_contact -> {
                // Uses the tapped view's context to start the external activity.
                openFacebookProfile(view.context)
            }
            else -> {
            }
        }

    })


    /**
     * Tries the app-scheme link first. If startActivity throws, for example
     * ActivityNotFoundException when no app handles that scheme, it falls back to the web link. If
     * that also throws, it only prints the stack trace, so the tap fails silently.
     */
    private fun openFacebookProfile(context: Context) {
        try {
            val facebookIntent =
                Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/100000000000000"))
            context.startActivity(facebookIntent)
        } catch (e: Exception) {
            try {
                val facebookIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.facebook.com/example.profile/")
                )
                context.startActivity(facebookIntent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Handles only R.id.get_user_info and ignores other ids. The order matters: setUser runs
     * before updateUserInfo so the fields read the new user, and userChanged fires last so
     * observers see filled fields.
     */
    override fun onSuccess(requestId: Int, data: Any?, msg: String?, unused: String?) {
        when (requestId) {
            R.id.get_user_info -> {
                // The cast expects a UserInfoResponse; any other type, or null, throws here.
                NativeUser.getInstance().setUser((data as UserInfoResponse).user_info);
                updateUserInfo();
                userEvent.userChanged.value = null;
            }
            else -> {
            }
        }
    }

    /**
     * isVip is read whatever the login state. The other four fields come from getUser() only when
     * signed in, and uid goes through toString, so for example a uid 42 is shown as "42".
     */
    fun updateUserInfo() {

        isVip.set(NativeUser.getInstance().isVip);

        if (NativeUser.getInstance().isLogin) {
            vipExpireDate.set(NativeUser.getInstance().getUser().vip_expire_date)
            uid.set(NativeUser.getInstance().getUser().uid.toString())
            nickname.set(NativeUser.getInstance().getUser().nickname)
            avatar.set(NativeUser.getInstance().getUser().avatar)
        } else {
            vipExpireDate.set(null)
            uid.set(null)
            nickname.set(null)
            avatar.set(null)
        }

    }
}
