/*
 * Closes the VIP price dialog on click, using dismissAllowingStateLoss so dismissal still works
 * after state is saved.
 */
package app.video.ui.vipdialog

import android.view.View
import com.garrato.kakavideo.video.dialog.VipPriceDialog

class VipPriceDismissClickListener(private val dialog: VipPriceDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismissAllowingStateLoss()
    }
}
