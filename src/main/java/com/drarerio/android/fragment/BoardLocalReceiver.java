/*
 * The logout action collapses an expanded panel. Every other broadcast that reaches this receiver
 * tells the board loader its content changed, so the loader loads again.
 */
package com.drarerio.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The board panel's local broadcasts: a sign-out closes it; a sync or a listing saved or
 * unselected elsewhere loads the boards again.
 */
class BoardLocalReceiver extends BroadcastReceiver {

    private final CollaborationSelectBoardFragment fragment;

    BoardLocalReceiver(CollaborationSelectBoardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.drarerio.android.logoutReceiverIntent".equals(intent.getAction())) {
            // A panel that is already collapsed is left alone.
            if (fragment.mSlidingUpPanelLayout.isPanelExpanded()) {
                fragment.mSlidingUpPanelLayout.collapsePanel();
            }
        } else if (fragment.boardLoader != null) {
            fragment.boardLoader.onContentChanged();
        }
    }
}
