package app.template.picvideo;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.garrato.kakavideo.ui.general.MakeRecordActivity;

import h.b.a.p.c;
import h.b.a.p.f.i_2;

public class EmptyImageLoadListener implements c {

    public EmptyImageLoadListener(MakeRecordActivity.MaterialAdapter materialAdapter) {
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, i_2 target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, i_2 target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        return false;
    }
}
