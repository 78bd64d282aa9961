/*
 * Hands a picked layer category to the local-info presenter together with the map area in view.
 */
package com.drarerio.android.map;

import com.drarerio.android.map.layers.LayerCategory;

/**
 * Puts the local-info layer that the user picks on the map, over the map's visible area, and has
 * the pick tracked once the layer shows.
 */
public class LayerController {

    private final MapController controller;
    private final LocalInfoPresenter presenter;
    private final Runnable selectionTracker;

    public LayerController(MapController controller, LocalInfoPresenter presenter, Runnable selectionTracker) {
        this.controller = controller;
        this.presenter = presenter;
        this.selectionTracker = selectionTracker;
    }

    public void selectCategory(LayerCategory category) {
        // The area is read once, at the time of the pick, so later camera moves do not refetch.
        // The tracker runs only if this request is still the newest when its places are drawn.
        presenter.show(category, controller.getVisibleBounds(), selectionTracker);
    }
}
