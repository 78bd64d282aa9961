/*
 * Adds nothing to OverlayLayer. Its constructor takes the overlay, setting and toggle in the
 * superclass's order.
 */
package com.drarerio.android.map;

/**
 * The search region's outline (a ListingMapController's regionOverlay) as a layer that the layers
 * button lists.
 */
public class RegionOverlayLayer extends OverlayLayer {

    public RegionOverlayLayer(ListingMapController.Overlay overlay, Setting setting, Toggle toggle) {
        super(overlay, setting, toggle);
    }
}
