/*
 * Drives a floor-plan gallery screen through the GalleryView interface. attach stores the view,
 * queues the page-view report on the main looper and sets up the request button from the plan's
 * link. A later tap on that button builds a rental contact model from the gallery's listing id and
 * asks the view to show the lead form. Calls made before attach reach no view.
 */
package com.drarerio.android.activity.presenters

import android.os.Handler
import android.os.Looper
import com.drarerio.android.DrarerioApplication
import com.drarerio.android.R
import com.drarerio.android.module.contactAgent.ContactAgentUiModel
import com.drarerio.android.module.gallery.GalleryUiModel
import com.drarerio.android.view.helper.requestinfo.RequestInfoFlags
import com.drarerio.kotlincore.contactAgent.LeadFormPreQualifierConfirmationModel
import com.drarerio.kotlincore.model.ContactAgentPropertyInfoModel
import com.drarerio.kotlincore.property.floorPlan.RentalFloorPlanPreviewPlan
import postlead.PostLeadResultModel
import requestinfo.RequestInfoMessage

/**
 * The full-screen floor plan of a rental: reports its page view once the screen is set up, and
 * its request button (hidden when the plan has no link to ask about it) opens the rental's lead
 * form.
 */
class FloorPlanGalleryPresenter(private val galleryUiModel: GalleryUiModel, private val floorPlanModel: RentalFloorPlanPreviewPlan) {

    interface GalleryView {
        fun trackGalleryView()

        fun showPopupMessage(messageResId: Int)

        fun showMessage(key: String, value: Any?)

        fun getStoredValue(key: String): Any?

        fun hideRequestInfoButton()

        fun updateRequestInfoButton(requestInfoMessage: RequestInfoMessage, state: Int)

        fun showLeadForm(contactAgentUiModel: ContactAgentUiModel)

        fun showPreQualifiedLeadForm(contactAgentUiModel: ContactAgentUiModel, preQualifiedConfirmationState: LeadFormPreQualifierConfirmationModel)

        fun showAlert(postLeadResultModel: PostLeadResultModel?)
    }

    /**
     * Null until attach; later calls go through ?. and do nothing while no view is set.
     */
    private var view: GalleryView? = null

    fun attach(view: GalleryView) {
        this.view = view
        // Posting defers the report until the current main-thread work, such as the screen's
        // setup, has finished. The lambda reads the field, so it reports to whichever view is
        // attached when it runs.
        Handler(Looper.getMainLooper()).post { this.view?.trackGalleryView() }
        // Null, empty and whitespace-only links all hide the button; "  ", for example, counts as
        // no link.
        if (floorPlanModel.ctaLink.isNullOrBlank()) {
            view.hideRequestInfoButton()
        } else {
            val label = DrarerioApplication.getInstance().getString(R.string.request_info)
            view.updateRequestInfoButton(RequestInfoMessage(label), RequestInfoFlags.STATE_REQUEST_INFO)
        }
    }

    fun onRequestInfoClicked() {
        // The listing is always sent as "FOR_RENT" because the plan is a rental floor plan; the
        // other fields are left null.
        view?.showLeadForm(ContactAgentUiModel(ContactAgentPropertyInfoModel(galleryUiModel.listingId, null, "FOR_RENT", null, null)))
    }
}
