package app.billing

/** A product to ask Play about: its id, and type 1 for a subscription, else an in-app product. */
data class BillingProduct(val productId: String, val type: Int)
