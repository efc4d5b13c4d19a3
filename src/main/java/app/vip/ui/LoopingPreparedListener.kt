/*
 * Makes each MediaPlayer it is set on loop once the player is prepared.
 */
package app.vip.ui

import android.media.MediaPlayer

object LoopingPreparedListener : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) = mp.run { isLooping = true }
}
