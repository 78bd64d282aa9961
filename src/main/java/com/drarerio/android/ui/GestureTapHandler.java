/*
 * Marks its container pressed when a message of what SHOW_PRESS arrives; other messages are
 * ignored.
 */
package com.drarerio.android.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows a container pressed once a touch has stayed down for the tap timeout (message what 1).
 */
class GestureTapHandler extends Handler {
    private static final int SHOW_PRESS = 1;

    private final GalleryTouchDelegateContainer container;

    GestureTapHandler(GalleryTouchDelegateContainer container) {
        // Bound to the main looper, so setPressed always runs on the UI thread, whichever thread
        // sends the message.
        super(Looper.getMainLooper());
        this.container = container;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == SHOW_PRESS) {
            container.setPressed(true);
        }
    }
}
