/*
 * Gives the listing overlay its place among the layers that the layers button lists.
 */
package com.drarerio.android.map;

/**
 * The homes' markers (a ListingMapController's listingOverlay) as a layer that the layers button lists.
 */
public class ListingOverlayLayer extends OverlayLayer {

    public ListingOverlayLayer(ListingMapController.Overlay overlay, Setting setting, Toggle toggle) {
        super(overlay, setting, toggle);
    }
}
