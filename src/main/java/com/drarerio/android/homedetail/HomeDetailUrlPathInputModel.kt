/*
 * Parcels only the path string and rebuilds the model from it through CREATOR; equality and hash
 * follow the path alone.
 */
package com.drarerio.android.homedetail

import android.os.Parcel
import android.os.Parcelable

/**
 * A home given by the URL path of its detail page (e.g. "/homedetails/CA/San_Francisco/...").
 */
class HomeDetailUrlPathInputModel(val path: String) : HomeDetailInputModel() {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(path)
    }

    override fun equals(other: Any?): Boolean = other is HomeDetailUrlPathInputModel && other.path == path

    override fun hashCode(): Int = path.hashCode()

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeDetailUrlPathInputModel> = object : Parcelable.Creator<HomeDetailUrlPathInputModel> {
            override fun createFromParcel(source: Parcel): HomeDetailUrlPathInputModel =
                HomeDetailUrlPathInputModel(source.readString() ?: "")

            override fun newArray(size: Int): Array<HomeDetailUrlPathInputModel?> = arrayOfNulls(size)
        }
    }
}
