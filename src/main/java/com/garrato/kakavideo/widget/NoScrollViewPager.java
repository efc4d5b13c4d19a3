package com.garrato.kakavideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** A ViewPager that the finger swipes only when setScroll(true): else its pages change through its tabs. */
public class NoScrollViewPager extends ViewPager {

    public boolean scroll;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With scroll false, the pager does not take the touch, so it passes on.
        return scroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Must agree with onTouchEvent, or the pager would still intercept swipes meant for its
        // pages.
        return scroll && super.onInterceptTouchEvent(ev);
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }
}
