/*
 * Routes back key releases to the fragment's back handling.
 */
package com.drarerio.android.fragment;

import android.view.KeyEvent;
import android.view.View;

/**
 * The back key closes the feature intro, else the open panel.
 */
class KeyListener implements View.OnKeyListener {

    private final CollaborationSelectBoardFragment fragment;

    KeyListener(CollaborationSelectBoardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only ACTION_UP counts, so one press acts once; when handleBackPress returns false the
        // key is left unconsumed for other handlers.
        return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && fragment.handleBackPress();
    }
}
