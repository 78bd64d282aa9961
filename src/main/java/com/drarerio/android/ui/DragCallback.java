/*
 * Implements the ViewDragHelper callbacks by reading and writing the layout's package-level
 * fields. It captures the first child when dragging is enabled and keeps that child's top between
 * the expansion threshold and where it sat collapsed. On release it settles the child, and it
 * reports position and expansion changes to the layout's listeners.
 */
package com.drarerio.android.ui;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * The drag helper's callback of {@link DraggableSnapPositionLayout}: its first child is dragged
 * vertically and, when released, snaps open to the top threshold or back to where the drag began.
 */
final class DragCallback extends ViewDragHelper.Callback {

    private final DraggableSnapPositionLayout mLayout;

    /**
     * The collapsed top, which is both the lower bound and the snap-back target; it is 0 until the
     * first capture.
     */
    private int mCollapsedTop;

    DragCallback(final DraggableSnapPositionLayout layout) {
        mLayout = layout;
    }

    @Override
    public boolean tryCaptureView(final View child, final int pointerId) {
        return mLayout.mDraggingEnabled && child == mLayout.getChildAt(0);
    }

    @Override
    public void onViewCaptured(final View capturedChild, final int activePointerId) {
        // Recorded only when a drag starts from collapsed, so a drag that starts from open keeps
        // the earlier collapsed position.
        if (!mLayout.mIsDraggableChildExpanded) {
            mCollapsedTop = capturedChild.getTop();
        }
    }

    @Override
    public int getViewVerticalDragRange(final View child) {
        // A nonzero range lets ViewDragHelper take vertical drags even over clickable children.
        return mLayout.getHeight();
    }

    @Override
    public int clampViewPositionVertical(final View child, final int top, final int dy) {
        // For example, with a threshold of 100 and a collapsed top of 600, 50 becomes 100, 700
        // becomes 600 and 300 stays 300.
        return Math.max(mLayout.EXPANSION_TOP_THRESHOLD, Math.min(top, Math.max(mCollapsedTop, mLayout.EXPANSION_TOP_THRESHOLD)));
    }

    @Override
    public void onViewReleased(final View releasedChild, final float xvel, final float yvel) {
        final int middle = (mLayout.EXPANSION_TOP_THRESHOLD + mCollapsedTop) / 2;
        // A negative yvel means upward. With the middle at 350, a fast upward fling opens and a
        // fast downward fling closes; otherwise the child opens only if its top is above 350.
        final boolean open = yvel < -mLayout.AUTO_OPEN_SPEED_LIMIT
                || (yvel <= mLayout.AUTO_OPEN_SPEED_LIMIT && releasedChild.getTop() < middle);
        // The next animation frame is requested only when the helper reports that the view still
        // has to move.
        if (mLayout.mViewDragHelper.settleCapturedViewAt(0, open ? mLayout.EXPANSION_TOP_THRESHOLD : mCollapsedTop)) {
            ViewCompat.postInvalidateOnAnimation(mLayout);
        }
    }

    @Override
    public void onViewPositionChanged(final View changedView, final int left, final int top, final int dx, final int dy) {
        mLayout.mDraggingBorder = top;
        if (mLayout.onViewPositionChangedListener != null) {
            mLayout.onViewPositionChangedListener.onViewPositionChanged(top);
        }
    }

    @Override
    public void onViewDragStateChanged(final int state) {
        mLayout.mDraggingState = state;
        if (state == ViewDragHelper.STATE_IDLE) {
            // The listener hears only of a real change, and only once the settle has ended.
            final boolean expanded = mLayout.mDraggingBorder <= mLayout.EXPANSION_TOP_THRESHOLD;
            if (expanded != mLayout.mIsDraggableChildExpanded) {
                mLayout.mIsDraggableChildExpanded = expanded;
                if (mLayout.childExpansionStateChangedListener != null) {
                    mLayout.childExpansionStateChangedListener.onChildExpansionStateChanged(expanded);
                }
            }
        }
    }
}
