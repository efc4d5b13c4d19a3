/*
 * Connects the Play Billing client and the local Room cache, then turns purchase updates into
 * consume or acknowledge calls. startDataSourceConnections must run first, because it sets both
 * the database that the lazy LiveData properties read and the client that every other method uses.
 * querySkuDetailsAsync passes its results to QuerySkuDetailsListener, and launchBillingFlow
 * rebuilds a SkuDetails from a cached row. onPurchasesUpdated either hands purchases to
 * processPurchases or posts the BillingResult to errorLiveData. The consume and acknowledge
 * listeners get both the purchase and this repository.
 */
package com.quaneto.billingrepo

import android.app.Activity
import android.app.Application
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.billing.AcknowledgePurchaseListener
import app.billing.ConsumePurchaseListener
import billing.db.AugmentedSkuDetails
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.quaneto.billingrepo.localdb.LocalBillingDb

/**
 * Play Billing for the app: connects, caches the products' details in the local database,
 * launches purchases, and consumes in-app products or acknowledges subscriptions before it
 * reports a purchase as completed.
 */
class BillingRepository(val context: Application) : PurchasesUpdatedListener, BillingClientStateListener {

    var localCacheBillingClient: LocalBillingDb? = null
    var consumableSkus: MutableSet<String>? = null
    var subsSkus: MutableSet<String>? = null
    /**
     * Never returns null: the first read creates an empty set and stores it in consumableSkus.
     * With that empty set, processPurchases acknowledges every purchase and consumes none.
     */
    var CONSUMABLE_SKUS: MutableSet<String>
        get() = consumableSkus ?: mutableSetOf<String>().also { consumableSkus = it }
        set(value) { consumableSkus = value }
    /**
     * Same lazy fallback as CONSUMABLE_SKUS, backed by subsSkus.
     */
    var SUBS_SKUS: MutableSet<String>
        get() = subsSkus ?: mutableSetOf<String>().also { subsSkus = it }
        set(value) { subsSkus = value }
    /**
     * processPurchases adds each purchase here before its consume or acknowledge call is sent, so
     * the set also holds purchases whose call later fails.
     */
    var cachedPurchases = HashSet<Purchase>()

    val completedPurchases = MutableLiveData<Purchase>()
    val errorLiveData = MutableLiveData<BillingResult>()
    /**
     * Returns the same object as errorLiveData under a second name.
     */
    val billingErrors get() = errorLiveData

    /**
     * Built on first read, not at construction, so it must be read only after
     * startDataSourceConnections has set the database.
     */
    val inappSkuDetailsListLiveData: LiveData<List<AugmentedSkuDetails>> by lazy(InappSkuDetailsListLiveDataInitializer(this))
    val subsSkuDetailsListLiveData: LiveData<List<AugmentedSkuDetails>> by lazy(SubsSkuDetailsListLiveDataInitializer(this))
    val allSkuDetailsListLiveData: LiveData<List<AugmentedSkuDetails>> by lazy {
        // The !! throws if this is read before startDataSourceConnections has set
        // localCacheBillingClient.
        localCacheBillingClient!!.skuDetailsDao().getAllSkuDetails()
    }

    /**
     * Set only in startDataSourceConnections; any other method that touches it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var playStoreBillingClient: BillingClient

    fun startDataSourceConnections() {
        localCacheBillingClient = LocalBillingDb.getInstance(context)
        // The Billing library's builder requires enablePendingPurchases before build.
        // setListener(this) routes purchase results to onPurchasesUpdated.
        playStoreBillingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build()
        playStoreBillingClient.startConnection(this)
    }

    fun endDataSourceConnections() {
        playStoreBillingClient.endConnection()
    }

    /**
     * Only logs the result; no query starts here, so callers start SKU queries themselves.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        Log.d("BillingRepository", "onBillingSetupFinished ${billingResult.responseCode}")
    }

    override fun onBillingServiceDisconnected() {
        // Reconnects at once on every disconnect, with this as the listener again, so each later
        // disconnect repeats the attempt.
        playStoreBillingClient.startConnection(this)
    }

    fun querySkuDetailsAsync(skuType: String, skuList: List<String>) {
        // An empty list returns before any query, so the listener is never created or called for
        // it.
        if (skuList.isEmpty()) {
            return
        }
        val params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(skuType).build()
        playStoreBillingClient.querySkuDetailsAsync(params, QuerySkuDetailsListener(this, skuType))
    }

    fun launchBillingFlow(activity: Activity, augmentedSkuDetails: AugmentedSkuDetails) {
        // The cached row keeps the JSON Play returned, so a SkuDetails is rebuilt without a new
        // query. SkuDetails throws if that JSON cannot be parsed.
        val params = BillingFlowParams.newBuilder().setSkuDetails(SkuDetails(augmentedSkuDetails.originalJson)).build()
        playStoreBillingClient.launchBillingFlow(activity, params)
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // An OK code with a null list also goes to errorLiveData. postValue lets this run on any
        // thread.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            processPurchases(purchases)
        } else {
            errorLiveData.postValue(billingResult)
        }
    }

    /** In-app products are consumed, so they can be bought again; subscriptions are acknowledged. */
    private fun processPurchases(purchases: List<Purchase>) {
        for (purchase in purchases) {
            cachedPurchases.add(purchase)
            // SKU membership alone picks the path: listed SKUs are consumed by purchase token, and
            // every other SKU is acknowledged.
            if (CONSUMABLE_SKUS.contains(purchase.sku)) {
                val params = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                playStoreBillingClient.consumeAsync(params, ConsumePurchaseListener(purchase, this))
            } else {
                val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                playStoreBillingClient.acknowledgePurchase(params, AcknowledgePurchaseListener(purchase, this))
            }
        }
    }
}
