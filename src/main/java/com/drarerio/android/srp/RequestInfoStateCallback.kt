/*
 * Each count reads one path of the model, so a result whose counts or filters are missing also
 * gives 0; with a filter offset of 40, countBeforePage gives 40.
 */
package com.drarerio.android.srp

import com.drarerio.android.srp.data.SrpHomeListingModel
import com.drarerio.android.srp.data.SrpSearchResultModel

/**
 * Counts of a search result for the list's header and summary items; a missing result counts 0.
 */
object RequestInfoStateCallback {

    /** All homes the search found. */
    fun countAds(model: SrpSearchResultModel?): Int = model?.getCounts()?.total ?: 0

    /** The homes on the pages before this one. */
    fun countBeforePage(model: SrpSearchResultModel?): Int = model?.getSearchFilters()?.filters?.offset ?: 0

    /** The homes near the searched area. */
    fun countListings(model: SrpSearchResultModel?): Int = model?.listings?.size ?: 0

    /**
     * Both list helpers turn null into an empty list and return any other list unchanged.
     */
    fun homesOrEmpty(homes: List<SrpHomeListingModel>?): List<SrpHomeListingModel> = homes.orEmpty()

    fun listingsOrEmpty(listings: List<SrpHomeListingModel>?): List<SrpHomeListingModel> = listings.orEmpty()
}
