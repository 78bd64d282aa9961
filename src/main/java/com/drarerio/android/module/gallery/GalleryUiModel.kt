/*
 * Carries a gallery's home between screens as a Parcelable. It writes its four values as strings
 * and reads them back in the same order.
 */
package com.drarerio.android.module.gallery

import android.os.Parcel
import android.os.Parcelable
import com.drarerio.android.module.contactAgent.ContactAgentSource

/**
 * The home that a full-screen gallery shows: its id ([listingId]) and typed id ([listingKey]),
 * its agent (null when none is listed) and where a lead sent from the gallery comes from.
 */
class GalleryUiModel(
    val listingId: String,
    val listingKey: String,
    val agentId: String?,
    val contactSource: ContactAgentSource
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order must match the reads in createFromParcel, and the source is written as
        // its enum constant name.
        listOf(listingId, listingKey, agentId, contactSource.name).forEach { dest.writeString(it) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GalleryUiModel> = object : Parcelable.Creator<GalleryUiModel> {
            override fun createFromParcel(source: Parcel): GalleryUiModel =
                GalleryUiModel(source.readString()!!, source.readString()!!, source.readString(), ContactAgentSource.valueOf(source.readString()!!))

            override fun newArray(size: Int): Array<GalleryUiModel?> = arrayOfNulls(size)
        }
    }
}
