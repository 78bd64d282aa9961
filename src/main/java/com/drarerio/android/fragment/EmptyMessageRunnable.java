/*
 * Places the fragment's empty message so its right edge lines up with the create button's and its
 * bottom meets the button's top.
 */
package com.drarerio.android.fragment;

import android.widget.FrameLayout;

/**
 * Once laid out, puts the panel's empty message just above the create button.
 */
class EmptyMessageRunnable implements Runnable {

    private final CollaborationSelectBoardFragment fragment;
    private final FrameLayout panel;

    EmptyMessageRunnable(CollaborationSelectBoardFragment fragment, FrameLayout panel) {
        this.fragment = fragment;
        this.panel = panel;
    }

    @Override
    public void run() {
        // setX and setY are relative to the parent, so the message moves only while it is the
        // panel's direct child.
        if (fragment.emptyMessageView != null && fragment.emptyMessageView.getParent() == panel) {
            // Clamped at 0: a 400-wide message next to a button ending at 300 starts at the
            // panel's left edge.
            fragment.emptyMessageView.setX(Math.max(0, fragment.buttonCreateBoard.getRight() - fragment.emptyMessageView.getWidth()));
            fragment.emptyMessageView.setY(Math.max(0, fragment.buttonCreateBoard.getTop() - fragment.emptyMessageView.getHeight()));
        }
    }
}
