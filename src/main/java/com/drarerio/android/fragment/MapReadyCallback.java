/*
 * A PropertyDetailMapFragment posts it with its current MapController; run reads and sets that
 * fragment's fields, so it must run on the main thread.
 */
package com.drarerio.android.fragment;

import com.drarerio.android.map.MapController;
import com.drarerio.android.map.layers.LayerCategory;

/**
 * Run once the local-info map is laid out: the layer that the screen opened on (its tab already
 * selected) is put on the map, with the map moved up above its panel.
 */
class MapReadyCallback implements Runnable {

    private final PropertyDetailMapFragment fragment;
    private final MapController controller;

    MapReadyCallback(PropertyDetailMapFragment fragment, MapController controller) {
        this.fragment = fragment;
        this.controller = controller;
    }

    @Override
    public void run() {
        // The flag makes positioning happen once; when there is no layer controller yet it returns
        // without setting the flag, so a later run can still position the map.
        if (fragment.mIsMapPositioned || fragment.getLayerController() == null) {
            return;
        }
        fragment.mIsMapPositioned = true;
        LayerCategory category = fragment.mLastSelectedCategory;
        // Skipped when the opening category is the plain map or the fragment has since changed
        // controllers, although the flag is already set in that case.
        if (category != null && category.getType() != LayerCategory.TYPE_MAP && fragment.map == controller) {
            fragment.scrollMapBy(fragment.mMapScrollByYValue);
            fragment.getLayerController().selectCategory(category);
        }
    }
}
