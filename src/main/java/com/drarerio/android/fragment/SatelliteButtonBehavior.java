/*
 * A CoordinatorLayout behavior for the map's floating satellite button. The coordinator asks
 * layoutDependsOn which sibling views to follow: only the view with id map_layers_panel counts,
 * and only when the device is not a tablet. Each change of that panel lifts the button by the
 * panel's height, and removing the panel puts the button back.
 */
package com.drarerio.android.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.drarerio.android.R;
import com.drarerio.android.util.DisplayUtils;
import com.drarerio.android.ui.fab.DrarerioFloatingActionButton;

/**
 * Keeps the local-info map's satellite button above the local-info panel while the panel is open
 * (on phones, where the panel spans the bottom of the map).
 */
class SatelliteButtonBehavior extends CoordinatorLayout.Behavior<DrarerioFloatingActionButton> {

    private final PropertyDetailMapFragment fragment;

    SatelliteButtonBehavior(PropertyDetailMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull DrarerioFloatingActionButton child, @NonNull View dependency) {
        return dependency.getId() == R.id.map_layers_panel && !DisplayUtils.isTablet(fragment.getResources());
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull DrarerioFloatingActionButton child, @NonNull View dependency) {
        // Negative, so a 300-pixel panel moves the button 300 pixels up; true tells the
        // coordinator that the button moved.
        child.setTranslationY(-dependency.getHeight());
        return true;
    }

    @Override
    public void onDependentViewRemoved(@NonNull CoordinatorLayout parent, @NonNull DrarerioFloatingActionButton child, @NonNull View dependency) {
        child.setTranslationY(0);
    }
}
