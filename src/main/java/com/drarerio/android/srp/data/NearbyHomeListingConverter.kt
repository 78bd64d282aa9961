/*
 * Delegates to a HomeListingConverter that the constructor can replace, so nearby homes get
 * exactly the mapping of the result's own homes, and a null list is passed on as it is.
 */
package com.drarerio.android.srp.data

import com.drarerio.android.network.fragment.HomeListingFragment

/**
 * Maps the homes near a result's area, which have the same shape as its own homes.
 */
class NearbyHomeListingConverter(private val homeListingConverter: HomeListingConverter = HomeListingConverter()) {
    fun convert(homes: List<HomeListingFragment>?): List<SrpHomeListingModel> = homeListingConverter.convert(homes)
}
