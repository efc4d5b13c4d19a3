/*
 * Main screen with two tabs in one container, switched by the bottom navigation, and a double back
 * press to exit. Tabs are added once under the tags "home" and "personal", then hidden and shown,
 * so each keeps its state; the lazy properties find them again by those tags after a restore.
 * initData asks the view model for the user's info, and the back handling depends on backPressed
 * being cleared elsewhere.
 */
package com.garrato.kakavideo.activity

import android.os.Bundle
import android.widget.Toast
import app.base.BaseViewModelActivity
import app.databinding.MainBinding
import com.garrato.kakavideo.BR
import com.garrato.kakavideo.R
import com.garrato.kakavideo.ui.home.HomeFragment
import app.personal.ui.PersonalFragment

/**
 * The base class inflates getLayoutId() and binds the view model to the variable that
 * getVariableId() names.
 */
class MainActivity : BaseViewModelActivity<MainBinding, MainActViewModel>() {

    // double back to exit; the home tab resets it when it shows
    @JvmField
    var backPressed = false

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_main
    }

    /**
     * Variable id 2, the layout's viewModel variable.
     */
    override fun getVariableId(): Int {
        return BR.viewModel
    }

    // after a restore, the fragment manager holds the tabs already shown
    private val homeFragment by lazy { supportFragmentManager.findFragmentByTag("home") as HomeFragment? ?: HomeFragment() }
    private val personalFragment by lazy { supportFragmentManager.findFragmentByTag("personal") as PersonalFragment? ?: PersonalFragment() }

    override fun initViews() {
        // the home tab shows first; a tab once shown is kept, hidden while the other shows
        if (!homeFragment.isAdded) {
            // The tag "home" is the one the lazy lookup searches for after a restore.
            supportFragmentManager.beginTransaction().add(R.id.fl_container, homeFragment, "home").commit()
        }
        // The selected tab is added on first use under its tag, the other tab is hidden if
        // present, and both steps go in one transaction.
        binding.navigationView.setOnNavigationItemSelectedListener { item ->
            val show = if (item.itemId == R.id.navigation_home) homeFragment else personalFragment
            val hide = if (show === homeFragment) personalFragment else homeFragment
            val transaction = supportFragmentManager.beginTransaction()
            if (!show.isAdded) {
                transaction.add(R.id.fl_container, show, if (show === homeFragment) "home" else "personal")
            }
            if (hide.isAdded) {
                transaction.hide(hide)
            }
            transaction.show(show).commit()
            // Returning true marks the item as selected in the navigation bar.
            true
        }
    }

    override fun initData() {
        // Runs once when the screen starts.
        viewModel.fetchUserInfo()
    }

    override fun onBackPressed() {
        if (backPressed) {
            // The second press before backPressed is cleared closes the screen.
            super.onBackPressed()
        } else {
            backPressed = true
            Toast.makeText(this, R.string.press_again_to_exit, Toast.LENGTH_SHORT).show()
        }
    }
}
