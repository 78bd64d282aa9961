/*
 * Models a rental's floor plan previews: groups hold plans, plans hold units, and FloorPlanValue
 * wraps each server-worded value. Only the plan is Parcelable. It writes five strings and then
 * five Serializable objects, and CREATOR reads them back in the same order. The two lists in
 * writeToParcel and the reads in createFromParcel must therefore change together.
 */
package com.drarerio.kotlincore.property.floorPlan

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/** A value of a floor plan as the server words it ("2 ba", "1,100 sqft", "$2,500/mo"). */
class FloorPlanValue(private val text: String?) : Serializable {
    /**
     * Returns the server's text unchanged, null included.
     */
    fun display(): String? = text
}

/** A floor plan's picture and its thumbnail (blank when there is none). */
class FloorPlanImage(val url: String, val thumbUrl: String) : Serializable

/**
 * The floor plans of a rental with the same number of bedrooms ([name]): their ranges of baths,
 * size and rent, and the plans.
 */
class RentalFloorPlanPreviewGroup(
    val name: String,
    val bathrooms: FloorPlanValue?,
    val sqft: FloorPlanValue?,
    val rent: FloorPlanValue?,
    val availability: String?,
    val plans: List<RentalFloorPlanPreviewPlan>
)

/**
 * A floor plan of a rental community ([communityId]): its name, baths, size, rent and
 * availability, its picture, the link that asks about it, and its units (null when none are
 * listed).
 */
class RentalFloorPlanPreviewPlan(
    val planId: String?,
    val communityId: String?,
    val name: String,
    val bathrooms: FloorPlanValue?,
    val sqft: FloorPlanValue?,
    val rent: FloorPlanValue?,
    val availability: String?,
    val ctaLink: String?,
    val media: FloorPlanImage,
    val units: List<RentalFloorPlanPreviewUnit>?
) : Parcelable {
    val planName: String
        get() = name

    fun getImage(): FloorPlanImage = media

    /**
     * getImage and getPrimaryPhoto both return the same media image.
     */
    fun getPrimaryPhoto(): FloorPlanImage = media

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // String order is planId, communityId, name, availability, ctaLink; createFromParcel maps
        // texts[0] to texts[4] back by position.
        listOf(planId, communityId, name, availability, ctaLink).forEach { dest.writeString(it) }
        // Units are copied into an ArrayList, which is Serializable; a null units list is written
        // as null and read back as null.
        listOf(bathrooms, sqft, rent, media, units?.let { ArrayList(it) }).forEach { dest.writeSerializable(it) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RentalFloorPlanPreviewPlan> = object : Parcelable.Creator<RentalFloorPlanPreviewPlan> {
            // The unchecked warning comes from casting the read units to a typed List.
            @Suppress("DEPRECATION", "UNCHECKED_CAST")
            override fun createFromParcel(source: Parcel): RentalFloorPlanPreviewPlan {
                // The strings are read first because writeToParcel wrote them before the
                // serializables.
                val texts = List(5) { source.readString() }
                // name (texts[2]) is asserted non-null and media is cast without a nullable type,
                // so a parcel lacking either throws here.
                return RentalFloorPlanPreviewPlan(texts[0], texts[1], texts[2]!!, source.readSerializable() as FloorPlanValue?,
                    source.readSerializable() as FloorPlanValue?, source.readSerializable() as FloorPlanValue?, texts[3], texts[4],
                    source.readSerializable() as FloorPlanImage, source.readSerializable() as List<RentalFloorPlanPreviewUnit>?)
            }

            override fun newArray(size: Int): Array<RentalFloorPlanPreviewPlan?> = arrayOfNulls(size)
        }
    }
}

/** A unit of a floor plan that is for rent: its name, baths, size, rent and availability. */
class RentalFloorPlanPreviewUnit(
    val unitId: String?,
    val name: String,
    val bathrooms: FloorPlanValue?,
    val sqft: FloorPlanValue?,
    val rent: FloorPlanValue?,
    val availability: String?
) : Serializable {
    val unitName: String
        get() = name
}
