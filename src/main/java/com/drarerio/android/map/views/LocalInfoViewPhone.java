/*
 * Supplies the default panel: bottom gravity and full width, through CoordinatorMapLayersView's
 * default arguments.
 */
package com.drarerio.android.map.views;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * The local-info panel on a phone: across the bottom of the map.
 */
public class LocalInfoViewPhone extends LocalInfoViewBase {

    public LocalInfoViewPhone(CoordinatorLayout coordinatorLayout) {
        super(coordinatorLayout);
    }

    @Override
    protected MapLayersView createPanel(CoordinatorLayout coordinatorLayout) {
        return new CoordinatorMapLayersView(coordinatorLayout);
    }
}
