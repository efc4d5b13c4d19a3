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
import billing.db.SkuDetails
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.garrato.kakavideo.R
import com.garrato.kakavideo.bean.PayBean
import com.garrato.kakavideo.support.Logcat
import com.garrato.kakavideo.ui.personal.HelpWebviewActivity
import e.q.d0
import e.q.v
import h.a.a.a.b0
import h.a.a.a.x
import h.f.b.e.d.o.o_2
import h.f.d.i_2

class VipActivity : BaseViewModelActivity<VipBaseBinding, VipViewModel>(){

    private lateinit var billingViewModel:BillingViewModel
    private lateinit var logger:AppEventsLogger
    private lateinit var mFirebaseAnalytics: FirebaseAnalytics
    private val logcat = Logcat(VipActivity::class.java.simpleName)
    private val gson = i_2()
    private var selectedSku: SkuDetails? = null
    private var loadingDialog2 :android.app.Dialog ? = null
    private val TAG = "VipActivity"

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_vip
    }




    override fun getVariableId(): Int {
        return 2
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
        viewModel.getSignals().a.observe(this, object : v<Any> {
            override fun a(`object`: Any?) {
                binding.refreshLayout.q()

            }
        })
        viewModel.getSignals().b.observe(this, object : v<Any> {
            override fun a(`object`: Any?) {
                val video = `object` as String
                binding.videoView.setVideoPath(video)
                binding.videoView.setOnPreparedListener(LoopingPreparedListener)
                binding.videoView.setOnInfoListener(RenderStartListener(binding.ivCover))
                binding.videoView.start()
            }
        })

        viewModel.getSignals().c.observe(this, object : v<SkuDetails> {
            override fun a(`object`: SkuDetails?) {
                launchPurchase(`object`!!)
            }
        })
    }







     class ButtonClickListener(
        private val kind: Int,
        private val target: VipActivity
    ) : View.OnClickListener {

         override fun onClick(view: View) {
            when (kind) {
                1 -> {
                    val intent = Intent(target, HelpWebviewActivity::class.java)
                    intent.putExtra("title", "Membership Agreement")
                    intent.putExtra("url", HelpUrls.helpUrl4)
                    target.startActivity(intent)
                }
                2 -> {
                    val intent = Intent(target, HelpWebviewActivity::class.java)
                    intent.putExtra("title", "Privacy policy")
                    intent.putExtra("url", HelpUrls.helpUrl5)
                    target.startActivity(intent)
                }
                0 ->   {
                    target.logger.a_4.f("VIP_CloseButton", null)
                    target.finish()
                }
                else -> throw NullPointerException()
            }
        }
    }



    override fun initData() {


        logger = AppEventsLogger.newLogger(this)
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)



        billingViewModel = d0(this).a(BillingViewModel::class.java)
        viewModel.billingViewModel = billingViewModel

        billingViewModel.c(this, object : BillingCallback {
            override fun onSkuDetailsChanged(list:List<SkuDetails>?) {

                Log.d(TAG, "AllSkuDetailsListLiveData onChanged $list")
                if(list != null){
                    list.forEach {
                        viewModel.getPayDetailCache().put(it.productId, it)
                    }
                }
            }

            override fun onPurchaseChanged(p:b0?) {

                Log.d(TAG, "purchaseLiveData onChanged $p")
                if (p != null && selectedSku != null && p.c() == selectedSku?.productId) {
                    val augSkuDetails = viewModel.getPayDetailCache()!!.get(p.c())
                    logcat.debug("augSkuDetails:  ${augSkuDetails?.getJsonData()}")
                    val bean = gson.e(
                        augSkuDetails?.getJsonData(),
                        PayBean::class.java
                    )
                    viewModel.product = bean
                    viewModel.receipt = p
                    viewModel.execute(
                            viewModel.getIapApi().verifyGooglePurchase(bean.price_currency_code, bean.price, bean.productId, 3, 0, p.b()), R.id.verify_order
                        )
                } else {
                    Log.d(TAG, "purchaseLiveData onChanged ignore")
                }


            }


            override fun onResultChanged(x1: x?) {
                Log.d(TAG, "resultLiveData onChanged ${x1?.a}, ${x1?.b}")
                if (x1 == null || x1.a == 0) {
                    return
                }
                val bundle = Bundle()
                bundle.putInt("code", x1.a)
                bundle.putString("msg", x1.b)
                when (x1.a) {
                    1 ->  //支付被取消
                        mFirebaseAnalytics.a("Vip购买页_支付取消", bundle)
                    2, 3 -> mFirebaseAnalytics.a("Vip购买页_支付不支持", bundle)
                    else -> mFirebaseAnalytics.a("Vip购买页_支付失败", bundle)
                }
                dismissDialog()

                if (selectedSku != null) {
                      if(loadingDialog2 == null) {

                          loadingDialog2 = o_2.N0(this@VipActivity) {
                              selectedSku?.let { sku ->
                                  launchPurchase(sku)
                              }
                          }


                      } else {
                          loadingDialog2?.show()
                      }

                }
            }




        })


        viewModel.requestVipCenter()

    }

    private fun launchPurchase(s:SkuDetails) {
        showLoading(resources.getString(R.string.please_waiting))
        billingViewModel.d(this, s)
        selectedSku = s
    }

    override fun onDestroy() {

        if (null != loadingDialog2) {
            if (loadingDialog2!!.isShowing()) {
                loadingDialog2!!.dismiss()
            }
        }
        super.onDestroy()
    }


    override fun onPause() {
        binding.videoView.pause()
        binding.ivCover.alpha = 1f
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.videoView.start()
    }



}
