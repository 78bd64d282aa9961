/*
 * Identifies the home behind a lead and derives what the lead flow needs from it: the lead form
 * path, the tracking values, and other names for id and title. It crosses components as a
 * Parcelable by writing itself as one Serializable.
 */
package com.drarerio.kotlincore.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * The home that a lead is about, as the lead forms name it: its id and type, its listing status
 * (FOR_SALE, FOR_RENT), its address and photo. Its lead form is fetched by [leadFormUrl].
 */
class ContactAgentPropertyInfoModel(
    val propertyId: String,
    val propertyType: String?,
    val listingStatus: String,
    val address: String?,
    val imageUrl: String?
) : Parcelable, Serializable {

    val id: String
        get() = propertyId

    val title: String?
        get() = address

    fun propertyId() = propertyId

    /**
     * Plain concatenation, so never null: propertyId "123" gives "/leadform/123", a path rather
     * than a full URL.
     */
    fun leadFormUrl(): String? = LEAD_FORM_PATH + propertyId

    /** What a request for information about the home is kept for (its type). */
    fun requestInfoConfig() = propertyType

    /**
     * Both values are non-null Strings, so the map never holds null.
     */
    fun trackingData(): Map<String, String> = mapOf("propertyId" to propertyId, "listingStatus" to listingStatus)

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeSerializable(this)

    override fun describeContents() = 0

    companion object {
        const val LEAD_FORM_PATH = "/leadform/"

        @JvmField
        val CREATOR = object : Parcelable.Creator<ContactAgentPropertyInfoModel> {
            // Reads back what writeToParcel serialized; the cast fails on any other object.
            override fun createFromParcel(parcel: Parcel) = parcel.readSerializable() as ContactAgentPropertyInfoModel

            override fun newArray(size: Int) = arrayOfNulls<ContactAgentPropertyInfoModel>(size)
        }
    }
}
