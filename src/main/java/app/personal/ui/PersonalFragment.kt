/*
 * The personal page fragment. It binds PersonalViewModel to fragment_personal and stops the
 * pull-to-refresh whenever the user data changes. Each time the login or VIP state changes, it
 * re-runs initListeners, which shows a banner ad to non-VIP users and asks the view model to
 * reload the user's info.
 */
package app.personal.ui

import app.base.BaseViewModelFragment
import app.databinding.PersonalBaseBinding
import com.garrato.kakavideo.basic.NativeUser
import com.garrato.kakavideo.ui.personal.PersonalViewModel
import android.os.Bundle
import com.garrato.kakavideo.BR
import com.garrato.kakavideo.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

class PersonalFragment : BaseViewModelFragment<PersonalBaseBinding, PersonalViewModel>() {

    /**
     * A listener that ignores the result of ads initialization.
     */
    object EmptyAdCallback : OnInitializationCompleteListener {
        override fun onInitializationComplete(adValue: InitializationStatus) {
        }
    }

    override fun getLayoutId(savedInstanceState: Bundle?) = R.layout.fragment_personal

    override fun getVariableId() = BR.viewModel

    override fun initViews() {
        // PersonalObserver ends the refresh animation on each change. It is tied to the view
        // lifecycle, so it stops when the view is destroyed.
        viewModel.userEvent.userChanged.observe(viewLifecycleOwner, PersonalObserver<Any?>(this))
    }

    override fun onUserStateChanged(loggedIn: Boolean, vip: Boolean) {
        super.onUserStateChanged(loggedIn, vip)
        // Re-running the setup means the ad check and the info reload follow every login or VIP
        // change.
        initListeners()
    }

    override fun initListeners() {



        val user = NativeUser.getInstance()

        // VIP users get no ad request. An ad that is already loaded is not cleared here.
        if (!user.isVip) {
            // This runs on every call to initListeners, so SDK initialization can be requested
            // more than once.
            MobileAds.initialize(activity, EmptyAdCallback)
            val adRequest = AdRequest.Builder().build()
            binding.adView.loadAd(adRequest)
        }

        // Runs for both VIP and non-VIP users.
        viewModel.updateUserInfo()

    }


    override fun onDestroyView() {
        super.onDestroyView()

    }
}
