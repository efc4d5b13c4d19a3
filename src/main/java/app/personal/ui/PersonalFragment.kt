package app.personal.ui

import app.base.BaseViewModelFragment
import app.databinding.PersonalBaseBinding
import com.garrato.kakavideo.basic.NativeUser
import com.garrato.kakavideo.ui.personal.PersonalViewModel
import e.z.v
import h.f.b.e.a.c
import h.f.b.e.a.t.a
import h.f.b.e.a.t.b

class PersonalFragment : BaseViewModelFragment<PersonalBaseBinding, PersonalViewModel>() {

    object EmptyAdCallback : b {
        override fun a(adValue: a) {
        }
    }

    override fun onUserStateChanged(loggedIn: Boolean, vip: Boolean) {
        super.onUserStateChanged(loggedIn, vip)
        initListeners()
    }

    override fun initListeners() {



        val user = NativeUser.getInstance()

        if (!user.isVip) {
            v.W(activity, EmptyAdCallback)
            val adRequest = c.a().a()
            binding.adView.a(adRequest)
        }

        viewModel.updateUserInfo()

    }


    override fun onDestroyView() {
        super.onDestroyView()

    }
}
