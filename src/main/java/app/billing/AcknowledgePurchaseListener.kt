/*
 * Handles the billing client's answer to acknowledging a non-consumable purchase and reports it
 * through the repository's LiveData. On OK the captured purchase is posted to completedPurchases,
 * SERVICE_DISCONNECTED is only logged with nothing posted, and any other code posts the
 * BillingResult to billingErrors.
 */
package app.billing

import android.util.Log
import com.quaneto.billingrepo.BillingRepository
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

/**
 * 非消耗性商品确认购买的结果回调
 */
class AcknowledgePurchaseListener(private val purchase: Purchase, private val repository: BillingRepository) : AcknowledgePurchaseResponseListener {

    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> Log.d("BillingRepository", "acknowledgeNonConsumablePurchasesAsync response is ${billingResult.debugMessage}, ${purchase.sku}")
            BillingClient.BillingResponseCode.OK -> {
                // The logged isAcknowledged comes from the Purchase object given at construction,
                // so it may still read false after a successful acknowledgement.
                Log.d("BillingRepository", "acknowledgeNonConsumablePurchasesAsync OK for ${purchase.sku}, isAcknowledged:${purchase.isAcknowledged}")
                repository.completedPurchases.postValue(purchase)
            }
            else -> {
                Log.d("BillingRepository", "acknowledgeNonConsumablePurchasesAsync response is ${billingResult.debugMessage}, ${purchase.sku}")
                repository.billingErrors.postValue(billingResult)
            }
        }
    }
}
