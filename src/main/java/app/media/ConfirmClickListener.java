package app.media;

import android.view.View;

import e.b.k.h_2;

public final class ConfirmClickListener implements View.OnClickListener {

    public final h_2 dialog;
    public final ConfirmCallback callback;

    public ConfirmClickListener(h_2 dialog, ConfirmCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        callback.onConfirm();
    }
}
