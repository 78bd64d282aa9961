/*
 * Supplies a panel anchored at bottom and start with a fixed width taken from resources.
 */
package com.drarerio.android.map.views;

import android.view.Gravity;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.drarerio.android.R;

/**
 * The local-info panel on a tablet: a column at the bottom left of the map, beside the buttons.
 */
public class LocalInfoViewTablet extends LocalInfoViewBase {

    public LocalInfoViewTablet(CoordinatorLayout coordinatorLayout) {
        super(coordinatorLayout);
    }

    @Override
    protected MapLayersView createPanel(CoordinatorLayout coordinatorLayout) {
        // getDimensionPixelSize turns the dimension into whole pixels; START follows the layout
        // direction, so in right-to-left layouts the panel sits at the right.
        return new CoordinatorMapLayersView(coordinatorLayout, Gravity.BOTTOM | Gravity.START,
                coordinatorLayout.getResources().getDimensionPixelSize(R.dimen.local_info_tablet_width));
    }
}
