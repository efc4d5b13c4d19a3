/*
 * Owns one BillingRepository for as long as the view model lives. It opens the repository's
 * connections when created and closes them in onCleared. Screens query products, launch a
 * purchase, and get purchases, product details and errors through a BillingCallback.
 */
package app.billing

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import billing.db.AugmentedSkuDetails
import com.quaneto.billingrepo.BillingRepository

/** A screen's way to billing: query products, buy one, and hear of the results. */
class BillingViewModel(application: Application) : AndroidViewModel(application) {

    val repository = BillingRepository(application)

    init {
        repository.startDataSourceConnections()
    }

    fun queryProducts(products: List<BillingProduct>) {
        // run() is called directly on the calling thread, with no new thread started here.
        QueryPurchasesTask(repository, products).run()
    }

    fun purchase(activity: Activity, sku: AugmentedSkuDetails) {
        repository.launchBillingFlow(activity, sku)
    }

    /**
     * Each call adds three more LiveData observers tied to the owner. Calling it twice for the
     * same owner delivers every change to the callback twice. LiveData removes the observers when
     * the owner is destroyed.
     */
    fun observe(owner: LifecycleOwner, callback: BillingCallback) {
        repository.completedPurchases.observe(owner, Observer { callback.onPurchaseChanged(it) })
        repository.allSkuDetailsListLiveData.observe(owner, Observer { callback.onSkuDetailsChanged(it) })
        repository.errorLiveData.observe(owner, Observer { callback.onResultChanged(it) })
    }

    override fun onCleared() {
        repository.endDataSourceConnections()
    }
}
