/*
 * Sorts the splash screen's successful request results by request id: the ad check's body goes out
 * through adResult, and the category data is written to a file through ObjectStore.
 */
package com.garrato.kakavideo.viewmodel

import android.app.Application
import app.base.livedata.SingleLiveEvent
import app.base.viewmodel.BaseViewModel
import app.media.ObjectStore
import com.garrato.kakavideo.R

class SplashViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Observers of adResult.liveData receive the ad check's body.
     */
    var adResult = AdResult()

    override fun onSuccess(requestId: Int, body: Any?, code: String?, message: String?) {
        when (requestId) {
            R.id.adCheck -> adResult.liveData.value = body
            // the home tab reads the prefetched categories from here
            R.id.material_cat -> ObjectStore.writeToFile("AllCateData.DataBean", body)
        }
    }

    class AdResult {
        var liveData: SingleLiveEvent<Any?> = SingleLiveEvent()
    }
}
