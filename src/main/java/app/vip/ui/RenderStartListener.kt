package app.vip.ui

import android.media.MediaPlayer
import com.garrato.kakavideo.ui.vip.VipActivity

class RenderStartListener(val parent: VipActivity.VideoLoader) : MediaPlayer.OnInfoListener {

    override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        if (what == MediaPlayer.MEDIA_INFO_RENDERING_START) {
            parent.activity.binding.ivCover.animate().alpha(0f).setDuration(200).start()
            return true
        }
        return false
    }

}
