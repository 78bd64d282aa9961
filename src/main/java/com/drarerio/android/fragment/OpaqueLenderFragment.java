/*
 * Reuses the whole lender form, changing only the header and where the lead goes. The long form's
 * answers serve as the choices.
 */
package com.drarerio.android.fragment;

import com.drarerio.android.R;
import com.drarerio.android.mortgage.models.LongFormUserAnswerModel;
import com.drarerio.android.network.api.models.MortgageLenderModel;

/**
 * The lenders found for the long form's answers without one chosen to name: the user is told how
 * many lenders will answer, and sends them the contact as a lead.
 */
public class OpaqueLenderFragment extends LongFormLenderFragment {

    public static OpaqueLenderFragment newInstance(MortgageLenderModel lender, LongFormUserAnswerModel answers, String placement) {
        // The long form's answer map becomes the choices that are sent with the lead.
        return withArguments(new OpaqueLenderFragment(), lender, answers.getAnswers(), placement);
    }

    @Override
    protected String header() {
        // The count is the size of the alternate lenders list; three alternates give the header
        // the number 3.
        return getString(R.string.mortgage_opaque_lenders_header, lender.getAlternateLenders().size());
    }

    @Override
    protected String leadId() {
        // A fixed id instead of a lender's own, so the lead is not tied to any one lender.
        return "opaque";
    }
}
