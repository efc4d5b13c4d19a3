/*
 * Splits a product list by type and asks the repository for the SKU details of each group, in-app
 * products first and subscriptions second.
 */
package app.billing

import com.android.billingclient.api.BillingClient
import com.quaneto.billingrepo.BillingRepository

class QueryPurchasesTask(private val repository: BillingRepository, private val purchases: List<BillingProduct>?) : Runnable {

    override fun run() {
        val goodsIdList = mutableListOf<String>()
        val subIdList = mutableListOf<String>()
        // A null or empty list still leads to both queries, each with an empty ID list.
        if (!purchases.isNullOrEmpty()) {
            for (info in purchases) {
                // 类型为1的是订阅商品
                if (info.type == 1) {
                    subIdList.add(info.productId)
                } else {
                    goodsIdList.add(info.productId)
                }
            }
        }
        repository.querySkuDetailsAsync(BillingClient.SkuType.INAPP, goodsIdList)
        repository.querySkuDetailsAsync(BillingClient.SkuType.SUBS, subIdList)
    }
}
