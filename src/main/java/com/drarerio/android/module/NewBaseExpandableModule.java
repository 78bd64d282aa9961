/*
 * Builds a module card from an inflated DetailExpandableLayout. onCreateView inflates it and keeps
 * the reference; onViewCreated lets the subclass fill it and then applies the first expansion
 * state. The row and header helpers all look up views inside that layout, so they work only from
 * onCreateView on; before that the field is null. The analytic state string is only carried for
 * callers.
 */
package com.drarerio.android.module;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarerio.android.R;
import com.drarerio.android.ui.PropertyDetailHeaderContainer;
import com.drarerio.android.ui.detaillinearlayout.DetailExpandableLayout;

/**
 * A module whose card is a DetailExpandableLayout (the layout of getLayoutRes) under its header
 * (the PropertyDetailHeaderContainer detail_module_header), filled by populateContent once it is
 * created.
 */
public abstract class NewBaseExpandableModule extends NewBaseModule {

    private final String analyticState;
    private final boolean startExpanded;
    private DetailExpandableLayout expandableLayout;

    protected NewBaseExpandableModule(String analyticState) {
        // Cards start expanded unless a subclass passes false.
        this(analyticState, true);
    }

    protected NewBaseExpandableModule(String analyticState, boolean startExpanded) {
        this.analyticState = analyticState;
        this.startExpanded = startExpanded;
    }

    public abstract int getLayoutRes();

    public abstract String getTrackingName();

    protected abstract void populateContent(DetailExpandableLayout view, Bundle savedInstance);

    /** True when the content keeps its height, whatever it holds. */
    public boolean isFixedHeight() {
        return false;
    }

    public String getAnalyticState() {
        return analyticState;
    }

    protected Context getActivityContext() {
        // The same context as getContext: the container's, set by createView.
        return getContext();
    }

    /**
     * Adds a row of a label and a value to the content (the view detail_module_content) and
     * returns it.
     */
    protected View addRow(CharSequence label, CharSequence value) {
        ViewGroup content = getContent();
        // Inflating against the content without attaching gives the row layout params for that
        // parent; addView then attaches it once.
        View row = LayoutInflater.from(getContext()).inflate(R.layout.detail_module_row, content, false);
        ((TextView) row.findViewById(R.id.detail_row_label)).setText(label);
        ((TextView) row.findViewById(R.id.detail_row_value)).setText(value);
        content.addView(row);
        return row;
    }

    protected DetailExpandableLayout getExpandableLayout() {
        return expandableLayout;
    }

    /** The view under the header that holds the rows. */
    protected ViewGroup getContent() {
        return expandableLayout.findViewById(R.id.detail_module_content);
    }

    protected void setHeaderTitle(int titleRes) {
        // Resolves through getContext, which is null until createView has run.
        setHeaderTitle(getContext().getString(titleRes));
    }

    protected void setHeaderTitle(CharSequence title) {
        ((PropertyDetailHeaderContainer) expandableLayout.findViewById(R.id.detail_module_header)).setTitle(title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root of getLayoutRes must be a DetailExpandableLayout or the cast throws; it is not
        // attached here because ModuleManager adds the returned view itself.
        expandableLayout = (DetailExpandableLayout) inflater.inflate(getLayoutRes(), container, false);
        return expandableLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        // The content is filled first, so the expansion state is set with the rows already in
        // place.
        populateContent(expandableLayout, savedInstance);
        expandableLayout.setStateExpanded(startExpanded);
    }
}
