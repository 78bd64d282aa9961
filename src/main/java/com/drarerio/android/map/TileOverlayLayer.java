/*
 * Adds nothing to OverlayLayer. Its constructor takes the toggle before the setting, the reverse
 * of OverlayLayer's order.
 */
package com.drarerio.android.map;

/**
 * The map's tiles (a ListingMapController's tileOverlay) as a layer, shown as its setting says;
 * with no toggle, the layers button does not list it.
 */
public class TileOverlayLayer extends OverlayLayer {

    public TileOverlayLayer(ListingMapController.Overlay overlay, Toggle toggle, Setting setting) {
        super(overlay, setting, toggle);
    }
}
