/*
 * Receives the ads SDK's initialization callback and ignores the status, for callers that need a
 * listener.
 */
package app.video.ui

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object EmptyAdListener : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
    }
}
