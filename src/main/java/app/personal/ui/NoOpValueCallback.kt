package app.personal.ui

import app.media.ConfirmCallback

/** A dialog's answer that nothing follows. */
object NoOpValueCallback : ConfirmCallback {
    /**
     * Nothing happens on confirm; one shared instance serves every such dialog.
     */
    override fun onConfirm() {
    }
}
