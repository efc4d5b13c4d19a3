/*
 * Ignores the observed value and reads the dialog view model's selected product ID instead. It
 * looks that ID up in the host's product map and starts a purchase with the matching SKU details.
 * A missing selection, host or map entry does nothing.
 */
package app.video.ui.vipdialog

import com.garrato.kakavideo.video.dialog.VipPriceDialog
import androidx.lifecycle.Observer

class SelectedSkuObserver<T>(private val dialog: VipPriceDialog) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val selectedSku = dialog.viewModel.selectedProductId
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
