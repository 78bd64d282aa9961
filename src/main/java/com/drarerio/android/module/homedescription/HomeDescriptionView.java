/*
 * Shows a home's description under its header, and a disclaimer built from a footer, disclaimer
 * model and agent phone.
 */
package com.drarerio.android.module.homedescription;

import com.drarerio.kotlincore.property.DisclaimerModel;

public interface HomeDescriptionView {

    void showDescription(String description, String descriptionHeader);

    void showDisclaimer(final String descriptionFooter, final DisclaimerModel disclaimer, final String agentPhone);

}
