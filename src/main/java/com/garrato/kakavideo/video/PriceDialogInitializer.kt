/*
 * A singleton function object that builds a new VipPriceDialog on each call.
 */
package com.garrato.kakavideo.video

import com.garrato.kakavideo.video.dialog.VipPriceDialog

object PriceDialogInitializer : () -> VipPriceDialog {
    override fun invoke(): VipPriceDialog {
        return VipPriceDialog()
    }
}
