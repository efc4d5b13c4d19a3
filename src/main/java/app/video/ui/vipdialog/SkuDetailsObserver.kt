/*
 * Handles the list of SKU details loaded by billing. Once per dialog auto-show, it updates the
 * offer prices and asks the server for the local VIP scheme. A null or empty list is ignored.
 * autoShow is cleared at the end, so later updates are only logged.
 */
package app.video.ui.vipdialog

import billing.db.AugmentedSkuDetails
import com.garrato.kakavideo.R
import com.garrato.kakavideo.video.VideoPagerActivity
import com.garrato.kakavideo.video.dialog.VipPriceDialog
import androidx.lifecycle.Observer
import com.google.gson.Gson
import java.io.StringWriter
import java.util.ArrayList

class SkuDetailsObserver<T>(private val activity: VideoPagerActivity, private val dialog: VipPriceDialog) : Observer<T> {

    override fun onChanged(skuDetailsList: T) {
        dialog.logcat.debug("AllSkuDetailsListLiveData onChanged $skuDetailsList")
        if (skuDetailsList == null || (skuDetailsList as List<*>).isEmpty()) {
            return
        }
        if (dialog.autoShow) {
            val map = activity.productMap
            for (skuItemViewModel in dialog.viewModel.goodsItems) {
                // Items whose android_product_id has no entry in the activity's product map keep
                // their existing price.
                val skuDetails = map[skuItemViewModel.bean.get()?.android_product_id] ?: continue
                skuItemViewModel.bean.get()?.let { it.price = skuDetails.price }
                skuItemViewModel.bean.notifyChange()
            }
            // 收集本地查询到的商品ID
            val skuDetailsEntities = skuDetailsList as List<AugmentedSkuDetails>
            val strings = ArrayList<String>()
            for (skuDetailsEntity in skuDetailsEntities) {
                val sku = skuDetailsEntity.sku
                strings.add(sku)
            }
            val writer = StringWriter()
            // The SKUs are serialised as one JSON array string, for example ["a","b"]. That string
            // is the argument of fetchLocalVipScheme, and the request is tagged with
            // get_pay_info_local.
            Gson().toJson(strings, strings::class.java, writer)
            dialog.viewModel.execute(dialog.viewModel.iapApi.fetchLocalVipScheme(writer.toString()), R.id.get_pay_info_local)
            dialog.autoShow = false
        }
    }
}
