/*
 * Backs a VIP purchase screen. It loads the VIP center page through the user API, fills observable
 * fields and a list of rolling image item view models for data binding, and asks the billing view
 * model to query the page's single product. The pay command looks up cached SKU details for the
 * current product id and emits them through a signal. A verified order triggers a user info
 * refresh and sends Kochava tracking events. Request results come back through onSuccess, keyed by
 * request id, and logError resets the refresh and progress state.
 */
package com.garrato.kakavideo.ui.vip

import android.app.Application
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import androidx.databinding.ObservableList
import com.garrato.kakavideo.BR
import com.garrato.kakavideo.R
import app.api.PayApi
import app.api.UserApi
import com.garrato.kakavideo.basic.NativeUser
import com.garrato.kakavideo.bean.OrderVerifyResponse
import com.garrato.kakavideo.bean.PayBean
import com.garrato.kakavideo.bean.UserInfoResponse
import com.garrato.kakavideo.bean.VipPageBean
import app.media.ToastUtils
import com.kochava.base.Tracker
import app.base.callback.Action
import app.base.callback.Dispatcher
import app.base.livedata.SingleLiveEvent
import app.base.viewmodel.BaseViewModel
import app.billing.BillingProduct
import app.billing.BillingViewModel
import app.vip.ui.RollImageItemViewModel
import billing.db.AugmentedSkuDetails
import com.android.billingclient.api.Purchase
import me.tatarka.bindingcollectionadapter2.ItemBinding

class VipViewModel(app: Application) : BaseViewModel(app) {

    /**
     * Must be assigned before a vip_center result arrives, because onSuccess calls queryProducts
     * on it directly.
     */
    lateinit var billingViewModel: BillingViewModel

    /**
     * Both product and receipt must be set before a verify_order success, or the tracking events
     * are skipped.
     */
    var product: PayBean? = null
    var receipt: Purchase? = null
    /**
     * The pay command looks entries up by productId; when there is no entry, the command emits
     * nothing.
     */
    val payDetailCache = HashMap<String?, AugmentedSkuDetails>()

    /**
     * Created on first use, so building the service is deferred until the first request.
     */
    val userApi: UserApi by lazy {
        createService(UserApi::class.java)
    }
    val iapApi: PayApi by lazy {
        createService(PayApi::class.java)
    }

    val isVip = ObservableField<Boolean>()
    val productDescField = ObservableField<String>()
    val productPrice = ObservableField<String>()
    val vipExpireDate = ObservableField<String>()
    var rollImages: ObservableList<RollImageItemViewModel> = ObservableArrayList()

    val itemBinding: ItemBinding<RollImageItemViewModel> = ItemBinding.of(BR.viewModel, R.layout.layout_vip_image_item)

    /**
     * Seeds the VIP state from the locally stored user so the screen shows something before the
     * network results overwrite it.
     */
    init {
        isVip.set(NativeUser.getInstance().isVip)
        vipExpireDate.set(NativeUser.getInstance().user?.vip_expire_date)
    }

    val nickname = ObservableField<String>(NativeUser.getInstance().user.nickname)

    var productId: String? = null
    var productDesc: String? = null

    /**
     * One-shot events for the view: a refresh finished, a video URL to play, and SKU details to
     * start a purchase with.
     */
    class Signals {
        val refreshSignal = SingleLiveEvent<Any>()
        val videoUrlSignal = SingleLiveEvent<String>()
        val payDetailSignal = SingleLiveEvent<AugmentedSkuDetails>()
    }

    var signals: Signals = Signals()
        private set

    /**
     * Kind 1 reloads the VIP center page; kind 0 emits the cached SKU details for payment.
     */
    var vipCenterCommand: Dispatcher<*> = Dispatcher<Any>(VipCommand(1, this))
    var payCommand: Dispatcher<*> = Dispatcher<Any>(VipCommand(0, this))

    /**
     * Picks its action by kind; any kind other than 0 or 1 throws.
     */
    class VipCommand(private val kind: Int, private val model: VipViewModel) : Action {
        override fun call() {
            when (kind) {
                0 -> {
                    val productId = model.productId
                    val payDetail = model.payDetailCache[productId]
                    if (payDetail != null) {
                        model.signals.payDetailSignal.value = payDetail
                    }
                }
                1 -> model.requestVipCenter()
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Routes each successful request by its id; ids not listed are ignored.
     */
    override fun onSuccess(id: Int, data: Any?, tag: String?, message: String?) {
        when (id) {
            R.id.get_user_info -> {
                NativeUser.getInstance().user = (data as UserInfoResponse).user_info
                isVip.set(NativeUser.getInstance().isVip)
                // Posting null dismisses the progress indicator.
                uiState.getProgressEvent().value = null
            }
            R.id.verify_order -> {
                //请求用户信息,以便更新vip到期时间和vip状态
                execute(userApi.fetchUserInfo(), R.id.get_user_info)
                // The user info refresh above is issued first, so VIP state still updates when the
                // response has a different type or product or receipt is missing.
                val verifyResponse = data as? OrderVerifyResponse ?: return
                if (product == null || receipt == null) {
                    return
                }
                //kochava事件
                when (verifyResponse.order_type) {
                    // Type 1 sends event 18 at price 0, type 2 sends event 19 at the real price,
                    // and type 3 sends event 6 without an identity link or user id. For example,
                    // price_amount_micros 4990000 / 1000000 gives 4.99. Any other type sends no
                    // event.
                    1 -> {
                        Tracker.setIdentityLink(Tracker.IdentityLink().add("Subscriber ID", receipt!!.orderId))
                        Tracker.sendEvent(
                                Tracker.Event(18)
                                        .setPrice(0.0)
                                        .setCurrency(product!!.price_currency_code)
                                        .setName(product!!.productId)
                                        .setUserId(NativeUser.getInstance().user!!.uid.toString())
                                        .setGooglePlayReceipt(receipt!!.originalJson, receipt!!.signature)
                        )
                    }
                    2 -> {
                        Tracker.setIdentityLink(Tracker.IdentityLink().add("Subscriber ID", receipt!!.orderId))
                        Tracker.sendEvent(
                                Tracker.Event(19)
                                        .setPrice(product!!.price_amount_micros.toDouble() / 1000000)
                                        .setCurrency(product!!.price_currency_code)
                                        .setName(product!!.productId)
                                        .setUserId(NativeUser.getInstance().user!!.uid.toString())
                                        .setGooglePlayReceipt(receipt!!.originalJson, receipt!!.signature)
                        )
                    }
                    3 -> {
                        Tracker.sendEvent(
                                Tracker.Event(6)
                                        .setPrice(product!!.price_amount_micros.toDouble() / 1000000)
                                        .setCurrency(product!!.price_currency_code)
                                        .setName(product!!.productId)
                                        .setGooglePlayReceipt(receipt!!.originalJson, receipt!!.signature)
                        )
                    }
                }
            }
            R.id.vip_center -> {
                val vipPage = data as VipPageBean
                // Cleared first so a repeated load replaces the images instead of appending
                // duplicates.
                rollImages.clear()
                vipPage.roll_image_list?.forEach {
                    val imageItem = RollImageItemViewModel(this@VipViewModel, it)
                    rollImages.add(imageItem)
                }
                productId = vipPage.android_product1_id
                productDesc = vipPage.android_product1_desc
                productDescField.set(productDesc)
                productPrice.set(vipPage.android_product1_price)
                vipExpireDate.set(vipPage.vip_expire_date)
                signals.videoUrlSignal.value = vipPage.video_url

                // Only vip_level 1 counts as VIP; any other value sets false.
                isVip.set(vipPage.vip_level == 1)

                //query product
                val products = ArrayList<BillingProduct>()
                productId?.let {
                    // Is_subscribe 1 maps to product type 1; any other value maps to 0.
                    products.add(BillingProduct(it, if (vipPage.android_product1_is_subscribe == 1) 1 else 0))
                }

                // Runs even with an empty list when the page has no product id.
                billingViewModel.queryProducts(products)

                // Tells the view the load finished, for example to stop a pull-to-refresh.
                signals.refreshSignal.value = null
            }
        }
    }

    override fun logError(id: Int, data: Any?, message: String?) {
        super.logError(id, data, message)
        when (id) {
            // A failed page load still ends the refresh so the view doesn't stay stuck loading.
            R.id.vip_center -> signals.refreshSignal.value = null
        }
        uiState.getProgressEvent().value = null
        message?.let {
            ToastUtils.show(it)
        }
    }

    /**
     * The result arrives in onSuccess or logError under the vip_center id.
     */
    fun requestVipCenter() {
        execute(userApi.fetchVipCenter(), R.id.vip_center)
    }
}
