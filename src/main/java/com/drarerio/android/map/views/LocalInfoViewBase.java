/*
 * Wraps a MapLayersView made by the subclass in createPanel and listens to it, passing each close
 * on to one close listener. initialize must run before show or hide, since panel stays null until
 * then.
 */
package com.drarerio.android.map.views;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * The local-info panel of a map screen: the shown layer's name and its places, over the map in the
 * screen's CoordinatorLayout; its close button takes the layer off. Phones and tablets lay it
 * out differently (createPanel).
 */
public abstract class LocalInfoViewBase implements MapLayersView.Listener {

    private final CoordinatorLayout coordinatorLayout;
    private MapLayersView panel;
    private Runnable closeListener;

    protected LocalInfoViewBase(CoordinatorLayout coordinatorLayout) {
        this.coordinatorLayout = coordinatorLayout;
    }

    protected abstract MapLayersView createPanel(CoordinatorLayout coordinatorLayout);

    public void initialize() {
        panel = createPanel(coordinatorLayout);
        // Subscribing here makes both the close button and hide() reach onClosed, and so the close
        // listener.
        panel.setListener(this);
    }

    /** Opens the panel with the layer's name and its text, or updates it when open. */
    public void show(String title, String text) {
        panel.show(title, text);
    }

    public void hide() {
        panel.hide();
    }

    /** Told when the panel closes. */
    public void setCloseListener(Runnable listener) {
        closeListener = listener;
    }

    @Override
    public void onOpened() {
    }

    @Override
    public void onClosed() {
        // With no close listener set, a close passes silently.
        if (closeListener != null) {
            closeListener.run();
        }
    }
}
