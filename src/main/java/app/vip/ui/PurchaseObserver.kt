package app.vip.ui

import android.util.Log
import android.widget.TextView
import android.widget.Toast
import app.billing.BillingCallback
import billing.db.AugmentedSkuDetails
import com.garrato.kakavideo.ui.vip.PayActivty
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

class PurchaseObserver(val activity: PayActivty, val priceView: TextView) : BillingCallback {
    override fun onPurchaseChanged(t: Purchase?) {
        Log.d(activity.TAG, "purchaseLiveData onChanged $t")
        val progressDialog = activity.progressDialog
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        Toast.makeText(activity, "Waiting for valid", Toast.LENGTH_SHORT).show()
    }

    override fun onSkuDetailsChanged(t: List<AugmentedSkuDetails>?) {
        Log.d(activity.TAG, "AllSkuDetailsListLiveData onChanged $t")
        val allSkuDetailsList = t
            ?: emptyList()
        if (!allSkuDetailsList.isEmpty()) {
            activity.selectedSku = allSkuDetailsList[0]
            val selectedSku = activity.selectedSku
            selectedSku?.run { priceView.text = toString() }
        }
    }

    override fun onResultChanged(t: BillingResult?) {
        Log.d(activity.TAG, "resultLiveData onChanged $t")
        if (t != null && t.responseCode != 0) {
            val progressDialog = activity.progressDialog
            if (progressDialog != null && progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        }
    }
}
