/*
 * Runs the confirmed action; ConfirmClickListener calls it after dismissing its dialog.
 */
package app.media;

public interface ConfirmCallback {
    void onConfirm();
}
