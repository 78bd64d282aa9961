/*
 * Shifts the child it is registered on back to mLayout.mDraggingBorder after a layout pass, then
 * unregisters itself, but only on a pass where the layout reports no drag; passes during a drag
 * keep it registered and change nothing.
 */
package com.drarerio.android.ui;

import android.view.View;

/**
 * Keeps the first child of {@link DraggableSnapPositionLayout} where a slide left it: a layout pass
 * after the slide puts the child back at its laid-out top, so it is moved back to the slid-to top,
 * once, when the slide has settled.
 */
final class SlideLayoutChangeListener implements View.OnLayoutChangeListener {

    private final DraggableSnapPositionLayout mLayout;

    SlideLayoutChangeListener(final DraggableSnapPositionLayout layout) {
        mLayout = layout;
    }

    @Override
    public void onLayoutChange(final View v, final int left, final int top, final int right, final int bottom,
                               final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
        if (!mLayout.isDragging()) {
            if (top != mLayout.mDraggingBorder) {
                // Example: a laid-out top of 0 and a border of 300 give an offset of +300, which
                // moves the child to 300.
                v.offsetTopAndBottom(mLayout.mDraggingBorder - top);
            }
            v.removeOnLayoutChangeListener(this);
        }
    }
}
