/*
 * On each click, flips the fragment's map between the normal and the satellite type and swaps the
 * button's icon to match; clicks before the map exists do nothing.
 */
package com.drarerio.android.fragment;

import android.view.View;

import com.drarerio.android.R;
import com.drarerio.android.ui.fab.DrarerioFloatingActionButton;
import com.google.android.gms.maps.GoogleMap;

/**
 * The local-info map's satellite button: switches the map between the plain and the satellite
 * view; its icon shows the view it switches to.
 */
class SatelliteButtonClickListener implements View.OnClickListener {

    private final PropertyDetailMapFragment fragment;
    private final DrarerioFloatingActionButton button;

    SatelliteButtonClickListener(PropertyDetailMapFragment fragment, DrarerioFloatingActionButton button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        if (fragment.map == null) {
            return;
        }
        // Any type other than satellite counts as not satellite, so a click from such a type
        // always switches to satellite.
        boolean satellite = fragment.map.getMapType() != GoogleMap.MAP_TYPE_SATELLITE;
        fragment.map.setMapType(satellite ? GoogleMap.MAP_TYPE_SATELLITE : GoogleMap.MAP_TYPE_NORMAL);
        button.setIcon(satellite ? R.drawable.ic_map_fab : R.drawable.ic_satellite_fab);
    }
}
