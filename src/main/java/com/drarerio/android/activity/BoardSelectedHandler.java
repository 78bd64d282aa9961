/*
 * Adapts a BoardSelectListener to BoardSelectRequest.Handler, passing a cancelled board selection
 * straight to the listener's handleCancel.
 */
package com.drarerio.android.activity;

import com.drarerio.android.activity.base.BoardSelectListener;
import com.drarerio.android.fragment.BoardSelectRequest;

/**
 * A screen's answer when no board panel can open: the screen's own cancel.
 */
class BoardSelectedHandler implements BoardSelectRequest.Handler {

    private final BoardSelectListener listener;

    BoardSelectedHandler(BoardSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBoardSelectCancelled() {
        listener.handleCancel();
    }
}
