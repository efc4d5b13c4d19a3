package app.video.ui.vipdialog

import app.billing.db.SkuDetailsEntity
import com.garrato.kakavideo.R
import com.garrato.kakavideo.video.VideoPagerActivity
import com.garrato.kakavideo.video.dialog.VipPriceDialog
import e.q.v
import h.f.d.i_2
import java.io.StringWriter
import java.util.ArrayList

class SkuDetailsObserver<T>(private val activity: VideoPagerActivity, private val dialog: VipPriceDialog) : v<T> {

    override fun a(skuDetailsList: T) {
        dialog.LOG.value.debug("AllSkuDetailsListLiveData onChanged $skuDetailsList")
        if (skuDetailsList == null || (skuDetailsList as List<*>).isEmpty()) {
            return
        }
        if (dialog.autoShow) {
            val map = activity.productMap!!
            for (skuItemViewModel in dialog.viewModel.goodsItems) {
                val skuDetails = map[skuItemViewModel.bean.get()?.android_product_id] ?: continue
                skuItemViewModel.bean.get()?.let { it.price = skuDetails.price }
                skuItemViewModel.bean.notifyChange()
            }
            // 收集本地查询到的商品ID
            val skuDetailsEntities = skuDetailsList as List<SkuDetailsEntity>
            val strings = ArrayList<String>()
            for (skuDetailsEntity in skuDetailsEntities) {
                val sku = skuDetailsEntity.productId ?: continue
                strings.add(sku)
            }
            val writer = StringWriter()
            i_2().k(strings, strings::class.java, writer)
            dialog.viewModel.request(dialog.viewModel.iapApi.value.fetchVipScheme(writer.toString()), R.id.get_pay_info_local)
            dialog.autoShow = false
        }
    }
}
