/*
 * Handles clicks on the payment screen and chooses what to do by kind, acting on a PayActivty
 * target. Kind 0 asks the activity's billing view model to query one fixed product. Kind 1 checks
 * that a product is selected, shows or reuses a purchasing dialog, then starts the purchase. Any
 * other kind throws a NullPointerException, and both kinds need the activity's view model to be
 * set before the click.
 */
package unnamed;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.garrato.kakavideo.ui.vip.PayActivty;

import app.billing.BillingViewModel;
import app.billing.BillingProduct;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class PayButtonListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public PayButtonListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.kind != 0) {
            if (this.kind != 1) {
                // throw null raises a NullPointerException, so a kind other than 0 or 1 fails on
                // click.
                throw null;
            } else {
                // With nothing selected the user gets a toast, and no dialog or purchase starts.
                if (((PayActivty)this.target).selectedSku == null) {
                    Toast.makeText((PayActivty)this.target, "Invalid SKU", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog is created on the first click and stored on the activity, so later
                // clicks only show it again.
                if (((PayActivty)this.target).progressDialog == null) {
                    ((PayActivty)this.target).progressDialog = ProgressDialog.show((PayActivty)this.target, null, "Purchasing");
                    ProgressDialog progressDialog = ((PayActivty)this.target).progressDialog;
                    if (progressDialog != null) {
                        progressDialog.setCancelable(true);
                    }
                } else {
                    ((PayActivty)this.target).progressDialog.show();
                }
                BillingViewModel billingViewModel = ((PayActivty)this.target).viewModel;
                if (billingViewModel != null) {
                    billingViewModel.purchase((PayActivty)this.target, ((PayActivty)this.target).selectedSku);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("billingViewModel");
                    throw null;
                }
            }
        } else {
            ArrayList arrayList = new ArrayList();
            BillingProduct skuItem = new BillingProduct("vip_monthly002", 0);
            arrayList.add(skuItem);
            BillingViewModel billingViewModel2 = ((PayActivty)this.target).viewModel;
            if (billingViewModel2 != null) {
                billingViewModel2.queryProducts(arrayList);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("billingViewModel");
                throw null;
            }
        }
    }
}
