/*
 * Acts only on children of a DetailLinearLayout; their DetailLayoutParams store the child's own
 * horizontal padding, kept apart from the parent's.
 */
package com.drarerio.android.ui.detaillinearlayout;

import android.view.View;

/**
 * Keeps the layout's horizontal padding on a child that sets its own padding again (such as when
 * it is bound): the child's new padding becomes its own, and the layout's is added back.
 */
class ChangingPaddingListener implements View.OnLayoutChangeListener {

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (!(v.getParent() instanceof DetailLinearLayout)) {
            return;
        }
        DetailLinearLayout parent = (DetailLinearLayout) v.getParent();
        DetailLayoutParams lp = (DetailLayoutParams) v.getLayoutParams();
        // Example: an own left padding of 8 and a parent padding of 16 expect 24. If the child has
        // set 12 itself, 12 is stored as its own and 28 is applied. When the sums already match,
        // nothing is set, so the layout that this setPadding requests does not loop.
        if (v.getPaddingLeft() != lp.oldPaddingLeft + parent.mLeftPadding
                || v.getPaddingRight() != lp.oldPaddingRight + parent.mRightPadding) {
            lp.oldPaddingLeft = v.getPaddingLeft();
            lp.oldPaddingRight = v.getPaddingRight();
            v.setPadding(lp.oldPaddingLeft + parent.mLeftPadding, v.getPaddingTop(),
                    lp.oldPaddingRight + parent.mRightPadding, v.getPaddingBottom());
        }
    }
}
