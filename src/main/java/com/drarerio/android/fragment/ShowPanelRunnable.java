/*
 * When run, expands the fragment's sliding panel, but only while the fragment is added, so a run
 * after its removal is dropped.
 */
package com.drarerio.android.fragment;

/**
 * After a board was made for the listing, the panel opens again on the boards.
 */
class ShowPanelRunnable implements Runnable {

    private final CollaborationSelectBoardFragment fragment;

    ShowPanelRunnable(CollaborationSelectBoardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.mSlidingUpPanelLayout.expandPanel();
        }
    }
}
