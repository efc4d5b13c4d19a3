/*
 * Lets the user stop waiting for fonts: it cancels the activity's tagged HTTP requests, closes the
 * font dialog if it is shown, and starts template editing anyway.
 */
package app.video.ui

import android.view.View
import com.garrato.kakavideo.video.VideoPagerActivity

class CancelLoadingClickListener(private val activity: VideoPagerActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.httpClient.cancelRequests(activity.requestTag, false)
        if (activity.fontDialog != null && activity.fontDialog!!.isShowing) {
            activity.fontDialog!!.dismiss()
        }
        activity.startTemplateEdit()
    }
}
