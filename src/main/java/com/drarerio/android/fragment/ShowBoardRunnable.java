/*
 * When run, calls startSyncIfIdle with the fragment's activity, and does nothing once the fragment
 * has no activity.
 */
package com.drarerio.android.fragment;

import com.drarerio.core.sync.CollabSyncService;

/**
 * After a board was made for the listing, its boards sync again (the loader loads them then).
 */
class ShowBoardRunnable implements Runnable {

    private final CollaborationSelectBoardFragment fragment;

    ShowBoardRunnable(CollaborationSelectBoardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null) {
            CollabSyncService.startSyncIfIdle(fragment.getActivity());
        }
    }
}
