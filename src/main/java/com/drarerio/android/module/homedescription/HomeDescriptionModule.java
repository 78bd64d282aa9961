/*
 * Fills its description layout with a home's description, which is given once at construction.
 * populateContent passes that text and the localized header to showDescription, which sets the
 * header and the expandable text view together. showDisclaimer adds a footer under the text every
 * time it is called.
 */
package com.drarerio.android.module.homedescription;

import android.os.Bundle;
import android.widget.TextView;

import com.drarerio.android.R;
import com.drarerio.android.analytics.AnalyticStates;
import com.drarerio.android.module.NewBaseExpandableModule;
import com.drarerio.android.ui.DetailExpandableTextView;
import com.drarerio.android.ui.detaillinearlayout.DetailExpandableLayout;
import com.drarerio.kotlincore.property.DisclaimerModel;

/**
 * The home description module: the description under its header, shortened to its first lines
 * until the header expands it.
 */
public class HomeDescriptionModule extends NewBaseExpandableModule implements HomeDescriptionView {

    private final String description;

    public HomeDescriptionModule(String description) {
        super(AnalyticStates.ANALYTIC_STATE_PDP, false);
        this.description = description;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.detail_module_description;
    }

    @Override
    public String getTrackingName() {
        return "home description module";
    }

    @Override
    protected void populateContent(DetailExpandableLayout view, Bundle savedInstance) {
        // The header string is looked up here, so showDescription can also take a header from
        // other callers.
        showDescription(description, getContext().getString(R.string.detail_header_description));
    }

    @Override
    public void showDescription(String description, String descriptionHeader) {
        setHeaderTitle(descriptionHeader);
        // The text view is found inside the module's own expandable layout, not inside the view
        // passed to populateContent.
        DetailExpandableTextView text = getExpandableLayout().findViewById(R.id.detail_description_text);
        text.setText(description);
        // the text is drawn by the view itself, so it is told to accessibility services this way
        text.setContentDescription(description);
    }

    /** The footer line with the agent's phone, then the disclaimer, under the description. */
    @Override
    public void showDisclaimer(String descriptionFooter, DisclaimerModel disclaimer, String agentPhone) {
        // A new TextView is appended on each call, so calling twice shows two footers.
        TextView footer = new TextView(getContext());
        // Without a disclaimer, the footer is the footer text and the phone joined by a space.
        // With one, the disclaimer text follows on a new line.
        footer.setText(disclaimer == null ? descriptionFooter + " " + agentPhone
                : descriptionFooter + " " + agentPhone + "\n" + disclaimer.getText());
        getExpandableLayout().addView(footer);
    }
}
