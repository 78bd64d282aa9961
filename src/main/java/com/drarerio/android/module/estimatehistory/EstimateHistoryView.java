/*
 * Display contract for an estimate history section: a progress state, the estimate, chart, detail,
 * history lists, a formatted range and breakdown, or an error message, plus hiding the content.
 */
package com.drarerio.android.module.estimatehistory;

import java.util.List;
import java.util.Map;

import localinfo.LocalInfoMapViewFactory;

public interface EstimateHistoryView {

    void showProgress();

    void showEstimate(LocalInfoMapViewFactory factory);

    void showChart(Map map);

    void showDetail(LocalInfoMapViewFactory factory);

    void showHistory(List map, List list);

    void showRange(String formattedRangeStart, String formattedRangeEnd);

    void showBreakdown(Map target);

    void showError(String errorText);

    void hideContent();
}
