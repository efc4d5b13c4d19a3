/*
 * Glide request listener that takes no action on load failure or success, so Glide handles both
 * cases in its default way.
 */
package app.template.picvideo;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.garrato.kakavideo.ui.general.MakeRecordActivity;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class EmptyImageLoadListener implements RequestListener<Drawable> {

    /**
     * The adapter argument is accepted but not stored, so the listener keeps no state.
     */
    public EmptyImageLoadListener(MakeRecordActivity.MaterialAdapter materialAdapter) {
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Returning false tells Glide the failure was not consumed, so it still applies any error
        // placeholder to the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Returning false lets Glide set the loaded drawable on the target itself.
        return false;
    }
}
