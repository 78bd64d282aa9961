package com.drarerio.android.view.helper.pdp;

import com.drarerio.android.network.api.params.SubmitLeadPositionType;

/**
 * Callback interface to handle parent interaction/submission of a lead form
 */
public interface LeadSubmitCallback {
    /**
     * Receives the position type of the lead that was submitted.
     */
    void onLeadSubmitted(SubmitLeadPositionType leadPositionType);
}
