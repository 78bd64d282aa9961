package com.drarerio.android.module.homedescription;

import android.os.Bundle;
import android.widget.TextView;

import com.drarerio.android.R;
import com.drarerio.android.analytics.AnalyticStates;
import com.drarerio.android.module.NewBaseExpandableModule;
import com.drarerio.android.ui.detaillinearlayout.DetailExpandableLayout;
import com.drarerio.kotlincore.property.DisclaimerModel;

/**
 * The home description module: the description under its header.
 */
public class HomeDescriptionModule extends NewBaseExpandableModule implements HomeDescriptionView {

    private final String description;

    public HomeDescriptionModule(String description) {
        super(AnalyticStates.ANALYTIC_STATE_PDP);
        this.description = description;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.detail_module_card;
    }

    @Override
    public String getTrackingName() {
        return "home description module";
    }

    @Override
    protected void populateContent(DetailExpandableLayout view, Bundle savedInstance) {
        showDescription(description, getContext().getString(R.string.detail_header_description));
    }

    @Override
    public void showDescription(String description, String descriptionHeader) {
        setHeaderTitle(descriptionHeader);
        TextView text = new TextView(getContext());
        text.setText(description);
        getContent().addView(text);
    }

    @Override
    public void showDisclaimer(String descriptionFooter, DisclaimerModel disclaimer, String agentPhone) {
        addRow(descriptionFooter, agentPhone);
        if (disclaimer != null) {
            addRow(disclaimer.getText(), "");
        }
    }
}
