package com.garrato.kakavideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The editor's cover over the preview while the template renders. */
public class RenderSquareProgressLayout extends FrameLayout {

    /**
     * Only the XML-inflation constructor is defined.
     */
    public RenderSquareProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
