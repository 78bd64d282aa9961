/*
 * Holds one view and one Handler. show and hide post the visibility change instead of applying it,
 * so the change runs later on the handler's looper, in the order the calls were made.
 */
package com.drarerio.android.core.ui;

import android.os.Handler;
import android.view.View;

/**
 * Shows and hides a screen's progress view; the change runs on the handler's thread, so a
 * request's callback can call it from any thread.
 */
public class ProgressIndicator {

    private final View progress;
    private final Handler handler;

    public ProgressIndicator(View progress, Handler handler) {
        this.progress = progress;
        this.handler = handler;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        // GONE rather than INVISIBLE, so the hidden view takes no layout space.
        setVisibility(View.GONE);
    }

    private void setVisibility(final int visibility) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                progress.setVisibility(visibility);
            }
        });
    }
}
