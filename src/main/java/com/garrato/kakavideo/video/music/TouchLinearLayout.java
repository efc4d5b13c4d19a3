/*
 * Lets other components hook into a LinearLayout's touch handling through two lists. A dispatch
 * interceptor that returns false swallows the event before the children see it; otherwise normal
 * dispatch proceeds. In onTouchEvent, handlers are asked in list order, the first one that returns
 * true consumes the event, and if none does the default handling applies.
 */
package com.garrato.kakavideo.video.music;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class TouchLinearLayout extends LinearLayout {

    public interface DispatchInterceptor {
        boolean dispatchTouchEvent(MotionEvent event);
    }

    public interface TouchHandler {
        boolean handleTouch(MotionEvent event);
    }

    public List<TouchHandler> touchHandlers = new ArrayList<>();
    public List<DispatchInterceptor> dispatchInterceptors = new ArrayList<>();

    public TouchLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every interceptor must return true for the event to reach the children; after the first
        // refusal, the later interceptors are not asked.
        for (DispatchInterceptor interceptor : dispatchInterceptors) {
            if (!interceptor.dispatchTouchEvent(ev)) {
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        for (TouchHandler handler : touchHandlers) {
            if (handler.handleTouch(event)) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
