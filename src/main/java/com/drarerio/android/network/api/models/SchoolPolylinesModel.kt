/*
 * Holds a school's id and its polyline strings, built either from a JSON object or from a Parcel
 * and written back to a Parcel. The Parcel constructor reads fields in the same order
 * writeToParcel writes them. Both setters are private, so values change only inside the
 * constructors.
 */
package com.drarerio.android.network.api.models

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class SchoolPolylinesModel() : Parcelable {

    var id: String = ""
        private set
    var polylines: List<String> = listOf()
        private set

    constructor(jsonObject: JSONObject) : this() {
        id = jsonObject.optString("id", "")
        // The JSON key is the singular "polyline"; if that array is absent, polylines stays empty.
        jsonObject.optJSONArray("polyline")?.let { jsonArray ->
            polylines = jsonArray.length().let { arrLen ->
                mutableListOf<String>().apply {
                    for (i in 0 until arrLen) {
                        add(jsonArray.optString(i))
                    }
                }
            }
        }
    }

    constructor(parcel: Parcel) : this() {
        // The read order must match writeToParcel, id first and then the list; a null from the
        // Parcel falls back to an empty value.
        id = parcel.readString() ?: ""
        polylines = parcel.createStringArrayList() ?: listOf()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeStringList(polylines)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SchoolPolylinesModel> = object : Parcelable.Creator<SchoolPolylinesModel> {
            override fun createFromParcel(parcel: Parcel): SchoolPolylinesModel {
                return SchoolPolylinesModel(parcel)
            }

            override fun newArray(size: Int): Array<SchoolPolylinesModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
