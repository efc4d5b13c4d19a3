package com.garrato.kakavideo.video

import com.garrato.kakavideo.video.dialog.VipPriceDialog

object VideoPagerActivityPriceDialogClosure2 : () -> VipPriceDialog {
    override fun invoke(): VipPriceDialog {
        return VipPriceDialog()
    }
}
