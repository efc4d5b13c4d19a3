package com.quaneto.billingrepo

import androidx.lifecycle.LiveData
import billing.db.AugmentedSkuDetails
import com.quaneto.billingrepo.localdb.LocalBillingDb

/**
 * Initializer for the subscription SKU details LiveData: opens the local cache first if needed,
 * then returns the live list of cached subscription SKU details.
 */
class SubsSkuDetailsListLiveDataInitializer(private val repository: BillingRepository) :
    () -> LiveData<List<AugmentedSkuDetails>> {

     override fun invoke(): LiveData<List<AugmentedSkuDetails>> {

         // Opens the database itself, so the subscription list works even before
         // startDataSourceConnections.
         if (repository.localCacheBillingClient == null) {
             repository.localCacheBillingClient = LocalBillingDb.getInstance(repository.context)
         }
         // getInstance returns the same database either way.
         return repository.localCacheBillingClient!!.skuDetailsDao().getSubscriptionSkuDetails()
    }
}
