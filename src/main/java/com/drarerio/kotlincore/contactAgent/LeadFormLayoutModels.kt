/*
 * Models the lead form layouts a home can get: a full contact form, a tour form built on it, a
 * bare button, a partner form and a disabled notice, all under one Serializable base. A tour form
 * always passes null contactModel and submitConfirmation and keeps the default empty
 * secondaryComponents. The post-lead question screen and the community form are Parcelable; the
 * first serializes itself into the parcel, the second writes its fields one by one.
 */
package com.drarerio.kotlincore.contactAgent

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/** The layout of a home's lead form, as the server answers it for the home. */
abstract class LeadFormLayoutModel : Serializable

/** Who a lead goes to: their name and how to reach them. */
class LeadFormContactModel(val name: String?, val email: String?, val phone: String?) : Serializable

/** The call to action of a form: the words of its send button. */
class LeadFormCallToActionModel(val label: String) : Serializable {
    /**
     * Another name for label; both give the same string.
     */
    val text: String
        get() = label
}

/** The countdown shown before a lead goes, which the user can cancel. */
class LeadFormSubmitConfirmationModel(val isEnabled: Boolean) : Serializable

/**
 * A form that sends a lead to the home's contact: its title and header, the fields
 * ([components], and [secondaryComponents] under the send button), the send button's words,
 * the contact ([contactList]; [contactModel] when the
 * contact is shown instead of the form) and the confirmation before sending.
 */
open class LeadFormContactLayoutModel(
    val title: String?,
    val headerText: String?,
    val components: List<LeadFormComponentModel>,
    val callToAction: LeadFormCallToActionModel?,
    val contactList: LeadFormContactModel?,
    val contactModel: LeadFormContactModel?,
    val submitConfirmation: LeadFormSubmitConfirmationModel?,
    val secondaryComponents: List<LeadFormComponentModel> = emptyList()
) : LeadFormLayoutModel()

/** A contact form that asks for a tour; [noticeModel] is a note about tours that the form offers. */
class LeadFormScheduleTourLayoutModel(
    title: String?,
    headerText: String?,
    components: List<LeadFormComponentModel>,
    callToAction: LeadFormCallToActionModel?,
    contactList: LeadFormContactModel?,
    val noticeModel: LeadFormNoticeModel?
) : LeadFormContactLayoutModel(title, headerText, components, callToAction, contactList, null, null)

/** A note shown by a button of the form, in a dialog. */
class LeadFormNoticeModel(val message: String, val buttonText: String) : Serializable

/** A lead form that is only a button opening the form elsewhere. */
class LeadFormButtonLayoutModel(val callToAction: LeadFormCallToActionModel?) : LeadFormLayoutModel()

/** A lead form of a partner of the site. */
class LeadFormPartnerLayoutModel(val callToAction: LeadFormCallToActionModel?) : LeadFormLayoutModel()

/** A home that can't be contacted: only the [message] shows. */
class LeadFormDisabledLayoutModel(val message: String) : LeadFormLayoutModel()

/** A screen of further questions after a lead is taken. */
class LeadFormAdditionalScreenModel(val heading: String, val description: String, val questions: List<Question>) :
    Parcelable, Serializable {
    /**
     * Serializable because writeToParcel serializes the whole screen, its questions and their
     * options included.
     */
    class Question(val componentId: String, val question: String, val options: List<LeadFormComponentOptionModel>) : Serializable

    /**
     * The whole object goes in as one Serializable, so createFromParcel must read it with
     * readSerializable and cast; flags are not used.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeSerializable(this)

    /**
     * The contents hold no file descriptors, so the result is 0.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LeadFormAdditionalScreenModel> {
            // Restores the screen that writeToParcel serialized; a parcel holding any other object
            // fails the cast.
            override fun createFromParcel(parcel: Parcel) = parcel.readSerializable() as LeadFormAdditionalScreenModel

            // newArray only sizes the array; its slots start null.
            override fun newArray(size: Int) = arrayOfNulls<LeadFormAdditionalScreenModel>(size)
        }
    }
}

/** A rental community's form: the community ([id]), the unit asked about and the name shown. */
class CommunityFormModel(val id: String?, val unit: String?, val name: String?) : Parcelable {
    /**
     * formId and formTitle are other names for id and name.
     */
    val formId: String?
        get() = id

    val formTitle: String?
        get() = name

    /**
     * The write order id, unit, name must match createFromParcel, which reads three strings left
     * to right into the same constructor positions; null strings come back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(unit)
        parcel.writeString(name)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CommunityFormModel> {
            override fun createFromParcel(parcel: Parcel) = CommunityFormModel(parcel.readString(), parcel.readString(), parcel.readString())

            override fun newArray(size: Int) = arrayOfNulls<CommunityFormModel>(size)
        }
    }
}
