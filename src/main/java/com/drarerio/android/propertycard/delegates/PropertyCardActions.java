/*
 * Declares what a property card can ask of its host: its title and position, dismissing a dialog,
 * showing contact-agent and confirmation screens, opening a URL, and requesting data for a
 * MapBlock, which comes back as a plain Object.
 */
package com.drarerio.android.propertycard.delegates;

import com.drarerio.android.module.contactAgent.ContactAgentUiModel;
import com.drarerio.kotlincore.model.ConfirmationScreenModel;

import postlead.PostLeadResultModel;
import blocks.MapBlock;

public interface PropertyCardActions {

    String getTitle();

    void dismissDialog();

    void setPosition(int position);

    void showContactAgent(ContactAgentUiModel model);

    void showConfirmation(ConfirmationScreenModel model, PostLeadResultModel originalSuccessModel);

    void handleConfirmation(PostLeadResultModel params);

    void openUrl(String url);

    Object requestData(MapBlock mapBlock);
}
