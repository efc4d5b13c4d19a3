/*
 * Click handler that closes the given dialog and then runs the confirm callback. Dismiss comes
 * first, so the callback always runs with the dialog already closed.
 */
package app.media;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class ConfirmClickListener implements View.OnClickListener {

    public final AlertDialog dialog;
    public final ConfirmCallback callback;

    public ConfirmClickListener(AlertDialog dialog, ConfirmCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        callback.onConfirm();
    }
}
