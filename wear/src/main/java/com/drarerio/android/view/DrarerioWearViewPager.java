/*
 * ViewPager that tracks a drag on page 0 and keeps mStartDragX and isMoving across the events of
 * one gesture. On any other page it only resets the start, and every event still reaches
 * ViewPager's own handling.
 */
package com.drarerio.android.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that reports a rightward drag on its first page to a {@link SwipeOutListener}.
 */
public class DrarerioWearViewPager extends ViewPager {
    float mStartDragX;
    SwipeOutListener mListener;
    private boolean isMoving = false;

    public DrarerioWearViewPager(final Context context) {
        super(context);
    }

    public DrarerioWearViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSwipeOutListener(final SwipeOutListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (getCurrentItem() == 0) {
            final int action = event.getAction();
            final float x = event.getX();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    mStartDragX = x;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The start is reset at the first MOVE, so the drag is measured from where
                    // movement begins even if DOWN was not seen here.
                    if (!isMoving) {
                        mStartDragX = x;
                    }
                    isMoving = true;

                    break;
                case MotionEvent.ACTION_UP:
                    if (isMoving) {
                        // Example: a move starting at x=40 and lifting at x=120 fires the
                        // listener, while lifting at x=30 sets the start to -1. mListener must be
                        // set before such a drag ends.
                        if (x > mStartDragX) {
                            mListener.onSwipeOut();
                        } else {
                            mStartDragX = -1;
                        }
                    }
                    isMoving = false;
                    break;
            }
        } else {
            mStartDragX = -1;
        }
        return super.onTouchEvent(event);
    }
}
