/*
 * Shows a lead form for a community, carrying an optional CommunityFormModel along with the base
 * form arguments. The create method packs both into the arguments bundle. onCreate reads the
 * community model back into mCommunityFormModel, and that field feeds both the module built by
 * createStandaloneModule and the community name and id sent with click analytics. State changes
 * that arrive through the listener interface go straight to updateButtonText.
 */
package com.drarerio.android.fragment

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import contactrequest.ContactAgentStrings
import ba.TitleText
import com.drarerio.android.analytics.LeadAnalyticsEvent
import com.drarerio.android.module.contactAgent.CommunityContactParamsBuilder
import com.drarerio.android.module.contactAgent.ContactAgentModule
import com.drarerio.android.module.contactAgent.ContactAgentUiModel
import com.drarerio.kotlincore.contactAgent.CommunityFormModel
import yc.LeadFormListener2

class CommunityContactFragment : BaseLeadFormFragment(), LeadFormListener2 {

    companion object {
        private const val ARGS_COMMUNITY_INFO = "lead_form_community_info"

        @JvmStatic
        fun create(contactAgentUiModel: ContactAgentUiModel?, communityFormModel: CommunityFormModel?): CommunityContactFragment =
            CommunityContactFragment().apply {
                // The UI model is force-unwrapped, so a null contactAgentUiModel throws here even
                // though the parameter type allows null.
                val args = BaseLeadFormFragment.createArguments(contactAgentUiModel!!)
                // With a null community model no key is stored, so onCreate later reads back null
                // under ARGS_COMMUNITY_INFO.
                communityFormModel?.run {
                    args.putParcelable(ARGS_COMMUNITY_INFO, communityFormModel)
                }
                arguments = args
            }
    }

    private var mCommunityFormModel: CommunityFormModel? = null

    override fun setUpToolbar(toolbar: Toolbar) {
        super.setUpToolbar(toolbar)
        val title = ContactAgentStrings.title(contactAgentUiModel, toolbar.context)
        toolbar.setTitle(TitleText(title).build())
    }

    /**
     * Calls dismiss only while the fragment is not already being removed, so a fragment that is on
     * its way out is not dismissed a second time.
     */
    override fun dismissIfNotRemoving() {
        if (isRemoving) return
        else {
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When arguments are absent or lack the key, mCommunityFormModel stays null, and both the
        // params builder and the analytics event receive null.
        arguments?.run {
            mCommunityFormModel = getParcelable(ARGS_COMMUNITY_INFO)
        }
    }

    override fun onStateChanged(state: Int) {
        updateButtonText(state)
    }

    override fun createStandaloneModule(): ContactAgentModule =
        CommunityContactParamsBuilder(this, mCommunityFormModel).build(contactAgentUiModel)

    /**
     * The community name and id are read with safe calls, so they are sent as null when no
     * community model was supplied.
     */
    override fun trackElementClick(elementDetails: String) {
        LeadAnalyticsEvent(contactAgentUiModel)
            .setState(ANALYTIC_STATE_STANDALONE_LEAD_FORM)
            .setFlag(true)
            .setElementDetails(elementDetails)
            .setCommunityName(mCommunityFormModel?.name)
            .setCommunityId(mCommunityFormModel?.id)
            .send()
    }
}
