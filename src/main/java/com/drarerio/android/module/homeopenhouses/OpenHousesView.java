/*
 * Displays open houses as one formatted time and date or as a list, an empty state, a scheduling
 * option, and refreshes.
 */
package com.drarerio.android.module.homeopenhouses;

import java.util.List;

import requestinfo.RequestInfoMessage;

public interface OpenHousesView {

    void showSchedule(boolean canSchedule, RequestInfoMessage requestInfoMessage);

    void showEmptyState();

    void refresh();

    void showOpenHouse(String formattedTime, String formattedDate);

    void showOpenHouses(List openHouses);

}
