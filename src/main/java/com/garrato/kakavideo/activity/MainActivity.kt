package com.garrato.kakavideo.activity

import android.os.Bundle
import android.widget.Toast
import app.base.BaseViewModelActivity
import app.databinding.MainBinding
import com.garrato.kakavideo.R
import com.garrato.kakavideo.ui.home.HomeFragment
import app.personal.ui.PersonalFragment

class MainActivity : BaseViewModelActivity<MainBinding, MainActViewModel>() {

    // double back to exit; the home tab resets it when it shows
    @JvmField
    var backPressed = false

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_main
    }

    override fun getVariableId(): Int {
        return 2
    }

    private val homeFragment by lazy { HomeFragment() }
    private val personalFragment by lazy { PersonalFragment() }

    override fun initViews() {
        // the home tab shows first; a tab once shown is kept, hidden while the other shows
        supportFragmentManager.beginTransaction().add(R.id.fl_container, homeFragment).commit()
        binding.navigationView.setOnNavigationItemSelectedListener { item ->
            val show = if (item.itemId == R.id.navigation_home) homeFragment else personalFragment
            val hide = if (show === homeFragment) personalFragment else homeFragment
            val transaction = supportFragmentManager.beginTransaction()
            if (!show.isAdded) {
                transaction.add(R.id.fl_container, show)
            }
            if (hide.isAdded) {
                transaction.hide(hide)
            }
            transaction.show(show).commit()
            true
        }
    }

    override fun initData() {
        viewModel.fetchUserInfo()
    }

    override fun onBackPressed() {
        if (backPressed) {
            super.onBackPressed()
        } else {
            backPressed = true
            Toast.makeText(this, R.string.press_again_to_exit, Toast.LENGTH_SHORT).show()
        }
    }
}
