package app.video.ui.vipdialog

import app.billing.PurchaseInfo
import com.garrato.kakavideo.video.dialog.VipPriceDialog
import e.q.v

class PurchaseListObserver<T>(private val dialog: VipPriceDialog) : v<T> {

    override fun a(purchases: T) {
        dialog.host?.billingViewModel?.querySkuDetails(purchases as MutableList<PurchaseInfo>)
    }
}
