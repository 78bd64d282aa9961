/*
 * Parcels only the property id as a long and rebuilds the model from it through CREATOR; two
 * models are equal when their ids are.
 */
package com.drarerio.android.homedetail

import android.os.Parcel
import android.os.Parcelable

/**
 * A home given by its property id, as the older screens, the nearby notification and the widget
 * name it (the extra com.drarerio.android.bundle.propertyId).
 */
class HomeDetailPropertyIdInputModel(val propertyId: Long) : HomeDetailInputModel() {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // createFromParcel reads back exactly this one long, so the write and the read must keep
        // the same order and type.
        dest.writeLong(propertyId)
    }

    override fun equals(other: Any?): Boolean = other is HomeDetailPropertyIdInputModel && other.propertyId == propertyId

    override fun hashCode(): Int = propertyId.hashCode()

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeDetailPropertyIdInputModel> = object : Parcelable.Creator<HomeDetailPropertyIdInputModel> {
            override fun createFromParcel(source: Parcel): HomeDetailPropertyIdInputModel =
                HomeDetailPropertyIdInputModel(source.readLong())

            // arrayOfNulls meets the contract that newArray returns an array of empty slots.
            override fun newArray(size: Int): Array<HomeDetailPropertyIdInputModel?> = arrayOfNulls(size)
        }
    }
}
