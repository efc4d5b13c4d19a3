package com.garrato.kakavideo.video.dialog

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.base.viewmodel.BaseDialogFragment
import app.databinding.VipPriceBaseBinding
import com.garrato.kakavideo.R
import com.garrato.kakavideo.support.Logcat
import com.garrato.kakavideo.video.VideoPagerActivity

class VipPriceDialog : BaseDialogFragment<VipPriceBaseBinding, VipPriceViewModel>() {
    private val logcat: Logcat by lazy { Logcat.forClass(this) }

    var host: VideoPagerActivity? = null
    var autoShow = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
