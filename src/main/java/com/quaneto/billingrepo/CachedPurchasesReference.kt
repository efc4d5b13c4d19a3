package com.quaneto.billingrepo

import com.android.billingclient.api.Purchase
import kotlin.reflect.KMutableProperty0

/** Bound reference to the repository's cached purchases. */
class CachedPurchasesReference(repository: BillingRepository) :
    KMutableProperty0<HashSet<Purchase>> by repository::cachedPurchases
