/*
 * Forwards the sliding panel's events to CollaborationSelectBoardFragment first, then to its
 * optional one-time listener. That listener is cleared after it hears a collapse.
 */
package com.drarerio.android.fragment;

import android.view.View;

import com.drarerio.android.ui.SlidingUpPanelLayout;

/**
 * The board panel's moves: its slide moves the create button, opening loads the boards, closing
 * saves the toggles; the one-time callback hears of them until the panel closes.
 */
class PanelSlideListener implements SlidingUpPanelLayout.PanelSlideListener {

    private final CollaborationSelectBoardFragment fragment;

    PanelSlideListener(CollaborationSelectBoardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        fragment.onPanelSlide(slideOffset);
        // The one-time listener is optional, so it is checked on every event.
        if (fragment.oneTimePanelSlideListener != null) {
            fragment.oneTimePanelSlideListener.onPanelSlide(slideOffset);
        }
    }

    @Override
    public void onPanelCollapsed(View panel) {
        // The fragment handles the collapse before the one-time listener hears of it.
        fragment.collapsePanel();
        if (fragment.oneTimePanelSlideListener != null) {
            fragment.oneTimePanelSlideListener.onPanelCollapsed();
            // Cleared right after its collapse callback, so it hears exactly one open-and-close
            // cycle.
            CollaborationSelectBoardFragment.clearOneTimePanelSlideListener(fragment);
        }
    }

    @Override
    public void onPanelExpanded(View panel) {
        fragment.expandPanel();
    }

    /**
     * Anchoring and hiding cause no action.
     */
    @Override
    public void onPanelAnchored(View panel) {
    }

    @Override
    public void onPanelHidden(View panel) {
    }
}
