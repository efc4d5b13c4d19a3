package app.video.ui.vipdialog

import com.garrato.kakavideo.video.dialog.VipPriceDialog
import com.garrato.kakavideo.video.dialog.VipPriceViewModel
import e.q.v

class SelectedSkuObserver<T>(private val dialog: VipPriceDialog) : v<Any?> {
    override fun a(value: Any?) {
        val selectedSku = (dialog.viewModel as VipPriceViewModel).selectedProductId
        if (selectedSku != null) {
            dialog.host?.productMap?.let {
                it[selectedSku]?.let { skuDetails ->
                    dialog.host?.let { host ->
                        host.purchase(skuDetails)
                    }
                }
            }
        }
    }
}
