/*
 * Parcels a lead in progress by Java serialization of the whole object, so
 * LeadSubmitMutationParams and everything it holds must stay Serializable.
 */
package com.drarerio.android.network.api.params

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/** A lead on its way through the lead form's steps. */
data class SubmitLeadFlowParams(val leadSubmissionParams: LeadSubmitMutationParams) : Parcelable, Serializable {
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeSerializable(this)

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SubmitLeadFlowParams> {
            // Reads back what writeSerializable wrote and casts it; any other content makes the
            // cast throw.
            override fun createFromParcel(parcel: Parcel) = parcel.readSerializable() as SubmitLeadFlowParams

            override fun newArray(size: Int) = arrayOfNulls<SubmitLeadFlowParams>(size)
        }
    }
}
