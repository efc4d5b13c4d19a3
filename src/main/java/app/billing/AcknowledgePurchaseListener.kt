package app.billing

import android.util.Log
import com.quaneto.billingrepo.BillingRepository
import h.a.a.a.b
import h.a.a.a.b0
import h.a.a.a.x

/**
 * 非消耗性商品确认购买的结果回调
 */
class AcknowledgePurchaseListener(private val purchase: b0, private val repository: BillingRepository) : b {

    override fun a(billingResult: x) {
        when (billingResult.a) {
            -1 -> Log.d("BillingRepository", "acknowledgeNonConsumablePurchasesAsync response is ${billingResult.b}, ${purchase.c()}")
            0 -> {
                Log.d("BillingRepository", "acknowledgeNonConsumablePurchasesAsync OK for ${purchase.c()}, isAcknowledged:${purchase.c.optBoolean("acknowledged", true)}")
                repository.completedPurchases.h(purchase)
            }
            else -> {
                Log.d("BillingRepository", "acknowledgeNonConsumablePurchasesAsync response is ${billingResult.b}, ${purchase.c()}")
                repository.billingErrors.h(billingResult)
            }
        }
    }
}
