/*
 * Holds one place suggestion and carries it across a Parcel, with its fields written and read in a
 * fixed order.
 */
package com.drarerio.android.locationautocomplete

import android.os.Parcel
import android.os.Parcelable

/**
 * A place suggested for typed text: the name shown, its kind (city, zip, ...) and the encoded
 * hash that a search by that place is made with.
 */
class LocationSuggestionModel(
    val displayName: String,
    val type: String?,
    private val hash: String
) : Parcelable {

    /**
     * The hash is private, so this method is the only way to read it.
     */
    fun encodedHash(): String = hash

    override fun toString(): String = displayName

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order is displayName, type, hash. createFromParcel reads in that same order,
        // so the two must change together.
        dest.writeString(displayName)
        dest.writeString(type)
        dest.writeString(hash)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocationSuggestionModel> = object : Parcelable.Creator<LocationSuggestionModel> {
            override fun createFromParcel(source: Parcel): LocationSuggestionModel =
                LocationSuggestionModel(source.readString() ?: "", source.readString(), source.readString() ?: "")

            override fun newArray(size: Int): Array<LocationSuggestionModel?> = arrayOfNulls(size)
        }
    }
}
