/*
 * Reacts to billing updates for the pay screen. On a purchase change it closes the progress dialog
 * and shows a toast. On new SKU details it picks the first SKU and shows it in the price view. On
 * a billing result other than OK it closes the dialog.
 */
package app.vip.ui

import android.util.Log
import android.widget.TextView
import android.widget.Toast
import app.billing.BillingCallback
import billing.db.AugmentedSkuDetails
import com.garrato.kakavideo.ui.vip.PayActivty
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

class PurchaseObserver(val activity: PayActivty, val priceView: TextView) : BillingCallback {
    /**
     * The purchase may be null, and it is only logged.
     */
    override fun onPurchaseChanged(purchase: Purchase?) {
        Log.d(activity.TAG, "purchaseLiveData onChanged $purchase")
        val progressDialog = activity.progressDialog
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        // This toast shows for every purchase change, including a null one.
        Toast.makeText(activity, "Waiting for valid", Toast.LENGTH_SHORT).show()
    }

    override fun onSkuDetailsChanged(list: List<AugmentedSkuDetails>?) {
        Log.d(activity.TAG, "AllSkuDetailsListLiveData onChanged $list")
        val allSkuDetailsList = list
            ?: emptyList()
        // A null list is treated as empty, which leaves the current selection and price text
        // unchanged.
        if (!allSkuDetailsList.isEmpty()) {
            // The first SKU always becomes the selection. With a list of three, index 0 is chosen.
            activity.selectedSku = allSkuDetailsList[0]
            val selectedSku = activity.selectedSku
            // The price view shows the SKU's toString() output.
            selectedSku?.run { priceView.text = toString() }
        }
    }

    override fun onResultChanged(result: BillingResult?) {
        Log.d(activity.TAG, "resultLiveData onChanged $result")
        // A null result, or one whose code is OK, leaves the dialog showing.
        if (result != null && result.responseCode != BillingClient.BillingResponseCode.OK) {
            val progressDialog = activity.progressDialog
            if (progressDialog != null && progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        }
    }
}
