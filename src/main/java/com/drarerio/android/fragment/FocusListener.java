/*
 * Pulls focus back to the view whenever it loses focus while the fragment's panel is active.
 */
package com.drarerio.android.fragment;

import android.view.View;

/**
 * While the panel is open it keeps the focus, so that the back key reaches it.
 */
class FocusListener implements View.OnFocusChangeListener {

    private final CollaborationSelectBoardFragment fragment;

    FocusListener(CollaborationSelectBoardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Once the panel is no longer active, focus may leave freely.
        if (!hasFocus && fragment.isPanelActive()) {
            view.requestFocus();
        }
    }
}
