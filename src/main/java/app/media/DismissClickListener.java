package app.media;

import android.view.View;

import e.b.k.h_2;

public final class DismissClickListener implements View.OnClickListener {

    public final h_2 dialog;

    public DismissClickListener(h_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
