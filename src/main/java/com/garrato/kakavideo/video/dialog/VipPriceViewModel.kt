/*
 * Holds the VIP plan list for the price dialog and the events that drive billing. A scheme,
 * fetched from the pay API or taken from the MyApplication cache, goes through loadGoods.
 * loadGoods rebuilds goodsItems for the list, publishes matching BillingProduct entries on
 * productList and selects the first plan. selectProduct records the chosen id and sets the
 * selected flag only on items with that product id. Clicking the pay button fires payState, and
 * the agreement and privacy links open HelpWebviewActivity.
 */
package com.garrato.kakavideo.video.dialog

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import app.billing.BillingProduct
import app.base.callback.Consumer
import app.base.callback.Dispatcher
import app.base.livedata.SingleLiveEvent
import app.base.viewmodel.BaseViewModel
import com.garrato.kakavideo.BR
import com.garrato.kakavideo.R
import app.api.PayApi
import app.api.UserApi
import com.garrato.kakavideo.basic.MyApplication
import com.garrato.kakavideo.bean.VipSchemeBean
import app.image.HelpUrls
import com.garrato.kakavideo.ui.personal.HelpWebviewActivity
import app.video.ui.vipdialog.SkuItemViewModel
import me.tatarka.bindingcollectionadapter2.ItemBinding

class VipPriceViewModel(application: Application) : BaseViewModel(application) {
    var state = LiveDataHolder()

    class LiveDataHolder {
        var productList: SingleLiveEvent<List<BillingProduct>> = SingleLiveEvent()
        var payState: SingleLiveEvent<Any?> = SingleLiveEvent()
    }

    var selectedProductId: String? = null
    //Data
    var goodsItems: ObservableList<SkuItemViewModel> = ObservableArrayList()
    //View
    val itemBinding = ItemBinding.of<SkuItemViewModel>(BR.viewModel, R.layout.layout_vip_scheme_item)

    private val userApi by lazy { createService(UserApi::class.java) }
    val iapApi by lazy { createService(PayApi::class.java) }

    override fun onSuccess(id: Int, data: Any?, msg: String?, extra: String?) {
        when (id) {
            // Refreshes the scheme in place: each new goods entry replaces the bean of any
            // existing item with the same product id, and no items are added or removed. The cache
            // is updated even when the new goods list is empty.
            R.id.get_pay_info_local -> {
                val bean = data as VipSchemeBean.DataBean?
                MyApplication.vipScheme = bean
                if (bean?.getGoods_list().isNullOrEmpty()) {
                    return
                }
                bean?.getGoods_list()?.forEach { item ->
                    goodsItems.forEach {
                        if (item.getAndroid_product_id() == it.bean.get()?.getAndroid_product_id()) {
                            it.bean.set(item)
                        }
                    }
                }
            }
            // A freshly fetched scheme replaces the cache and rebuilds the whole list.
            R.id.get_pay_info -> {
                MyApplication.vipScheme = data as VipSchemeBean.DataBean?
                loadGoods(MyApplication.vipScheme)
            }
        }
    }

    override fun logError(requestId: Int, error: Any?, msg: String?) {
        super.logError(requestId, error, msg)
    }

    /**
     * A null or empty goods list returns early and keeps the old items and the old selection.
     */
    fun loadGoods(bean: VipSchemeBean.DataBean?) {
        if (bean?.getGoods_list().isNullOrEmpty())
            return
        goodsItems.clear()
        val items = ArrayList<BillingProduct>()
        bean?.getGoods_list()?.forEach {
            goodsItems.add(SkuItemViewModel(this, it))
            // Each plan gives one BillingProduct built from its Android product id, with 1 as the
            // second argument.
            items.add(BillingProduct(it.getAndroid_product_id(), 1))
        }
        if (! items.isNullOrEmpty())
            state.productList.value = items
        // Example: goods [a, b] call selectProduct(a), so a is marked selected and b is not.
        if (goodsItems.isNotEmpty()) {
            goodsItems[0].bean.get()?.getAndroid_product_id()?.let { selectProduct(it) }
        }
    }

    fun selectProduct(skuId: String?) {
        selectedProductId = skuId
        goodsItems.forEach {
            it.selected.set(skuId == it.bean.get()?.getAndroid_product_id())
        }
    }

    var clickCommand: Dispatcher<View> = Dispatcher(object : Consumer<View> {
        @SuppressLint("NonConstantResourceId")
        override fun accept(view: View) {
            when (view.id) {
                // The event value is null; the chosen plan is read from selectedProductId, not
                // from the event.
                R.id.payment -> state.payState.value = null
                R.id.tv_agreement -> {
                    val bundle = Bundle().apply { putString("title", "Service Agreement"); putString("url", HelpUrls.serviceAgreementUrl) }
                    navigate(HelpWebviewActivity::class.java, bundle)
                }
                R.id.tv_privacy -> {
                    val bundle = Bundle().apply { putString("title", "Privacy Policy"); putString("url", HelpUrls.privacyPolicyUrl) }
                    navigate(HelpWebviewActivity::class.java, bundle)
                }
            }
        }
    })
}
