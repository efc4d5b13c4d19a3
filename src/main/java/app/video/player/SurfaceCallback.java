/*
 * Ties a PlayerController to its surface's lifecycle. Creating the surface prepares the player
 * afresh, attaches the surface and starts asynchronous preparation; change and destroy events are
 * only logged.
 */
package app.video.player;

import android.view.SurfaceHolder;

public class SurfaceCallback implements SurfaceHolder.Callback {
    public final PlayerController owner;

    public SurfaceCallback(PlayerController owner) {
        this.owner = owner;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        owner.logger.error("surfaceChanged " + holder);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        owner.logger.error("surfaceCreated +++" + holder);
        // prepare resets the player, so the display is set after it; if the data source fails,
        // nothing further happens.
        if (!owner.prepare()) return;
        owner.player.setDisplay(holder);
        try {
            owner.player.prepareAsync();
        } catch (Exception e) {
            if (owner.prepared) {
                owner.player.start();
                owner.player.pause();
                owner.player.seekTo(owner.player.getCurrentPosition());
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        owner.logger.error("surfaceDestroyed ---" + holder);
    }
}
