/*
 * Saves parts of a finished search result to the persistent store: the location for location
 * searches, then city and state, an average price, the sort order and the bounding box. City,
 * state and bounds are skipped when missing or incomplete. The average price and sort order are
 * written for every result.
 */
package com.drarerio.android.srp

import com.drarerio.android.searches.SearchPersistentStore
import com.drarerio.android.searches.createSearchPersistentStore as defaultSearchPersistentStore
import com.drarerio.android.srp.data.SrpSearchResultModel
import com.drarerio.android.srp.data.cityStateFrom
import com.drarerio.android.srp.repo.SearchResult

class SearchResultPersister @JvmOverloads constructor(private val searchPersistentStore: SearchPersistentStore = defaultSearchPersistentStore()) {

    private fun saveCityState(m: SrpSearchResultModel) {
        val cityState = m.cityStateFrom()
        if (null != cityState) {
            searchPersistentStore.saveCityState(cityState.city, cityState.state)
        }
    }

    private fun saveBoundingBox(m: SrpSearchResultModel) {
        val bbox = m.location.boundingBox
        // Partial bounds are never stored, so the store keeps its previous bounds in that case.
        if (bbox.isComplete) {
            searchPersistentStore.saveBounds(bbox.northEast.lat,
                            bbox.northEast.lng,
                            bbox.southWest.lat,
                            bbox.southWest.lng)
        }
    }

    private fun savePriceRange(m: SrpSearchResultModel) {
        // Stored as a string, so an absent price range is saved as "0".
        searchPersistentStore.saveAveragePrice("" + computeAveragePrice(m))
    }

    /**
     * Adds the parsed max and min and divides by two using integer division. A "*" max or "0" min
     * counts as 0 but the divisor stays 2, so min "200000" with max "*" gives 100000. Any
     * unparseable value makes the result 0.
     */
    private fun computeAveragePrice(m: SrpSearchResultModel): Int {
        var avgPrice = 0
        try {
            val price = m.filters?.filters?.price
            if (null != price) {
                val min = price.min
                val max = price.max
                avgPrice += if (null != max && "*" != max) {
                    Integer.parseInt(max)
                } else 0

                avgPrice += if (null != min && "0" != min) {
                    Integer.parseInt(min)
                } else 0

                avgPrice /= 2
            }

        } catch (e: NumberFormatException) {
            avgPrice = 0
        }

        return avgPrice
    }

    private fun saveSortOrder(m: SrpSearchResultModel) {
        searchPersistentStore.saveSortOrder(m.sortOrder)
    }

    fun saveSearchResult(result: SearchResult) {
        val m = result.model

        // Only location searches overwrite the stored location; the other fields are saved for
        // every result.
        if (result.state.isLocationSearch) {
            searchPersistentStore.saveLocation(result.model.location)
        }

        saveCityState(m)
        savePriceRange(m)
        saveSortOrder(m)
        saveBoundingBox(m)
    }
}
