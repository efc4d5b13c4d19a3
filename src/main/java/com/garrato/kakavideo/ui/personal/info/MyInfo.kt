/*
 * Shows the user's own info screen, bound to PersonalInfoViewModel through BR.viewModel, with dark
 * status-bar text. Taps routed to click either sign out and close, or just close.
 */
package com.garrato.kakavideo.ui.personal.info

import android.os.Bundle
import android.view.View
import app.base.BaseViewModelActivity
import app.databinding.MineBinding
import app.personal.viewmodel.PersonalInfoViewModel
import com.gyf.immersionbar.ImmersionBar
import com.garrato.kakavideo.BR
import com.garrato.kakavideo.R
import com.garrato.kakavideo.basic.NativeUser

class MyInfo : BaseViewModelActivity<MineBinding, PersonalInfoViewModel>() {
    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_my_info
    }

    override fun getVariableId(): Int {
        return BR.viewModel
    }

    override fun initViews() {
        ImmersionBar.with(this)
                .statusBarView(binding.statusBarView)
                .statusBarDarkFont(true)
                .init()
    }





    fun click(view: View){

        when(view.id){

            R.id.login_out->{
                // The session is cleared before finish, so the screen underneath sees isLogin
                // false; PersonalViewModel's fields change only once updateUserInfo runs again.
                NativeUser.getInstance().clear();

                finish()

            }

            R.id.image_back -> {
                finish()
            }
        }

    }
}
