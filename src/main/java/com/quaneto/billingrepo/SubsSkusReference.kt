package com.quaneto.billingrepo

import kotlin.reflect.KMutableProperty0

/** Bound reference to the repository's subscription SKU set. */
class SubsSkusReference(repository: BillingRepository) :
    KMutableProperty0<MutableSet<String>> by repository::SUBS_SKUS
