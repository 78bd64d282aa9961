/*
 * Holds a confirmation screen as nullable fields and moves it between components as a Parcelable.
 * writeToParcel writes the seven strings and then the two coordinates, and the Parcel constructor
 * reads them back in that order.
 */
package com.drarerio.kotlincore.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The confirmation screen that the server sends with an accepted lead: its title and description,
 * the home's address and place, and the date and type of the tour that was asked for.
 */
class ConfirmationScreenModel(
    val id: String?,
    val title: String?,
    val description: String?,
    val address: String?,
    val date: String?,
    val dateTime: String?,
    val tourType: String?,
    val latitude: Double?,
    val longitude: Double?
) : Parcelable {

    /**
     * Each readString takes the next string written, so swapping two lines here or in
     * writeToParcel silently mixes fields, since all seven are strings.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Double::class.java.classLoader) as Double?,
        parcel.readValue(Double::class.java.classLoader) as Double?
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The order must match the parcel constructor.
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(address)
        parcel.writeString(date)
        parcel.writeString(dateTime)
        parcel.writeString(tourType)
        // writeValue tags the value's type, so a null coordinate comes back as null, which
        // writeDouble could not hold.
        parcel.writeValue(latitude)
        parcel.writeValue(longitude)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConfirmationScreenModel> = object : Parcelable.Creator<ConfirmationScreenModel> {
            // Delegates to the Parcel constructor, so all reading happens in one place.
            override fun createFromParcel(parcel: Parcel): ConfirmationScreenModel = ConfirmationScreenModel(parcel)

            override fun newArray(size: Int): Array<ConfirmationScreenModel?> = arrayOfNulls(size)
        }
    }
}
