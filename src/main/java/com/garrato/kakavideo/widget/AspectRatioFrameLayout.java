/*
 * A FrameLayout that sets its width to its height times aspectRatio. It measures once normally; if
 * the result is off by more than 0.01, it measures again with exact specs that keep the measured
 * height. It also consumes every touch that reaches it.
 */
package com.garrato.kakavideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class AspectRatioFrameLayout extends FrameLayout {

    public float aspectRatio = 1.0f;

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        if (attrs != null) {
            // When inflated from XML (attrs is non-null) the ratio starts at 9:16; setAspectRatio
            // can change it later.
            aspectRatio = 9f / 16f;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // With either dimension zero, no meaningful ratio can be formed, so the first measurement
        // stands.
        if (measuredWidth == 0 || measuredHeight == 0) {
            return;
        }
        // 比例已接近时不再重新测量
        if (Math.abs(aspectRatio - measuredWidth / (float) measuredHeight) <= 0.01f) {
            return;
        }
        widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (measuredHeight * aspectRatio), MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true swallows the touches, so they never reach views behind this one.
        return true;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

}
