/*
 * Holds a lead result and carries it across components as a Parcelable, writing each field with
 * the parcel call that fits its type and reading them back in the same order. @JvmOverloads gives
 * Java callers constructors without the last two parameters, which then default to null.
 */
package com.drarerio.kotlincore.model

import android.os.Parcel
import android.os.Parcelable
import com.drarerio.android.network.api.params.DelayReasonType
import com.drarerio.kotlincore.contactAgent.LeadFormAdditionalScreenModel
import postlead.PostLeadResultModel
import java.io.Serializable

/**
 * The server's answer to a lead: whether it was taken, the errors that refused it, the
 * confirmation screen of a taken lead, and what follows it: a step the server holds the lead
 * for ([delayReasonType]), further questions ([additionalScreen]) or the post-lead result. The
 * photo of the home ([homeImageUrl]) is the one the lead was sent with.
 */
class SubmitLeadResultModel @JvmOverloads constructor(
    val isSuccessful: Boolean,
    val errors: List<SubmitLeadError>,
    val postLeadResult: PostLeadResultModel?,
    val confirmationScreen: ConfirmationScreenModel?,
    val delayReasonType: DelayReasonType? = null,
    val additionalScreen: LeadFormAdditionalScreenModel? = null
) : Parcelable {
    /**
     * Set after construction, so it is written last and restored in apply once the constructor's
     * reads are done.
     */
    var homeImageUrl: String? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isSuccessful) 1 else 0)
        // SubmitLeadError is not Serializable, so each error becomes a Kotlin Pair of id and
        // message in an ArrayList, both of which are; ("email", "Invalid") comes back as an equal
        // error.
        parcel.writeSerializable(ArrayList(errors.map { it.componentId() to it.message() }))
        parcel.writeSerializable(postLeadResult)
        parcel.writeParcelable(confirmationScreen, flags)
        // Stored by enum name and restored with valueOf; a null name skips the let and gives null.
        parcel.writeString(delayReasonType?.name)
        parcel.writeParcelable(additionalScreen, flags)
        parcel.writeString(homeImageUrl)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SubmitLeadResultModel> {
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            override fun createFromParcel(parcel: Parcel) = SubmitLeadResultModel(
                parcel.readInt() == 1,
                (parcel.readSerializable() as List<Pair<String, String>>).map { SubmitLeadError(it.first, it.second) },
                parcel.readSerializable() as PostLeadResultModel?,
                parcel.readParcelable(ConfirmationScreenModel::class.java.classLoader),
                parcel.readString()?.let { DelayReasonType.valueOf(it) },
                parcel.readParcelable(LeadFormAdditionalScreenModel::class.java.classLoader)
            ).apply { homeImageUrl = parcel.readString() }

            override fun newArray(size: Int) = arrayOfNulls<SubmitLeadResultModel>(size)
        }
    }
}
