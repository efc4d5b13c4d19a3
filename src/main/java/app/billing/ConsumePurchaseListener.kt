/*
 * Handles the result of consuming a consumable purchase, matching the acknowledgement listener. OK
 * posts the captured purchase to the repository's completedPurchases, SERVICE_DISCONNECTED is only
 * logged, and any other code logs a warning and posts the result to billingErrors.
 */
package app.billing

import android.util.Log
import com.quaneto.billingrepo.BillingRepository
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase

/**
 * 消耗性商品消耗结果的回调
 */
class ConsumePurchaseListener(private val purchase: Purchase, private val repository: BillingRepository) : ConsumeResponseListener {

    override fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String?) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> Log.d("BillingRepository", "handleConsumablePurchasesAsync response is ${billingResult.debugMessage}")
            // The purchaseToken argument is not read here, so observers receive the Purchase given
            // at construction.
            BillingClient.BillingResponseCode.OK -> repository.completedPurchases.postValue(purchase)
            else -> {
                Log.w("BillingRepository", billingResult.debugMessage)
                repository.billingErrors.postValue(billingResult)
            }
        }
    }
}
