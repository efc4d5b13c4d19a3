/*
 * Loads the user profile only when NativeUser reports a login. The successful result is stored
 * back into the NativeUser singleton.
 */
package com.garrato.kakavideo.activity

import android.app.Application
import app.base.viewmodel.BaseViewModel
import com.garrato.kakavideo.R
import app.api.UserApi
import com.garrato.kakavideo.basic.NativeUser
import com.garrato.kakavideo.bean.UserInfoResponse

class MainActViewModel(application: Application) : BaseViewModel(application) {
    private val userApi by lazy { createService(UserApi::class.java) }

    fun fetchUserInfo() {
        if (NativeUser.getInstance().isLogin) {
            execute(userApi.fetchUserInfo(), R.id.get_user_info)
        }
    }

    /**
     * This handles only the user info request id and ignores any others.
     */
    override fun onSuccess(requestId: Int, body: Any?, code: String?, message: String?) {
        if (requestId == R.id.get_user_info) {
            // The cast relies on this request id always returning a UserInfoResponse. A null
            // user_info is passed on unchanged.
            val user = (body as UserInfoResponse).user_info
            NativeUser.getInstance().setUser(user)
        }
    }

}
