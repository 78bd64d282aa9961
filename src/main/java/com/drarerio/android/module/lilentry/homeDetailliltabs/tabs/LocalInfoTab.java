/*
 * Tabs of the local info dialog, each pairing a position with the string resource for its title.
 */
package com.drarerio.android.module.lilentry.homeDetailliltabs.tabs;

import com.drarerio.android.R;

public enum LocalInfoTab {
    MAP_VIEW_TAB(0, R.string.local_info_dialog_map_view_text),
    SCHOOLS_TAB(1, R.string.local_info_dialog_schools_text),
    SHOP_EAT_TAB(2, R.string.local_info_dialog_amenities_text),
    PEOPLE_STATS_TAB(3, R.string.local_info_dialog_demographics_text),
    LIVE_WELL_TAB(4, R.string.local_info_dialog_live_well_text),
    NATURAL_DISASTERS(5, R.string.local_info_dialog_natural_disasters_map_text),
    BOUNDARIES(6, R.string.local_info_dialog_boundary_text);

    /**
     * Each tabIndex currently equals the constant's ordinal, 0 for MAP_VIEW_TAB through 6 for
     * BOUNDARIES, but is stored explicitly so reordering the constants does not change it.
     */
    private final int tabIndex;
    /**
     * A string resource id, not text; resolve it through a Context before display.
     */
    private final int tabName;

    LocalInfoTab(int tabIndex, int tabName) {
        this.tabIndex = tabIndex;
        this.tabName = tabName;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public int getTabName() {
        return tabName;
    }
}
