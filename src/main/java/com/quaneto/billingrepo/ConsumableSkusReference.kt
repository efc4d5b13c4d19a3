package com.quaneto.billingrepo

import kotlin.reflect.KMutableProperty0

/** Bound reference to the repository's consumable SKU set. */
class ConsumableSkusReference(repository: BillingRepository) :
    KMutableProperty0<MutableSet<String>> by repository::CONSUMABLE_SKUS
