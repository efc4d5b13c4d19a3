/*
 * Passes each new product list to the host's billing view model for querying. Without a host or
 * view model, the change is dropped.
 */
package app.video.ui.vipdialog

import app.billing.BillingProduct
import com.garrato.kakavideo.video.dialog.VipPriceDialog
import androidx.lifecycle.Observer

class PurchaseListObserver<T>(private val dialog: VipPriceDialog) : Observer<T> {

    override fun onChanged(purchases: T) {
        dialog.host?.billingViewModel?.queryProducts(purchases as MutableList<BillingProduct>)
    }
}
