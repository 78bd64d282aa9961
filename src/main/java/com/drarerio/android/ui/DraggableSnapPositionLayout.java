/*
 * Lets the user drag the first child vertically through a ViewDragHelper whose DragCallback
 * receives this layout; slideChildTo animates the child to a given top. Touches reach the helper
 * in two ways: by interception, for a vertical move past the touch slop on a child that isn't
 * expanded, and in onTouchEvent, when they land on the child or a drag is under way. computeScroll
 * keeps each settle animation going frame by frame. The helper is created only in onFinishInflate,
 * so touch handling needs the layout to have been inflated.
 */
package com.drarerio.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * A custom FrameLayout capable of supporting a draggable first child
 */
public class DraggableSnapPositionLayout extends FrameLayout {

    ViewDragHelper mViewDragHelper;

    int mDraggingState;

    final double AUTO_OPEN_SPEED_LIMIT = 800.0;

    final int EXPANSION_TOP_THRESHOLD = 0;

    int mDraggingBorder;

    boolean mDraggingEnabled = true;

    boolean mIsDraggableChildExpanded = false;

    ChildExpansionStateListener childExpansionStateChangedListener;

    ViewPositionChangedListener onViewPositionChangedListener;

    public DraggableSnapPositionLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public DraggableSnapPositionLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public DraggableSnapPositionLayout(final Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {

        // Sensitivity 1.0 keeps the helper's standard touch slop.
        mViewDragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback(this));
        super.onFinishInflate();
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // Intercepts a vertical move past the touch slop only over child 0 while it isn't
        // expanded; in every other case the helper decides.
        return (ev.getAction() == MotionEvent.ACTION_MOVE && mViewDragHelper.checkTouchSlop(ViewDragHelper.DIRECTION_VERTICAL) && isTouchOnChild(ev) && !mIsDraggableChildExpanded)
                || mViewDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        try {
            // Events are consumed by the helper when they hit child 0, or during a drag or settle
            // even if the finger has left the child. Any exception is caught, and the event then
            // falls through to FrameLayout's handling.
            if (isTouchOnChild(event) || isDragging()) {
                mViewDragHelper.processTouchEvent(event);
                return true;
            }
        } catch (final Exception ex) {
            ex.getMessage();
        }

        return super.onTouchEvent(event);
    }

    private boolean isTouchOnChild(final MotionEvent event) {
        // Hit-tests child 0's current bounds at the event's coordinates.
        return mViewDragHelper.isViewUnder(getChildAt(0), (int) event.getX(), (int) event.getY());
    }

    public final boolean isDraggableChildExpanded() {
        return mIsDraggableChildExpanded;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each frame advances the settle animation, and another frame is posted until it reports
        // done.
        if (mViewDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    // 1: dragging, 2: settling
    public final boolean isDragging() {
        return mDraggingState == 1
                || mDraggingState == 2;
    }

    public void setDraggingEnabled(final boolean isDraggingEnabled) {
        mDraggingEnabled = isDraggingEnabled;
    }

    public final void slideChildTo(final int top, final boolean removeLayoutListener) {
        final View childToSnap = getChildAt(0);
        if (null != mViewDragHelper && null != childToSnap) {
            if (removeLayoutListener) {
                // Puts the child at the bottom edge first, so the slide starts from there.
                childToSnap.setTop(getHeight());
            }
            // smoothSlideViewTo returns false when no movement is needed, and then no listener or
            // animation frame is added.
            if (mViewDragHelper.smoothSlideViewTo(childToSnap, 0, top)) {
                childToSnap.addOnLayoutChangeListener(new SlideLayoutChangeListener(this));
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    public void setChildExpansionStateListener(final ChildExpansionStateListener stateChangeListener) {
        childExpansionStateChangedListener = stateChangeListener;
    }

    /**
     * Add a position change listener for the draggable view
     */
    public void setOnViewPositionChangedListener(final ViewPositionChangedListener stateChangeListener) {
        onViewPositionChangedListener = stateChangeListener;
    }
}
