/*
 * Moves a view group along with a sliding panel: onPanelSlide shifts it by a share of one fixed
 * distance, and onPanelCollapsed resets it and gives back its saved layer type.
 */
package com.drarerio.android.fragment;

import android.view.ViewGroup;

import com.drarerio.android.ui.BoardSelectCallback;

/**
 * Keeps a highlighted item of a list above the opening panel: the list moves up by the item's
 * overflow and half the create button as the panel opens, and back once it closes.
 */
class ScrollHighlightCallback implements BoardSelectCallback {

    private final ViewGroup viewGroup;
    private final int buttonHalfHeight;
    private final int dyBottom;
    private final int originalLayerType;

    ScrollHighlightCallback(ViewGroup viewGroup, int buttonHalfHeight, int dyBottom, int originalLayerType) {
        this.viewGroup = viewGroup;
        this.buttonHalfHeight = buttonHalfHeight;
        this.dyBottom = dyBottom;
        this.originalLayerType = originalLayerType;
    }

    @Override
    public void onPanelSlide(float slideOffset) {
        // At offset 0 the group stays put and at 1 it moves by dyBottom minus buttonHalfHeight;
        // with 200 and 40 it moves 80 when half open and 160 when fully open.
        viewGroup.setTranslationY(slideOffset * (dyBottom - buttonHalfHeight));
    }

    @Override
    public void onPanelCollapsed() {
        viewGroup.setTranslationY(0);
        viewGroup.setLayerType(originalLayerType, null);
    }
}
