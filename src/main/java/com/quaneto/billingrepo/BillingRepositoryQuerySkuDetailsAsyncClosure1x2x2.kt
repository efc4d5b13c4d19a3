package com.quaneto.billingrepo

import kotlin.reflect.KMutableProperty0

/** Bound reference to the repository's subscription SKU set. */
class BillingRepositoryQuerySkuDetailsAsyncClosure1x2x2(repository: BillingRepository) :
    KMutableProperty0<MutableSet<String>> by repository::SUBS_SKUS
