/*
 * Fills a detail card with one row per open house given at construction, or with an empty-state
 * row. populateContent sets the header and calls refresh. refresh clears the content before
 * building rows, so it can run again without duplicating them. Rows always come from the list held
 * here.
 */
package com.drarerio.android.module.homeopenhouses;

import android.os.Bundle;

import com.drarerio.android.R;
import com.drarerio.android.analytics.AnalyticStates;
import com.drarerio.android.module.NewBaseExpandableModule;
import com.drarerio.android.ui.detaillinearlayout.DetailExpandableLayout;
import com.drarerio.kotlincore.property.HomeDetailModel;

import java.util.List;

import requestinfo.RequestInfoMessage;

/**
 * The open houses module: each open house of the home by date and time, or a line telling that
 * none is scheduled.
 */
public class OpenHousesModule extends NewBaseExpandableModule implements OpenHousesView {

    private final List<HomeDetailModel.OpenHouse> openHouses;

    public OpenHousesModule(List<HomeDetailModel.OpenHouse> openHouses) {
        super(AnalyticStates.ANALYTIC_STATE_PDP);
        this.openHouses = openHouses;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.detail_module_card;
    }

    @Override
    public String getTrackingName() {
        return "open houses module";
    }

    @Override
    protected void populateContent(DetailExpandableLayout view, Bundle savedInstance) {
        setHeaderTitle(R.string.detail_header_open_houses);
        refresh();
    }

    @Override
    public void showSchedule(boolean canSchedule, RequestInfoMessage requestInfoMessage) {
        // Adds the request message as a row only when canSchedule is true; otherwise nothing
        // changes.
        if (canSchedule) {
            addRow(requestInfoMessage.getText(getContext()), "");
        }
    }

    @Override
    public void showEmptyState() {
        addRow(getContext().getString(R.string.detail_open_houses_empty), "");
    }

    @Override
    public void refresh() {
        getContent().removeAllViews();
        // One open house and several take different calls but produce the same rows. An empty list
        // shows the empty-state line instead.
        if (openHouses.isEmpty()) {
            showEmptyState();
        } else if (openHouses.size() == 1) {
            showOpenHouse(openHouses.get(0).getTime(), openHouses.get(0).getDate());
        } else {
            showOpenHouses(openHouses);
        }
    }

    @Override
    public void showOpenHouse(String formattedTime, String formattedDate) {
        // The date is the row title and the time its value, though the arguments arrive as time,
        // then date.
        addRow(formattedDate, formattedTime);
    }

    /** Each is a HomeDetailModel.OpenHouse. */
    @Override
    public void showOpenHouses(List openHouses) {
        for (Object openHouse : openHouses) {
            // Each element is cast to HomeDetailModel.OpenHouse, and any other type throws a
            // ClassCastException.
            showOpenHouse(((HomeDetailModel.OpenHouse) openHouse).getTime(), ((HomeDetailModel.OpenHouse) openHouse).getDate());
        }
    }
}
