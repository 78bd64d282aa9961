/*
 * Makes isSlidingEnabled always answer true to whoever asks, while onTouchEvent still checks the
 * superclass's own setting, so touches move the panel only when that setting is on.
 */
package com.drarerio.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The app's sliding panel, on the served AndroidSlidingUpPanel: with sliding switched off the user
 * cannot drag it, while the code still opens (expandPanel) and closes (collapsePanel) it.
 */
public class SlidingUpPanelLayout extends com.sothree.slidinguppanel.SlidingUpPanelLayout {

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isSlidingEnabled() {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.isSlidingEnabled() && super.onTouchEvent(event);
    }
}
