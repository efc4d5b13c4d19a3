package app.vip.ui

import android.util.Log
import android.widget.TextView
import android.widget.Toast
import app.billing.BillingCallback
import app.billing.db.SkuInfo
import com.garrato.kakavideo.ui.vip.PayActivty
import h.a.a.a.b0
import h.a.a.a.x

class PurchaseObserver(val activity: PayActivty, val priceView: TextView) : BillingCallback {
    override fun onPurchaseChanged(t: b0?) {
        Log.d(activity.TAG, "purchaseLiveData onChanged $t")
        val progressDialog = activity.progressDialog
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        Toast.makeText(activity, "Waiting for valid", Toast.LENGTH_SHORT).show()
    }

    override fun onSkuDetailsChanged(t: List<SkuInfo>?) {
        Log.d(activity.TAG, "AllSkuDetailsListLiveData onChanged $t")
        val allSkuDetailsList = t
            ?: emptyList()
        if (!allSkuDetailsList.isEmpty()) {
            activity.selectedSku = allSkuDetailsList[0]
            val selectedSku = activity.selectedSku
            selectedSku?.run { priceView.text = toString() }
        }
    }

    override fun onResultChanged(t: x?) {
        Log.d(activity.TAG, "resultLiveData onChanged $t")
        if (t != null && t.a != 0) {
            val progressDialog = activity.progressDialog
            if (progressDialog != null && progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        }
    }
}
