/*
 * Flattens a home's photos into the grid's row list. It is built once, in the constructor, from
 * the values passed in. A later change to the model does not reach it.
 */
package com.drarerio.android.fragment

import android.content.Context
import com.drarerio.kotlincore.property.HomeDetailModel

/**
 * The items of the photo grid, in the order of [GalleryPhotoIndex]: the unit's floor plan photos
 * under their header (when given), then the listing's photos under theirs. A header with no text
 * keeps its layout's own.
 */
class PhotoGridItems(
    context: Context,
    val homeDetailModel: HomeDetailModel,
    val floorPlanUnitPhotos: List<String>?,
    floorPlanUnitPhotosHeaderText: String?,
    listingPhotosHeaderText: String?
) {
    /** A header (with the number of photos under it) or a photo. */
    class Item(val isHeader: Boolean, val imageUrl: String, val headerText: String?, val photoCount: Int)

    val items: List<Item> = ArrayList<Item>().apply {
        /**
         * A null or empty list of floor plan photos leaves out the whole section, header included.
         */
        if (!floorPlanUnitPhotos.isNullOrEmpty()) {
            add(Item(true, "", floorPlanUnitPhotosHeaderText, floorPlanUnitPhotos.size))
            floorPlanUnitPhotos.forEach { add(Item(false, it, null, 0)) }
        }
        val photos = homeDetailModel.home.photos
        /**
         * The listing header is always added, even when the home has no photos, in which case it
         * carries a count of 0. Headers use an empty image URL.
         */
        add(Item(true, "", listingPhotosHeaderText, photos.size))
        photos.forEach { add(Item(false, it, null, 0)) }
    }
}
