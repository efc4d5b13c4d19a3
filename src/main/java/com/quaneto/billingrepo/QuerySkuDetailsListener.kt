/*
 * Handles the billing library's answer to a SKU details query for one SKU type. On success, each
 * returned detail is written to the local cache on an IO coroutine, and another IO coroutine reads
 * the cached ids of that type into the repository's SKU sets. On failure, the result is logged and
 * posted to errorLiveData.
 */
package com.quaneto.billingrepo

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Receives the result from querySkuDetailsAsync.
 *
 * Stores each [SkuDetails] in the local cache, then collects the cached SKU ids of the
 * queried type into the repository's SKU sets.
 */
class QuerySkuDetailsListener(private val repository: BillingRepository, private  val skuType:String): SkuDetailsResponseListener {

    override fun onSkuDetailsResponse(
        billingResult: BillingResult,
        skuDetailsList: MutableList<SkuDetails>?
    ) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                Log.d("BillingRepository","skuDetailsList:${skuDetailsList}")
                // An OK result with a null or empty list only logs and changes nothing.
                if (!skuDetailsList.isNullOrEmpty()) {
                    for (skuDetails in skuDetailsList) {

                        // Each insert gets its own scope with a fresh Job, so a failing insert
                        // does not cancel the others.
                        CoroutineScope(Job() + Dispatchers.IO).launch {
                            repository.localCacheBillingClient!!.skuDetailsDao().insertOrUpdate(skuDetails)
                        }
                    }
                    CoroutineScope(Job() + Dispatchers.IO).launch {
                        // If either set is null, both are replaced with empty sets, even when the
                        // other already held ids.
                        if(repository.consumableSkus == null || repository.subsSkus == null){
                            repository.consumableSkus = mutableSetOf()
                            repository.subsSkus = mutableSetOf()
                        }
                        // Only SUBS reads subscription ids; any other skuType value takes the
                        // in-app branch.
                        if(skuType == BillingClient.SkuType.SUBS){
                                repository.localCacheBillingClient!!.skuDetailsDao()
                                    .getSubIds().forEach { sku ->
                                        repository.SUBS_SKUS.add(sku)
                                    }
                        }else{
                            repository.localCacheBillingClient!!.skuDetailsDao()
                                .getInappSkus().forEach { sku ->
                                    repository.CONSUMABLE_SKUS.add(sku)
                                }
                        }
                    }
                }
            }
            else -> {
                Log.e("BillingRepository", billingResult.debugMessage)
                // postValue can be called from any thread, so the callback's thread does not
                // matter here.
                repository.errorLiveData.postValue(billingResult)
            }
        }
    }
}
