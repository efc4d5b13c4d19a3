/*
 * Shows a splash screen, starts a settings request and, for returning users, a category request,
 * then moves on to the next screen. Navigation happens when the view model's adResult emits or
 * when a delayed runnable fires, whichever comes first. On the first launch it goes to
 * GuideActivity and clears the stored flag; otherwise it goes to MainActivity.
 */
package com.garrato.kakavideo.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Observer
import com.common.util.PreferenceUtils
import com.garrato.kakavideo.BR
import com.garrato.kakavideo.R
import app.api.CategoryApi
import app.api.SettingApi
import app.base.BaseViewModelActivity
import app.databinding.SplashBinding
import com.garrato.kakavideo.viewmodel.SplashViewModel

class LauncherActivity : BaseViewModelActivity<SplashBinding, SplashViewModel>() {

    /**
     * Read once and cached. It defaults to true when nothing is stored, so a fresh install counts
     * as a first launch, and it keeps its value after navigateNext writes false.
     */
    private val firstVideoTime by lazy { PreferenceUtils.getBoolean(applicationContext, "first_video_time", true) }

    private val navigateRunnable = Runnable { navigateNext() }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_launcher
    }

    override fun getVariableId(): Int {
        return BR.viewModel
    }

    private var handler = Handler(Looper.getMainLooper())

    /**
     * Both the observer and the timer can call this. The isFinishing check stops a second screen
     * launch after finish(), and removing the callback cancels a timer that has not fired yet.
     */
    private fun navigateNext() {
        if (isFinishing) return
        handler.removeCallbacks(navigateRunnable)
        val intent = Intent()
        if (firstVideoTime) {
            intent.setClass(this@LauncherActivity, GuideActivity::class.java)
            PreferenceUtils.putBoolean(applicationContext, "first_video_time", false)
        } else {
            intent.setClass(this@LauncherActivity, MainActivity::class.java)
        }
        startActivity(intent)
        finish()
        // Passing zeros turns off the screen transition animation.
        overridePendingTransition(0, 0)
    }

    override fun initListeners() {
        // Any emission, including null, triggers navigation before the timeout.
        viewModel.adResult.liveData.observe(this, object : Observer<Any?> {
            override fun onChanged(adResponse: Any?) {
                navigateNext()
            }

        })
    }

    override fun initData() {
        val api = viewModel.createService(SettingApi::class.java)
        viewModel.execute(api.fetchAppSetting(), R.id.adCheck)
        // First launch waits at most 2000 ms. Otherwise categories are also fetched and the wait
        // is at most 3000 ms.
        if (firstVideoTime) {
            handler.postDelayed(navigateRunnable, 2000)
        } else {
            val categoryApi = viewModel.createService(CategoryApi::class.java)
            viewModel.execute(categoryApi.fetchCategories(), R.id.material_cat)
            handler.postDelayed(navigateRunnable, 3000)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the callback keeps the runnable from firing after the activity is destroyed.
        handler.removeCallbacks(navigateRunnable)
    }
}
