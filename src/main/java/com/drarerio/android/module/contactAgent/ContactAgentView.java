/*
 * View side of the contact-agent form: it builds its view in a container, binds a UI model with or
 * without saved state, exposes its request-info button, reacts to being shown or hidden, and
 * submits a lead for a given position type.
 */
package com.drarerio.android.module.contactAgent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarerio.android.module.ModuleHost;
import com.drarerio.android.module.ViewModule;
import com.drarerio.android.network.api.params.SubmitLeadPositionType;
import com.drarerio.android.ui.RequestInfoButton;

import java.util.List;

import views.BaseView;

public interface ContactAgentView extends BaseView {

    void bindWithState(ContactAgentUiModel uiModel, Bundle savedInstanceState);

    View createView (ViewGroup container, LayoutInflater layoutInflater);

    RequestInfoButton getRequestInfoButton();

    void bindUiModel(ContactAgentUiModel uiModel);

    void onShown();

    void onHidden();

    void setContactAgentModule(ModuleHost module);

    void submitLead(SubmitLeadPositionType leadPositionType);

    /**
     * The sections of the form, as modules.
     */
    List<ViewModule> buildFormFields(ContactAgentUiModel uiModel);

}
