package app.billing

import android.util.Log
import com.quaneto.billingrepo.BillingRepository
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase

/**
 * 消耗性商品消耗结果的回调
 */
class ConsumePurchaseListener(private val purchase: Purchase, private val repository: BillingRepository) : ConsumeResponseListener {

    override fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String?) {
        when (billingResult.responseCode) {
            -1 -> Log.d("BillingRepository", "handleConsumablePurchasesAsync response is ${billingResult.debugMessage}")
            0 -> repository.completedPurchases.postValue(purchase)
            else -> {
                Log.w("BillingRepository", billingResult.debugMessage)
                repository.billingErrors.postValue(billingResult)
            }
        }
    }
}
