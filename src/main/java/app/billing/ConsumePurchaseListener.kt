package app.billing

import android.util.Log
import com.quaneto.billingrepo.BillingRepository
import h.a.a.a.a0
import h.a.a.a.b0
import h.a.a.a.x

/**
 * 消耗性商品消耗结果的回调
 */
class ConsumePurchaseListener(private val purchase: b0, private val repository: BillingRepository) : a0 {

    override fun a(billingResult: x, purchaseToken: String?) {
        when (billingResult.a) {
            -1 -> Log.d("BillingRepository", "handleConsumablePurchasesAsync response is ${billingResult.b}")
            0 -> repository.completedPurchases.h(purchase)
            else -> {
                Log.w("BillingRepository", billingResult.b)
                repository.billingErrors.h(billingResult)
            }
        }
    }
}
