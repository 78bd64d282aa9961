/*
 * Sets out what a screen must provide for its cards' contact flow: the lead form, then a
 * confirmation or a post-lead result, plus messages and the refresh of one card. Each screen
 * implements it.
 */
package com.drarerio.android.propertycard.delegates

import androidx.fragment.app.FragmentActivity
import com.drarerio.android.module.contactAgent.ContactAgentUiModel
import com.drarerio.kotlincore.contactAgent.LeadFormPreQualifierConfirmationModel
import com.drarerio.kotlincore.model.ConfirmationScreenModel
import postlead.PostLeadResultModel

/**
 * What the property cards of one screen show for a card's contact actions: the lead form, its
 * confirmation and what follows a lead, messages, and the refresh of a card.
 */
interface PropertyCardDelegateBase {
    fun showLeadFormDialog(uiModel: ContactAgentUiModel)

    fun showConfirmationDialog(confirmationScreenModel: ConfirmationScreenModel, postLeadResultModel: PostLeadResultModel?)

    fun showPostLeadResult(postLeadModel: PostLeadResultModel)

    /**
     * Runs block with the screen's activity and returns whatever block returns.
     */
    fun <T> withActivity(block: (FragmentActivity) -> T): T

    fun showPopupMessage(messageId: Int)

    fun getTrackStateName(): String

    fun showPreQualifierConfirmation(contactAgentUiModel: ContactAgentUiModel, confirmationModel: LeadFormPreQualifierConfirmationModel)

    fun resetRecyclerView()

    fun refreshPropertyCard(propertyId: String)
}
