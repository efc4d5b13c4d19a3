package app.billing

import billing.db.AugmentedSkuDetails
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

/** What a screen hears from billing: completed purchases, the products' details, and errors. */
interface BillingCallback {
    /**
     * Any argument may be null; handlers must check.
     */
    fun onPurchaseChanged(purchase: Purchase?)

    fun onSkuDetailsChanged(list: List<AugmentedSkuDetails>?)

    fun onResultChanged(result: BillingResult?)
}
