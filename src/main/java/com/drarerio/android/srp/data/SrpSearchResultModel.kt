/*
 * Gathers everything the results screen needs from one search and offers several values under more
 * than one name: location and searchResultLocationModel, attributions and attributionInfo, summary
 * and getCounts. count covers only this page's homes, while the counts model covers all matches.
 * The list and map read homes and nearby listings together through getHomeListings, and the map
 * center and map support come from the location's center and bounding box. Every value is fixed at
 * construction, and the getters only read or combine them.
 */
package com.drarerio.android.srp.data

import com.drarerio.android.network.api.models.search.LatLngModel
import com.drarerio.android.network.api.models.search.SearchFilters
import com.drarerio.android.network.api.searchfilters.SearchTypeUtils
import com.drarerio.kotlincore.property.ProviderListingSourceModel
import sort.SortConverter

/**
 * A search result as the screen shows it: the location, the homes of this page (homes) and the
 * ones near the area (listings), the details it ran with, its counts, URLs, names and messages,
 * the providers' attributions, tracking values and whether the user saved it.
 */
class SrpSearchResultModel(
    val searchResultLocationModel: SrpSearchResultLocation,
    val transitStations: List<SrpTransitStationModel>,
    val transitSystems: List<SrpTransitSystemModel>,
    val schools: List<SrpSchoolModel>,
    val homes: List<SrpHomeListingModel>,
    nearByHomes: List<SrpHomeListingModel>,
    val exactAddressUrl: String?,
    private val searchFilters: SearchFilters?,
    val searchResultCounts: SearchResultCountsModel,
    val currentUrl: String?,
    val canonicalUrl: String?,
    @get:JvmName("namesModel") val names: SrpNamesModel?,
    private val emptyState: SrpEmptyStateModel?,
    val moreHomesInfo: SrpMoreHomesInfoModel?,
    providerListingSourceModel: ProviderListingSourceModel,
    val tracking: Map<String, String>,
    val isSaved: Boolean,
    val isResultsCommingled: Boolean,
) {
    /** The homes near the searched area. */
    val listings: List<SrpHomeListingModel> = nearByHomes

    /** The details the search ran with. */
    val filters: SearchFilters?
        get() = searchFilters

    /**
     * This is the same object as searchResultLocationModel, and the extension helpers in
     * SearchResultModels read it under this name.
     */
    val location: SrpSearchResultLocation
        get() = searchResultLocationModel

    /** "For Sale" or "For Rent". */
    val indexType: String
        get() = SearchTypeUtils.fromSearchTypeToIndexType(searchFilters?.searchType)

    /**
     * Always the same text as indexType.
     */
    val listingType: String
        get() = indexType

    /** The sort order the search ran with, as SortConverter writes it. */
    val sortOrder: String
        get() = SortConverter.sortOrderOf(searchFilters?.filters?.sort)

    /** The homes of this page. */
    val count: Int
        get() = homes.size

    /**
     * Counts every matching home the server reported, unlike count, which covers only this page's
     * homes.
     */
    val summary: SearchResultCountsModel
        get() = searchResultCounts

    /** The more-homes card to offer when nothing was found, if it points at the other search. */
    val alternateSearch: SrpMoreHomesInfoModel?
        get() = moreHomesInfo?.takeIf { it.type == SrpMoreHomesType.MORE_HOMES_IN_ALT_SEARCH }

    /**
     * Stored once at construction, so the attribution model stays fixed for the life of this
     * result.
     */
    val attributions: ProviderListingSourceModel = providerListingSourceModel

    val attributionInfo: ProviderListingSourceModel
        get() = attributions

    fun getCounts(): SearchResultCountsModel = searchResultCounts

    fun getEmptyState(): SrpEmptyStateModel? = emptyState

    fun getNames(): SrpNamesModel? = names

    fun getSearchFilters(): SearchFilters? = searchFilters

    /** The URL a saved search of this result is kept under: the current URL, else the canonical one. */
    fun getSearchUrl(): String? = currentUrl?.takeIf { it.isNotEmpty() } ?: canonicalUrl

    /**
     * Null when there are no names or when the names have no suggestion.
     */
    fun getSearchNameSuggestion(): String? = names?.searchNameSuggestion

    /**
     * This page's homes come first, then the nearby ones; a home that is in both lists appears
     * twice.
     */
    fun getHomeListings(): List<SrpHomeListingModel> = homes + listings

    /** Every home to mark on the map. */
    fun getMarkers(): List<SrpHomeListingModel> = getHomeListings()

    /** The center of the location, else of its area; null when neither is known. */
    fun getMapCenter(): LatLngModel? {
        // A known center wins even when the bounding box is incomplete.
        location.center?.let { return it }
        val box = location.boundingBox
        // When isComplete is false, no midpoint is taken and the center stays unknown.
        if (!box.isComplete) return null
        // The midpoint is a plain average of the corners, e.g. a north-east corner of (42, -72)
        // and a south-west corner of (40, -74) give (41, -73).
        return LatLngModel((box.northEast.lat + box.southWest.lat) / 2, (box.northEast.lng + box.southWest.lng) / 2)
    }

    /** The result can be shown on the map when its area is known. */
    fun getMapSupported(): Boolean = location.boundingBox.isValid
}
