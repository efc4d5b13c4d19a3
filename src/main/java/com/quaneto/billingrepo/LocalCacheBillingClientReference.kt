package com.quaneto.billingrepo

import com.quaneto.billingrepo.localdb.LocalBillingDb
import kotlin.reflect.KMutableProperty0

/** Bound reference to the repository's local billing cache. */
class LocalCacheBillingClientReference(repository: BillingRepository) :
    KMutableProperty0<LocalBillingDb?> by repository::localCacheBillingClient
