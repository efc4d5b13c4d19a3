/*
 * Parses the VIP scheme response with the activity's Gson and stores its data in
 * MyApplication.vipScheme. The stored value changes only when the body parses, code is 0 and data
 * is present; otherwise the previous scheme stays.
 */
package app.video.ui

import com.garrato.kakavideo.basic.MyApplication
import com.garrato.kakavideo.bean.VipSchemeBean
import com.garrato.kakavideo.video.VideoPagerActivity
import cz.msebera.android.httpclient.Header
import app.material.download.MaterialEmptyHandler

class VipSchemeResponseHandler(private val activity: VideoPagerActivity) : MaterialEmptyHandler() {

    override fun onSuccess(responseCode: Int, headers: Array<Header>, responseString: String) {
        val vipSchemeBean = activity.gson.fromJson(responseString, VipSchemeBean::class.java)
        if (vipSchemeBean != null && vipSchemeBean.code == 0 && vipSchemeBean.data != null) {
            MyApplication.vipScheme = vipSchemeBean.data
        }
    }
}
