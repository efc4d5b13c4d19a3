/*
 * A no-title dialog in the BottomDialog style that lists VIP plans, bound to VipPriceViewModel
 * through the dialog_vip_price layout. Its listeners observe the view model's productList and
 * payState events and, when a host is set, the host's sku details from the billing repository.
 * initData either loads the scheme cached in MyApplication or fetches it, and the fetched result
 * arrives in the view model's onSuccess under get_pay_info.
 */
package com.garrato.kakavideo.video.dialog

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.base.viewmodel.BaseDialogFragment
import app.databinding.VipPriceBaseBinding
import com.garrato.kakavideo.BR
import com.garrato.kakavideo.R
import com.garrato.kakavideo.support.Logcat
import com.garrato.kakavideo.video.VideoPagerActivity
import com.garrato.kakavideo.basic.MyApplication
import app.video.ui.vipdialog.PurchaseListObserver
import app.video.ui.vipdialog.SelectedSkuObserver
import app.video.ui.vipdialog.SkuDetailsObserver
import app.video.ui.vipdialog.VipPriceDismissClickListener

class VipPriceDialog : BaseDialogFragment<VipPriceBaseBinding, VipPriceViewModel>() {
    val logcat: Logcat by lazy { Logcat.forClass(this) }

    /**
     * host must be set before initListeners runs, or the sku details observer is never attached.
     */
    var host: VideoPagerActivity? = null
    var autoShow = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog)
    }

    override fun getLayoutId() = R.layout.dialog_vip_price

    override fun getVariableId() = BR.viewModel

    override fun initListeners() {
        binding.ivClose.setOnClickListener(VipPriceDismissClickListener(this))
        viewModel.state.productList.observe(this, PurchaseListObserver(this))
        viewModel.state.payState.observe(this, SelectedSkuObserver<Any?>(this))
        host?.let { it.billingViewModel.repository.allSkuDetailsListLiveData.observe(this, SkuDetailsObserver(it, this)) }
    }

    override fun initData() {
        // Using the cached scheme skips the network call. Otherwise loadGoods runs later, once the
        // fetch succeeds.
        if (MyApplication.vipScheme != null) {
            viewModel.loadGoods(MyApplication.vipScheme)
        } else {
            viewModel.execute(viewModel.iapApi.fetchVipScheme(), R.id.get_pay_info)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
