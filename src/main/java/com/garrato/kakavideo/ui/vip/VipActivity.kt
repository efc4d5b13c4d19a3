/*
 * Runs the VIP purchase screen: it plays a looping preview video, opens the agreement pages and
 * drives Google Play purchases through a BillingViewModel shared with VipViewModel. initData wires
 * the billing callbacks and then calls requestVipCenter. VipViewModel answers through its signals,
 * and a value on payDetailSignal starts launchPurchase. A purchase whose sku matches selectedSku
 * is sent to the server for verification under R.id.verify_order. Non-OK billing results are
 * logged to Firebase and offer a retry dialog.
 */
package com.garrato.kakavideo.ui.vip

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import app.base.BaseViewModelActivity
import app.billing.BillingCallback
import app.billing.BillingViewModel
import app.databinding.VipBaseBinding
import app.image.HelpUrls
import app.vip.ui.LoopingPreparedListener
import app.vip.ui.RenderStartListener
import billing.db.AugmentedSkuDetails
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.garrato.kakavideo.BR
import com.garrato.kakavideo.R
import com.garrato.kakavideo.bean.PayBean
import com.garrato.kakavideo.support.Logcat
import com.garrato.kakavideo.ui.personal.HelpWebviewActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.util.ViewUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.google.gson.Gson

class VipActivity : BaseViewModelActivity<VipBaseBinding, VipViewModel>(){

    /**
     * Assigned in initData; reading any of these three before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var billingViewModel:BillingViewModel
    private lateinit var logger:AppEventsLogger
    private lateinit var mFirebaseAnalytics: FirebaseAnalytics
    private val logcat = Logcat(VipActivity::class.java.simpleName)
    private val gson = Gson()
    /**
     * The last SKU passed to launchPurchase. Purchase updates for any other sku are ignored, and
     * the retry dialog relaunches this one.
     */
    private var selectedSku: AugmentedSkuDetails? = null
    /**
     * Built on the first failed result and reused with show() afterwards; onDestroy dismisses it
     * if it is still showing.
     */
    private var payFailedDialog :android.app.Dialog ? = null
    private val TAG = "VipActivity"

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_vip
    }




    override fun getVariableId(): Int {
        return BR.viewModel
    }

    override fun initViews() {
        binding.ivBack.setOnClickListener(
            ButtonClickListener(
                0,
                this
            ));
        binding.tvPrice.setOnClickListener(
            ButtonClickListener(
                1,
                this
            ));
        binding.tvDesc.setOnClickListener(
            ButtonClickListener(
                2,
                this
            ));
    }

    override fun initListeners() {
        // Every refresh signal ends the pull-to-refresh animation, whatever value it carries.
        viewModel.signals.refreshSignal.observe(this, object : Observer<Any> {
            override fun onChanged(`object`: Any?) {
                binding.refreshLayout.finishRefresh()

            }
        })
        viewModel.signals.videoUrlSignal.observe(this, object : Observer<String> {
            override fun onChanged(`object`: String?) {
                val video = `object` as String
                // The prepared and info listeners are attached before start so they apply to this
                // playback; RenderStartListener gets the cover image view.
                binding.videoView.setVideoPath(video)
                binding.videoView.setOnPreparedListener(LoopingPreparedListener)
                binding.videoView.setOnInfoListener(RenderStartListener(binding.ivCover))
                binding.videoView.start()
            }
        })

        viewModel.signals.payDetailSignal.observe(this, object : Observer<AugmentedSkuDetails> {
            override fun onChanged(`object`: AugmentedSkuDetails?) {
                // The !! requires a non-null SKU and throws if null is posted.
                launchPurchase(`object`!!)
            }
        })
    }







     /**
      * Nested, not inner, so it holds the activity explicitly. kind picks the action: 1 opens the
      * membership agreement and 2 the privacy policy, both in HelpWebviewActivity, and 0 logs the
      * close and finishes.
      */
     class ButtonClickListener(
        private val kind: Int,
        private val target: VipActivity
    ) : View.OnClickListener {

         override fun onClick(view: View) {
            when (kind) {
                1 -> {
                    val intent = Intent(target, HelpWebviewActivity::class.java)
                    intent.putExtra("title", "Membership Agreement")
                    intent.putExtra("url", HelpUrls.serviceAgreementUrl)
                    target.startActivity(intent)
                }
                2 -> {
                    val intent = Intent(target, HelpWebviewActivity::class.java)
                    intent.putExtra("title", "Privacy policy")
                    intent.putExtra("url", HelpUrls.privacyPolicyUrl)
                    target.startActivity(intent)
                }
                0 ->   {
                    // Reaches the private logger through target, which Kotlin allows from a nested
                    // class; initData must already have set it.
                    target.logger.logEvent("VIP_CloseButton", null)
                    target.finish()
                }
                else -> throw NullPointerException()
            }
        }
    }



    override fun initData() {


        logger = AppEventsLogger.newLogger(this)
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)



        // Scoped to this activity and handed to VipViewModel before the observers are registered
        // and before requestVipCenter, so both share one billing instance.
        billingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)
        viewModel.billingViewModel = billingViewModel

        billingViewModel.observe(this, object : BillingCallback {
            // Caches each SKU keyed by its sku id, for lookup when a purchase arrives; a null list
            // leaves the cache unchanged.
            override fun onSkuDetailsChanged(list:List<AugmentedSkuDetails>?) {

                Log.d(TAG, "AllSkuDetailsListLiveData onChanged $list")
                if(list != null){
                    list.forEach {
                        viewModel.payDetailCache.put(it.sku, it)
                    }
                }
            }

            override fun onPurchaseChanged(purchase:Purchase?) {

                Log.d(TAG, "purchaseLiveData onChanged $purchase")
                // Reacts only to a purchase for the SKU this screen launched. For example, with
                // selectedSku "a", a purchase for "b" is logged and ignored.
                if (purchase != null && selectedSku != null && purchase.sku == selectedSku?.sku) {
                    val augSkuDetails = viewModel.payDetailCache.get(purchase.sku)
                    logcat.debug("augSkuDetails:  ${augSkuDetails?.originalJson}")
                    // The cached SKU's originalJson is parsed into PayBean, which supplies the
                    // currency code, price and productId for the verification call, so the sku
                    // must already be in payDetailCache.
                    val bean = gson.fromJson(
                        augSkuDetails?.originalJson,
                        PayBean::class.java
                    )
                    // Product and receipt are stored on the view model together with the verify
                    // request.
                    viewModel.product = bean
                    viewModel.receipt = purchase
                    viewModel.execute(
                            viewModel.iapApi.verifyGooglePurchase(bean.price_currency_code, bean.price, bean.productId, 3, 0, purchase.purchaseToken), R.id.verify_order
                        )
                } else {
                    Log.d(TAG, "purchaseLiveData onChanged ignore")
                }


            }


            override fun onResultChanged(result: BillingResult?) {
                Log.d(TAG, "resultLiveData onChanged ${result?.responseCode}, ${result?.debugMessage}")
                // A null or OK result needs no handling; only failures go on to logging and the
                // retry dialog.
                if (result == null || result.responseCode == BillingClient.BillingResponseCode.OK) {
                    return
                }
                // The bundle sent with each Firebase event carries the response code and the debug
                // message.
                val bundle = Bundle()
                bundle.putInt("code", result.responseCode)
                bundle.putString("msg", result.debugMessage)
                when (result.responseCode) {
                    BillingClient.BillingResponseCode.USER_CANCELED ->  //支付被取消
                        mFirebaseAnalytics.logEvent("Vip购买页_支付取消", bundle)
                    // SERVICE_UNAVAILABLE and BILLING_UNAVAILABLE share the "not supported" event,
                    // and every other failure code goes to the general failure event.
                    BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE, BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> mFirebaseAnalytics.logEvent("Vip购买页_支付不支持", bundle)
                    else -> mFirebaseAnalytics.logEvent("Vip购买页_支付失败", bundle)
                }
                // Runs for every non-OK result, cancellation included.
                dismissDialog()

                // The retry dialog appears only after a purchase was launched here. Its callback
                // reads selectedSku when tapped, so it retries the latest selection.
                if (selectedSku != null) {
                      if(payFailedDialog == null) {

                          payFailedDialog = ViewUtils.showPayFailedDialog(this@VipActivity) {
                              selectedSku?.let { sku ->
                                  launchPurchase(sku)
                              }
                          }


                      } else {
                          payFailedDialog?.show()
                      }

                }
            }




        })


        viewModel.requestVipCenter()

    }

    /**
     * Shows a waiting message, starts the billing flow with this activity, then records the SKU so
     * onPurchaseChanged and the retry dialog can match it.
     */
    private fun launchPurchase(s:AugmentedSkuDetails) {
        showLoading(resources.getString(R.string.please_waiting))
        billingViewModel.purchase(this, s)
        selectedSku = s
    }

    /**
     * A dialog still showing is dismissed before the window goes away, which avoids a
     * leaked-window error.
     */
    override fun onDestroy() {

        if (null != payFailedDialog) {
            if (payFailedDialog!!.isShowing()) {
                payFailedDialog!!.dismiss()
            }
        }
        super.onDestroy()
    }


    override fun onPause() {
        // The cover is made fully opaque while the video is paused; onResume only restarts
        // playback.
        binding.videoView.pause()
        binding.ivCover.alpha = 1f
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.videoView.start()
    }



}
