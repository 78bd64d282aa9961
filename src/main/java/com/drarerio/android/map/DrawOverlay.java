package com.drarerio.android.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * The layer over the map on which a search area is drawn, and the colours of drawn areas.
 */
public class DrawOverlay extends View {

    /** What is laid over the map. */
    public enum Overlay {
        /** The area the user drew to search in. */
        DRAW_SEARCH
    }

    /** The kind of shape an overlay is drawn as. */
    public enum OverlayType {
        /** A closed outline with a light fill. */
        POLYGON
    }

    /** Alpha of the fill of a drawn area: 20% of its line colour. */
    private static final int FILL_ALPHA = 0x33;

    public DrawOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The fill colour for an area outlined with lineColor: the same colour, mostly transparent. */
    public static int getContrastColor(int lineColor) {
        return Color.argb(FILL_ALPHA, Color.red(lineColor), Color.green(lineColor), Color.blue(lineColor));
    }
}
