/*
 * Names the overlay laid over the map while drawing a search area, and derives a drawn area's fill
 * colour from its outline colour.
 */
package com.drarerio.android.map;

import android.graphics.Color;

/**
 * What is laid over the map when a search area is drawn, and the colours of drawn areas.
 */
public final class DrawOverlay {

    /** What is laid over the map. */
    public enum Overlay {
        /** The area the user drew to search in. */
        DRAW_SEARCH
    }

    /** Alpha of the fill of a drawn area: 20% of its line colour. */
    private static final int FILL_ALPHA = 0x33;

    /** The fill colour for an area outlined with lineColor: the same colour, mostly transparent. */
    public static int getContrastColor(int lineColor) {
        // The line colour's own alpha is dropped, so 0xFF2266AA gives 0x332266AA, and even a
        // transparent line gets a 0x33 fill.
        return Color.argb(FILL_ALPHA, Color.red(lineColor), Color.green(lineColor), Color.blue(lineColor));
    }

    /**
     * Holds only static members, so no instances are made.
     */
    private DrawOverlay() {
    }
}
