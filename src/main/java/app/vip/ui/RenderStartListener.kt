/*
 * Fades the given cover view out over 200 ms once a MediaPlayer starts drawing video frames.
 */
package app.vip.ui

import android.media.MediaPlayer
import android.view.View

class RenderStartListener(val cover: View) : MediaPlayer.OnInfoListener {

    override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            cover.animate().alpha(0f).setDuration(200).start()
            // Returning true marks this event as handled. Every other info event returns false.
            return true
        }
        return false
    }

}
