/*
 * Fills a detail card with estimate rows followed by one row per price event, both given at
 * construction. populateContent is the entry point: it sets the header, hides the card when there
 * is nothing to show, and otherwise calls showRange and showHistory itself, so rows appear in call
 * order. The other view methods add rows to the same content or clear it when they are called from
 * outside.
 */
package com.drarerio.android.module.estimatehistory;

import android.os.Bundle;
import android.view.View;

import com.drarerio.android.R;
import com.drarerio.android.analytics.AnalyticStates;
import com.drarerio.android.module.NewBaseExpandableModule;
import com.drarerio.android.ui.detaillinearlayout.DetailExpandableLayout;
import com.drarerio.kotlincore.property.HomeDetailModel;

import java.util.List;
import java.util.Map;

import localinfo.LocalInfoMapViewFactory;

/**
 * The estimate and price history module: the estimate with its range (homes for sale), then each
 * event of the price history, newest first.
 */
public class EstimateHistoryModule extends NewBaseExpandableModule implements EstimateHistoryView {

    private final HomeDetailModel.Estimate estimate;
    private final List<HomeDetailModel.PriceEvent> history;

    public EstimateHistoryModule(HomeDetailModel.Estimate estimate, List<HomeDetailModel.PriceEvent> history) {
        super(AnalyticStates.ANALYTIC_STATE_PDP);
        this.estimate = estimate;
        this.history = history;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.detail_module_card;
    }

    @Override
    public String getTrackingName() {
        return "estimate history module";
    }

    @Override
    protected void populateContent(DetailExpandableLayout view, Bundle savedInstance) {
        setHeaderTitle(R.string.detail_header_estimate_history);
        // The header is set first, so it stays even when the content is hidden. history must not
        // be null, since isEmpty is called on it.
        if (estimate == null && history.isEmpty()) {
            hideContent();
            return;
        }
        if (estimate != null) {
            addRow(getContext().getString(R.string.detail_header_estimate), estimate.getValue());
            showRange(estimate.getLow(), estimate.getHigh());
        }
        // Events are added in list order. Passing null as the second list is harmless because
        // showHistory never reads it.
        showHistory(history, null);
    }

    @Override
    public void showProgress() {
        // Removes every row from the content.
        getContent().removeAllViews();
    }

    @Override
    public void showEstimate(LocalInfoMapViewFactory factory) {
    }

    @Override
    public void showChart(Map map) {
    }

    @Override
    public void showDetail(LocalInfoMapViewFactory factory) {
    }

    /** The events (each a HomeDetailModel.PriceEvent); the second list is not used here. */
    @Override
    public void showHistory(List map, List list) {
        // Any element that is not a PriceEvent throws a ClassCastException on the cast.
        for (Object item : map) {
            HomeDetailModel.PriceEvent event = (HomeDetailModel.PriceEvent) item;
            // The title joins the date and the event with two spaces, and the value is the
            // formatted price.
            addRow(event.getDate() + "  " + event.getEvent(), event.getFormattedPrice());
        }
    }

    @Override
    public void showRange(String formattedRangeStart, String formattedRangeEnd) {
        // The low and high values are joined with " - ", so "$400K" and "$450K" give "$400K -
        // $450K".
        addRow(getContext().getString(R.string.detail_estimate_range), formattedRangeStart + " - " + formattedRangeEnd);
    }

    @Override
    public void showBreakdown(Map target) {
        // Each entry becomes one row in the map's iteration order, with the key as title and the
        // value as text. String.valueOf turns a null into "null".
        for (Object entry : target.entrySet()) {
            addRow(String.valueOf(((Map.Entry) entry).getKey()), String.valueOf(((Map.Entry) entry).getValue()));
        }
    }

    @Override
    public void showError(String errorText) {
        // The error text becomes the title of a row with an empty value.
        addRow(errorText, "");
    }

    @Override
    public void hideContent() {
        getContent().setVisibility(View.GONE);
    }
}
