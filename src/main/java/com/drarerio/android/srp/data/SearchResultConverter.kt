/*
 * Builds an SrpSearchResultModel from a network SearchResultFragment by handing each section of
 * the fragment to its own converter and copying a few plain fields straight across. Each converter
 * is a constructor parameter with a default instance, so any of them can be swapped in from
 * outside. The untyped converts entry point casts its input and forwards to convert, which runs
 * the converters one after another and assembles the model. The converters share no state with
 * each other.
 */
package com.drarerio.android.srp.data

import com.drarerio.android.network.api.DataConverter
import com.drarerio.android.network.api.searchfilters.SearchDetailsConverter
import com.drarerio.android.network.fragment.SearchResultFragment
import com.drarerio.android.utils.UrlUtils
import converter.ProviderListingSourceModelConverter

internal class SearchResultConverter(
    private val locationConverter: LocationConverter = LocationConverter(),
    private val searchDetailsConverter: SearchDetailsConverter = SearchDetailsConverter(),
    private val searchResultCountsConverter: SearchResultCountsConverter = SearchResultCountsConverter(),
    private val transitSystemConverter: TransitSystemConverter = TransitSystemConverter(),
    private val transitStationsConverter: TransitStationsConverter = TransitStationsConverter(),
    private val homeListingConverter: HomeListingConverter = HomeListingConverter(),
    private val nearbyHomeListingConverter: NearbyHomeListingConverter = NearbyHomeListingConverter(),
    private val schoolConverter: SchoolConverter = SchoolConverter(),
    private val namesConverter: NamesConverter = NamesConverter(),
    private val emptyStateConverter: EmptyStateConverter = EmptyStateConverter(),
    private val moreHomesInfoConverter: MoreHomesInfoConverter = MoreHomesInfoConverter(),
    private val providerListingSourceModelConverter: ProviderListingSourceModelConverter = ProviderListingSourceModelConverter(),
    private val trackingConverter: TrackingConverter = TrackingConverter()
) : DataConverter {

    override fun converts(data: Any?): SrpSearchResultModel? {
        // The cast throws when data is null or of any other type, so this never actually returns
        // null.
        return convert(data as SearchResultFragment)
    }

    fun convert(data: SearchResultFragment): SrpSearchResultModel {

        val location = locationConverter.convert(data.searchResultLocationFragment)
        val transitStations = transitStationsConverter.convert(data.transitStations)
        val transitSystems = transitSystemConverter.convert(data.transitSystems)
        val schools = schoolConverter.convert(data.schools)
        val homes = homeListingConverter.convert(data.homes)
        val nearbyHomes = nearbyHomeListingConverter.convert(data.nearByHomes)
        // Stays null when the fragment has no exactAddressDetails.
        val url = data.exactAddressDetails?.url
        val filters =
            searchDetailsConverter.converts(data.details?.searchDetailsFragment)
        // Gets the whole fragment rather than a single field, because the counts are read from
        // several parts of it.
        val counts = searchResultCountsConverter.convert(data)
        // Only the current URL is normalized; the canonical URL on the next line is passed through
        // unchanged.
        val normalizedUrl = UrlUtils.normalizeUrl(data.currentUrl)
        val canonicalUrl = data.canonicalUrl
        val names = namesConverter.convert(data.names)
        val emptyState = emptyStateConverter.convert(data.emptyState)
        val moreHomesInfo = moreHomesInfoConverter.convert(data.moreHomesInformation)
        val providerListingSourceModel = providerListingSourceModelConverter.convert(data.providers)
        val tracking = trackingConverter.convertTrackings(data.tracking)
        // Missing preferences count as not saved.
        val isSaved = data.preferences?.isSaved ?: false
        val isResultsCommingled: Boolean = data.isResultsCommingled

        return SrpSearchResultModel(
            searchResultLocationModel = location,
            transitStations = transitStations,
            transitSystems = transitSystems,
            schools = schools,
            homes = homes,
            nearByHomes = nearbyHomes,
            exactAddressUrl = url,
            searchFilters = filters,
            searchResultCounts = counts,
            currentUrl = normalizedUrl,
            canonicalUrl = canonicalUrl,
            names = names,
            emptyState = emptyState,
            moreHomesInfo = moreHomesInfo,
            providerListingSourceModel = providerListingSourceModel,
            tracking = tracking,
            isSaved = isSaved,
            isResultsCommingled = isResultsCommingled,
        )
    }
}
