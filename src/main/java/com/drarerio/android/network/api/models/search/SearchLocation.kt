/*
 * Carries a search location through a Parcel as one Gson JSON string, nested objects included.
 */
package com.drarerio.android.network.api.models.search

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * Where to search: a city and state, a zip code, a neighborhood, a map area (coordinates) or a
 * point. Travels in intents as its JSON form.
 */
class SearchLocation(
    var city: String? = null,
    var state: String? = null,
    var zip: String? = null,
    var neighborhood: NeighborhoodRegion? = null,
    var coordinates: LatLngBoundingBox? = null,
    var point: LatLngModel? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Gson skips null fields by default, e.g. SearchLocation(zip = "94103") writes
        // {"zip":"94103"} and reads back with the other fields null.
        dest.writeString(Gson().toJson(this))
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SearchLocation> {
            override fun createFromParcel(source: Parcel): SearchLocation =
                Gson().fromJson(source.readString(), SearchLocation::class.java)

            override fun newArray(size: Int): Array<SearchLocation?> = arrayOfNulls(size)
        }
    }
}
