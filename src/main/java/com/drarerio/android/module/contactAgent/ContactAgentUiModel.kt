/*
 * Carries a home, an untyped lead form layout and the offered lead types through the contact
 * screens, along with mutable flags and the selected tab. Several accessors are aliases of the
 * same two fields. Tab state is a nullable lead type: null means nothing selected, and then the
 * listing's status decides the kind of form. It parcels itself by Java serialization, so the flags
 * and the selected tab travel with it.
 */
package com.drarerio.android.module.contactAgent

import android.os.Parcel
import android.os.Parcelable
import com.drarerio.kotlincore.contactAgent.LeadFormCallToActionModel
import com.drarerio.kotlincore.contactAgent.LeadFormScheduleTourLayoutModel
import com.drarerio.kotlincore.model.ContactAgentPropertyInfoModel
import java.io.Serializable

/**
 * What the contact parts of a home's screens work with: the home ([propertyInfoModel]), the
 * layout of its lead form (null until the server has answered it) and the kinds of lead offered
 * ([contactAgentOptions]: scheduleTour, requestInfo). A form that offers both a tour and a
 * request shows them as tabs; [selectScheduleTour] and [selectRequestInfo] pick one.
 */
class ContactAgentUiModel(
    val propertyInfoModel: ContactAgentPropertyInfoModel,
    val contactAgentInfo: Any?,
    val contactAgentOptions: List<String>
) : Parcelable, Serializable {

    /**
     * No layout and no options: no tabs, no schedule tour, and the kind of form comes from the
     * listing status.
     */
    constructor(propertyInfoModel: ContactAgentPropertyInfoModel) : this(propertyInfoModel, null, emptyList())

    var isHidden = false
    var isPreQualified = false
    private var selectedLeadType: LeadType? = null

    val leadFormLayoutModel: Any?
        get() = contactAgentInfo

    val layoutModel: Any?
        get() = contactAgentInfo

    fun layoutModel() = contactAgentInfo

    fun propertyInfo() = propertyInfoModel

    val listing: ContactAgentPropertyInfoModel
        get() = propertyInfoModel

    val hasScheduleTour: Boolean
        get() = contactAgentInfo is LeadFormScheduleTourLayoutModel

    val scheduleTour: LeadFormCallToActionModel?
        get() = (contactAgentInfo as? LeadFormScheduleTourLayoutModel)?.callToAction

    val isTourOnly: Boolean
        get() = hasScheduleTour && LeadType.REQUEST_INFO_LEAD_TYPE.type !in contactAgentOptions

    val showTabs: Boolean
        get() = hasScheduleTour && LeadType.REQUEST_INFO_LEAD_TYPE.type in contactAgentOptions

    fun selectScheduleTour() {
        selectedLeadType = LeadType.SCHEDULE_TOUR_LEAD_TYPE
    }

    fun selectRequestInfo(selected: Boolean) {
        // Deselecting clears the choice, so the listing status decides again.
        selectedLeadType = if (selected) LeadType.REQUEST_INFO_LEAD_TYPE else null
    }

    /** Back to the form's own kind of lead. */
    fun resetTab() {
        // A chosen schedule tour is kept; with nothing chosen, request info becomes the selection.
        if (selectedLeadType == null) selectedLeadType = LeadType.REQUEST_INFO_LEAD_TYPE
    }

    /** A rental's form requests information; a form with tabs asks what its selected tab asks. */
    fun isRequestInfoForm(): Boolean = selectedLeadType?.let { it == LeadType.REQUEST_INFO_LEAD_TYPE }
        ?: (propertyInfoModel.listingStatus == "FOR_RENT")

    /**
     * E.g. nothing selected and status "FOR_RENT" make this false; selecting schedule tour makes
     * it true whatever the status.
     */
    fun isContactAgentForm(): Boolean = !isRequestInfoForm()

    /** The same home and kinds of lead with the lead form's layout. */
    fun withLayout(layoutModel: Any?) = ContactAgentUiModel(propertyInfoModel, layoutModel, contactAgentOptions)

    /**
     * Writes the whole object as one Serializable, so every field must be serializable for
     * parceling to succeed.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeSerializable(this)

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ContactAgentUiModel> {
            // Recreates the model by deserializing what writeToParcel wrote.
            override fun createFromParcel(parcel: Parcel) = parcel.readSerializable() as ContactAgentUiModel

            // An array of nulls of the requested size, which the framework fills.
            override fun newArray(size: Int) = arrayOfNulls<ContactAgentUiModel>(size)
        }
    }
}
