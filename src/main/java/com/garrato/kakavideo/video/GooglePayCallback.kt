/*
 * Handles billing updates for a VideoPagerActivity and keeps all of its state on that activity.
 * Sku details that arrive fill productMap. onPurchaseChanged later reads that map to turn a
 * purchase into a server verification request, so details for a sku must be in the map before its
 * purchase arrives. A failed billing result logs an analytics event chosen by its response code
 * and closes the loading dialog. It then offers a retry dialog that calls purchase again for the
 * selected product.
 */
package com.garrato.kakavideo.video

import android.os.Bundle
import android.util.Log
import android.widget.Toast
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import app.billing.BillingCallback
import billing.db.AugmentedSkuDetails
import com.garrato.kakavideo.basic.MyApplication
import com.garrato.kakavideo.bean.PayBean
import app.util.ViewUtils

class GooglePayCallback(val activity: VideoPagerActivity) : BillingCallback {
    //purchaseLiveData
    override fun onPurchaseChanged(purchase: Purchase?) {
        Log.d(activity.logTag, "purchaseLiveData onChanged $purchase")
        // Only a purchase of the sku the user selected on this screen is verified, and any other
        // purchase is ignored.
        if (purchase != null && activity.selectedProduct != null && purchase.sku == activity.selectedProduct?.sku) {
            // The request fields come from the stored sku details JSON, parsed as a PayBean, not
            // from the Purchase itself.
            val bean = activity.gson.fromJson(activity.productMap[purchase.sku]?.originalJson, PayBean::class.java)
            val params = com.garrato.kakavideo.support.RequestParams()
            params.add("currency", bean.getPrice_currency_code())
            params.add("money", bean.getPrice())
            params.add("sku", bean.getProductId())
            params.add("purchase_token", purchase.purchaseToken)
            params.add("from_type", "1")
            params.add("from_resource_id", MyApplication.currentMaterialId.toString())
            // The server reply goes to the activity's payCallback, and from_resource_id links the
            // purchase to the material id held in MyApplication.
            activity.httpClient.post(activity.context, MyApplication.getInstance().baseUrl + "pay_google/google_verification", params, activity.payCallback)
            activity.pendingPay = bean
            activity.purchaseReceipt = purchase
            Toast.makeText(activity, "Waiting for valid", Toast.LENGTH_SHORT).show()
        }
    }

    //resultLiveData
    override fun onResultChanged(result: BillingResult?) {
        Log.d(activity.logTag, "resultLiveData onChanged " + result?.responseCode + ", " + result?.debugMessage)
        // An OK result does nothing here, and every failure logs its code and debug message in the
        // bundle.
        if (result != null && result.responseCode != BillingClient.BillingResponseCode.OK) {
            val bundle = Bundle()
            bundle.putInt("code", result.responseCode)
            bundle.putString("msg", result.debugMessage)
            when (result.responseCode) {
                BillingClient.BillingResponseCode.USER_CANCELED ->
                    activity.firebaseAnalytics.logEvent("视频购买页_支付取消", bundle)
                BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE, BillingClient.BillingResponseCode.BILLING_UNAVAILABLE ->
                    activity.firebaseAnalytics.logEvent("视频购买页_支付不支持", bundle)
                else ->
                    activity.firebaseAnalytics.logEvent("视频购买页_支付失败", bundle)
            }

            activity.loadingDialog?.let { if (it.isShowing) it.dismiss() }
            // With no selected product there is nothing to retry, so no dialog is shown.
            if (activity.selectedProduct == null) return
            // The retry dialog is built once and shown again on later failures. Its action buys
            // whichever product is selected when it is clicked.
            if (activity.pendingDialog == null) {
                activity.pendingDialog = ViewUtils.showPayFailedDialog(activity) { activity.selectedProduct?.let { activity.purchase(it) } }
            } else {
                activity.pendingDialog?.show()
            }
        }
    }

    //AllSkuDetailsListLiveData
    override fun onSkuDetailsChanged(list: List<AugmentedSkuDetails>?) {
        Log.d(activity.logTag, "AllSkuDetailsListLiveData onChanged $list")
        if (list != null) {
            // A later list overwrites entries with the same sku and never removes entries that are
            // already in the map.
            for (it in list) {
                activity.productMap[it.sku] = it
            }
        }
    }
}
