/*
 * Serves as the property card's contact-agent delegate, routing each action to the UI held by a
 * FragmentActivity and a RecyclerView. The lead form, confirmation and pre-qualifier dialogs are
 * all shown through ListingFormatter.showDialogFragment on the activity's supportFragmentManager
 * under one shared tag. Post-lead results go to PostLeadNavigator instead. The stored
 * trackStateName is returned as given and also keys the lookup of the lead form's property-card
 * location.
 */
package com.drarerio.android.propertycard

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.leads.PostLeadNavigator
import ba.ListingFormatter
import com.drarerio.android.fragment.BaseLeadFormFragment
import com.drarerio.android.fragment.CommunityContactFragment
import com.drarerio.android.fragment.LeadRequestConfirmationFragment
import com.drarerio.android.fragment.PreQualifierConfirmationFragment
import com.drarerio.android.module.contactAgent.ContactAgentSource
import com.drarerio.android.module.contactAgent.ContactAgentUiModel
import com.drarerio.android.module.contactAgent.TrackStateLocation
import com.drarerio.android.module.contactAgent.TrackStateMapping
import com.drarerio.android.popups.LocationToast
import com.drarerio.android.propertycard.delegates.PropertyCardDelegateBase
import com.drarerio.android.utils.ViewUtils
import com.drarerio.kotlincore.contactAgent.LeadFormPreQualifierConfirmationModel
import com.drarerio.kotlincore.model.ConfirmationScreenModel
import postlead.PostLeadResultModel

class PropertyCardContactAgentHandler(
	private val activity: FragmentActivity,
	private val recyclerView: RecyclerView,
	private val trackStateName: String
) : PropertyCardDelegateBase {
	/**
	 * Null when trackStateName has no entry in TrackStateMapping's map; that null is passed
	 * on as the lead form's property-card location.
	 */
	private fun getContactAgentConfig(): TrackStateLocation? = TrackStateMapping.getTrackStateNameToPropertyCardLocationMap()[getTrackStateName()]

	override fun showLeadFormDialog(uiModel: ContactAgentUiModel) {
		val leadFormFragment: BaseLeadFormFragment = CommunityContactFragment.create(uiModel, null)

		// The source is always PROPERTY_CARD, whatever trackStateName is.
		leadFormFragment.setLeadFormLocation(ContactAgentSource.PROPERTY_CARD)
		leadFormFragment.setPropertyCardLocation(getContactAgentConfig())

		val transaction = activity.supportFragmentManager
		// All three dialogs here share the tag "lead_form_dialog_tag".
		ListingFormatter.showDialogFragment(transaction, leadFormFragment, "lead_form_dialog_tag")
	}

	override fun showConfirmationDialog(
		confirmationScreenModel: ConfirmationScreenModel,
		postLeadResultModel: PostLeadResultModel?
	) {
		// Of the dialog-showing methods in this class, only this one checks isFinishing; a
		// finishing activity shows no confirmation.
		if (activity.isFinishing)
			return

		// A null postLeadResultModel is passed through unchanged.
		val confirmationDialog = LeadRequestConfirmationFragment.create(confirmationScreenModel, postLeadResultModel)
		val confirmationFragmentTransaction = activity.supportFragmentManager
		ListingFormatter.showDialogFragment(confirmationFragmentTransaction, confirmationDialog, "lead_form_dialog_tag")
	}

	override fun showPostLeadResult(postLeadModel: PostLeadResultModel) {
		// Unlike the dialogs above, this goes to PostLeadNavigator with the fragment manager and
		// has no finishing check.
		PostLeadNavigator.showLeadModel(postLeadModel, activity.supportFragmentManager)
	}

	override fun <T> withActivity(block: (FragmentActivity) -> T): T {
		// Runs block at once with the held activity and returns its result.
		return block.invoke(activity)
	}

	override fun showPopupMessage(messageId: Int) {
		// A new LocationToast is built for each message.
		LocationToast(activity).show(messageId)
	}

	override fun getTrackStateName(): String {
		return trackStateName
	}

	override fun showPreQualifierConfirmation(
		contactAgentUiModel: ContactAgentUiModel,
		confirmationModel: LeadFormPreQualifierConfirmationModel
	) {
		val dialogFragment = PreQualifierConfirmationFragment.Builder(contactAgentUiModel, confirmationModel).build()
		val transaction = activity.supportFragmentManager
		ListingFormatter.showDialogFragment(transaction, dialogFragment, "lead_form_dialog_tag")
	}

	override fun resetRecyclerView() {
		// Delegates to ViewUtils.resetRecyclerView on the RecyclerView this handler was built
		// with.
		ViewUtils.resetRecyclerView(recyclerView)
	}

	override fun refreshPropertyCard(propertyId: String) {
		// Only cards currently attached as children of recyclerView are notified, and only when
		// their PropertyIdHolder id equals propertyId, so an off-screen card is not refreshed
		// here.
		notifyPropertyCardChanged(recyclerView, propertyId)
	}
}
