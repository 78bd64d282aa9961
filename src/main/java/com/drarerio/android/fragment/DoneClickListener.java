/*
 * Collapses the fragment's sliding panel when Done is tapped; the saving follows from the
 * collapse, not from this click.
 */
package com.drarerio.android.fragment;

import android.view.View;

/**
 * Done closes the panel, which saves the toggled boards.
 */
class DoneClickListener implements View.OnClickListener {

    private final CollaborationSelectBoardFragment fragment;

    DoneClickListener(CollaborationSelectBoardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.mSlidingUpPanelLayout.collapsePanel();
    }
}
