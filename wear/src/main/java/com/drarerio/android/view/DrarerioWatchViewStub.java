/*
 * WatchViewStub whose touch interception can be taken over by a caller. When a
 * TouchInterceptListener is set, its onInterceptTouch decides whether the stub takes events from
 * its children; otherwise the default WatchViewStub interception applies.
 */
package com.drarerio.android.view;

import android.content.Context;
import android.support.wearable.view.WatchViewStub;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DrarerioWatchViewStub extends WatchViewStub {
    private TouchInterceptListener onInterceptTouchEventListener;

    public DrarerioWatchViewStub(Context context) {
        super(context);
    }

    public DrarerioWatchViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrarerioWatchViewStub(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnInterceptTouchEventListener(TouchInterceptListener onInterceptTouchEventListener) {
        this.onInterceptTouchEventListener = onInterceptTouchEventListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Passing null to the setter restores the default interception.
        return onInterceptTouchEventListener != null ?
                onInterceptTouchEventListener.onInterceptTouch(event) :
                super.onInterceptTouchEvent(event);
    }

}
