/*
 * Maps photo grid positions to the headers, the floor plan photos and the listing's photos, with
 * every index derived from getPhotoOffset. With three floor plan photos the offset is 3 + 1 + 1 =
 * 5: the header is at 0, floor plans at 1 to 3, the listing header at 4, the outside photo at 5
 * and inside photos from 6 on. With no floor plan photos the offset is 1, and 0 is the only
 * header.
 */
package com.drarerio.android.fragment

import com.drarerio.kotlincore.property.HomeDetailModel

/*
 * Where each item of the photo grid stands. A unit's floor plan photos, when given, come first
 * under their header; then the listing's photos under theirs. The listing's first photo is its
 * outside view (the one its card shows), the others its inside photos.
 */

object GalleryPhotoIndex {
    /** The grid position of the listing's first photo. */
    @JvmStatic
    fun getPhotoOffset(homeDetailModel: HomeDetailModel, floorPlanUnitPhotos: List<String>?): Int =
        (if (floorPlanUnitPhotos.isNullOrEmpty()) 0 else floorPlanUnitPhotos.size + 1) + 1
}

/** The headers span the whole row. */
fun isFullSpanItem(homeDetailModel: HomeDetailModel, floorPlanUnitPhotos: List<String>?, position: Int): Boolean =
    position == 0 || position == GalleryPhotoIndex.getPhotoOffset(homeDetailModel, floorPlanUnitPhotos) - 1

fun isFloorPlanPhoto(homeDetailModel: HomeDetailModel, floorPlanUnitPhotos: List<String>?, position: Int): Boolean =
    !floorPlanUnitPhotos.isNullOrEmpty() && position in 1..floorPlanUnitPhotos.size

/**
 * Position 1 is the first floor plan photo, index 0.
 */
fun getFloorPlanPhotoIndex(homeDetailModel: HomeDetailModel, floorPlanUnitPhotos: List<String>?, position: Int): Int = position - 1

fun isOutsidePhotoGroup(homeDetailModel: HomeDetailModel, floorPlanUnitPhotos: List<String>?, position: Int): Boolean =
    homeDetailModel.home.photos.isNotEmpty() && position == GalleryPhotoIndex.getPhotoOffset(homeDetailModel, floorPlanUnitPhotos)

/**
 * Gives 0 at the outside photo itself, the only position isOutsidePhotoGroup accepts.
 */
fun getOutsidePhotoIndex(homeDetailModel: HomeDetailModel, floorPlanUnitPhotos: List<String>?, position: Int): Int =
    position - GalleryPhotoIndex.getPhotoOffset(homeDetailModel, floorPlanUnitPhotos)

fun isInsidePhotoGroup(homeDetailModel: HomeDetailModel, floorPlanUnitPhotos: List<String>?, position: Int): Boolean {
    val offset = GalleryPhotoIndex.getPhotoOffset(homeDetailModel, floorPlanUnitPhotos)
    // The upper bound excludes offset + size because the first photo is the outside one: with
    // offset 5 and 4 photos, inside positions run from 6 to 8.
    return position > offset && position < offset + homeDetailModel.home.photos.size
}

/**
 * Position 6 with offset 5 gives inside index 0.
 */
fun getInsidePhotoIndex(homeDetailModel: HomeDetailModel, floorPlanUnitPhotos: List<String>?, position: Int): Int =
    position - GalleryPhotoIndex.getPhotoOffset(homeDetailModel, floorPlanUnitPhotos) - 1
