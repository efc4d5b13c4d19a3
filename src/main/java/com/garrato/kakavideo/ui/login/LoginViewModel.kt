/*
 * Completes a third-party login against the server in two chained requests and then tells the
 * screen it is done. login sends the provider ids, nickname, country and avatar tagged
 * R.id.user_login; onSuccess stores the returned token in NativeUser, then fetches the user info
 * tagged R.id.get_user_info and stores that as well. Only after both steps are the login event,
 * progress clear and finish signals fired, so the screen always sees a complete user.
 */
package com.garrato.kakavideo.ui.login

import android.app.Application
import android.os.Bundle
import android.view.View
import app.api.UserApi
import app.base.livedata.SingleLiveEvent
import app.base.viewmodel.BaseViewModel
import app.media.ToastUtils
import com.garrato.kakavideo.R
import com.garrato.kakavideo.basic.NativeUser
import com.garrato.kakavideo.bean.LoginParams
import com.garrato.kakavideo.bean.LoginResponse
import com.garrato.kakavideo.bean.UserInfoResponse
import com.garrato.kakavideo.ui.personal.HelpWebviewActivity
import app.util.ViewUtils

class LoginViewModel(application: Application) : BaseViewModel(application) {

    /**
     * SingleLiveEvent holder observed by LoginAct; the value it carries holds no data.
     */
    var events = LiveEvents()

    private val userApi by lazy { createService(UserApi::class.java) }

    /**
     * Fast repeated taps are dropped; otherwise HelpWebviewActivity opens with the title and url
     * passed as extras.
     */
    fun openWebview(v: View, title: String, url: String) {
        if (ViewUtils.notFastClick()) {
            navigate(
                HelpWebviewActivity::class.java,
                Bundle().apply {
                    putString("title", title)
                    putString("url", url)
                }
            )
        }
    }

    /**
     * 登录
     */
    fun login(data: LoginParams) {
        // The id tag routes the server response to the matching branch of onSuccess.
        execute(
            userApi.loginWithThirdParty(
                data.facebook_id,
                data.google_id,
                data.nickname,
                data.country_code,
                data.avatar
            ), R.id.user_login
        )
    }

    override fun onSuccess(
            id: Int, data: Any?, msg: String?,
            url: String?
        ) {
            when (id) {
                R.id.user_login -> {
                    // The cast throws ClassCastException if data is not a LoginResponse; the token
                    // is stored before the user-info request is issued.
                    val response = data as LoginResponse
                    NativeUser.getInstance().token = response.token
                    execute(userApi.fetchUserInfo(),R.id.get_user_info)
                }
                //获取用户信息
                R.id.get_user_info -> {
                    val response = data as UserInfoResponse
                    NativeUser.getInstance().user = response.user_info
                    // Setting value must happen on the main thread, as LiveData requires.
                    events.event.value = null
                    uiState.getProgressEvent().value = null
                    uiState.getFinishEvent().value = null

                }
            }

        }

        override fun logError(
            id: Int,
            data: Any?,
            msg: String?
        ) {
            super.logError(id, data, msg)
            // Besides the base handling, hides the progress shown during login and shows msg as a
            // toast.
            uiState.getProgressEvent().value = null
           ToastUtils.show(msg)
        }


    class LiveEvents {
        var event: SingleLiveEvent<Any> = SingleLiveEvent()
    }

}
