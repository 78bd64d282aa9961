/*
 * Stores the next search's filters as Gson JSON in the filter_settings preferences and the
 * rent-or-sale choice in the search store. It also keeps three sets of spinner positions under
 * separate key prefixes of the same preferences file. applyFilters copies a finished search into
 * these settings, countFilters reports how many filters are active, and resetAll drops the stored
 * filters.
 */
package filterstate

import android.content.Context
import android.content.SharedPreferences
import com.drarerio.android.network.api.models.search.FilterRange
import com.drarerio.android.network.api.models.search.Filters
import com.drarerio.android.network.api.models.search.SearchFilters
import com.drarerio.android.network.api.searchfilters.SearchTypeUtils
import com.drarerio.android.searches.SearchPersistentStore
import com.google.gson.Gson

/**
 * The app's filter settings: the filters the user set for the next search, whether rentals are
 * shown, resetting them and counting the active ones.
 * One instance per application (a new application, as each test starts, gets its own).
 */
class FilterComponent private constructor(private val context: Context) {

    private val preferences: SharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
    private val searchStore = SearchPersistentStore(context)

    val filterSettings = FilterSettings()
    val controller = FilterController()

    /** The filter screen's spinner choices for homes for sale, for sale by other sources, and rentals. */
    val priceRange = PriceRangeStore(preferences, "sale")
    val alternatePriceRange = PriceRangeStore(preferences, "alternate")
    val rentPriceRange = PriceRangeStore(preferences, "rent")

    /**
     * The stored settings. rentals is the index type of the search store, so switching it switches
     * the listing type of the next search.
     */
    inner class FilterSettings {
        // Any index type other than the rent one, including none, reads as false; setting false
        // writes the for-sale index type.
        var rentals: Boolean
            get() = SearchTypeUtils.INDEX_FOR_RENT.equals(searchStore.getIndexType(), ignoreCase = true)
            set(value) = searchStore.setIndexType(if (value) SearchTypeUtils.INDEX_FOR_RENT else SearchTypeUtils.INDEX_FOR_SALE)

        /** The filters for the next search, without sort or page. */
        var filters: Filters
            get() = preferences.getString(FILTERS, null)?.let { Gson().fromJson(it, Filters::class.java) } ?: Filters()
            set(value) = preferences.edit().putString(FILTERS, Gson().toJson(value)).apply()
    }

    /**
     * Changes the settings as a whole.
     */
    inner class FilterController {
        /** Clears every filter; the listing type stays. */
        fun resetAll() {
            // Only the filters JSON is removed; the rentals choice and the spinner positions are
            // kept under other storage and stay.
            preferences.edit().remove(FILTERS).apply()
        }
    }

    /**
     * Takes the filters and listing type a search ran with as the settings, without its sort and
     * page.
     */
    fun applyFilters(searchFilters: SearchFilters) {
        // A search type other than FOR_RENT (case ignored), or no search type at all, sets the
        // settings to sale.
        filterSettings.rentals = SearchTypeUtils.FOR_RENT.equals(searchFilters.searchType, ignoreCase = true)
        val filters = searchFilters.filters ?: Filters()
        // Only these fields are copied into the new Filters, so nothing else of the search's
        // filters is stored.
        filterSettings.filters = Filters(filters.price, filters.bedrooms, filters.bathrooms, filters.sqft, filters.homeTypes,
            filters.listingTypes, filters.isAlternateListingSource, filters.transit)
    }

    fun notifyFiltersChanged() {
        // Nothing listens: the settings are read when the next search runs.
    }

    /**
     * How many filters are set in [filters] (the stored ones when null) for a search of the index
     * type; fails for no index type. Listing types only count for sale.
     */
    fun countFilters(indexType: String?, filters: Filters?): FilterCount {
        // A null or empty index type yields a count with no value, so valueOr returns the caller's
        // default.
        if (indexType.isNullOrEmpty()) return FilterCount(null)
        val counted = filters ?: filterSettings.filters
        // Each range counts once if isSet: price min 200000, with bedrooms set to min 0 and max *,
        // counts 1.
        var count = listOf(counted.price, counted.bedrooms, counted.bathrooms, counted.sqft).count { it.isSet() }
        if (!counted.homeTypes.isNullOrEmpty()) count++
        if (!counted.transit.isNullOrEmpty()) count++
        if (SearchTypeUtils.fromIndexTypeToSearchType(indexType) == SearchTypeUtils.FOR_SALE && !counted.listingTypes.isNullOrEmpty()) count++
        return FilterCount(count)
    }

    /**
     * A range is set unless both ends are open, that is, min is empty or "0" and max is empty or
     * "*"; a null range is never set.
     */
    private fun FilterRange?.isSet(): Boolean =
        this != null && (!(min.isNullOrEmpty() || min == "0") || !(max.isNullOrEmpty() || max == "*"))

    /**
     * A count of filters, or none when it could not be counted.
     */
    class FilterCount(private val value: Int?) {
        // The default is returned only when counting was skipped; a real count of 0 returns 0.
        fun valueOr(default: Int): Int = value ?: default
    }

    companion object {
        private const val PREFERENCES = "filter_settings"
        private const val FILTERS = "filters"
        private var instance: FilterComponent? = null

        @JvmStatic
        @Synchronized
        fun from(context: Context): FilterComponent {
            // This method is synchronized and keyed on the application context, so every screen
            // shares one instance; asking with a different application context replaces it.
            val application = context.applicationContext ?: context
            return instance?.takeIf { it.context === application } ?: FilterComponent(application).also { instance = it }
        }

        /**
         * forContext and create are aliases of from and return the same shared instance.
         */
        @JvmStatic
        fun forContext(context: Context): FilterComponent = from(context)

        @JvmStatic
        fun create(context: Context): FilterComponent = from(context)
    }
}
