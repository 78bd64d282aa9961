package com.drarerio.android.srp.list

import com.drarerio.android.srp.RequestInfoStateCallback
import com.drarerio.android.srp.data.SrpSearchResultModel
import com.drarerio.android.srp.list.items.AlternateListingSourceItem
import com.drarerio.android.srp.list.items.AltSearchItem
import com.drarerio.android.srp.list.items.AttributionItem
import com.drarerio.android.srp.list.items.DisclaimerItem
import com.drarerio.android.srp.list.items.LoadMoreItem
import com.drarerio.android.srp.list.items.MoreHomesInfoItem
import com.drarerio.android.srp.list.items.ResultCountItem
import com.drarerio.android.srp.propertycard.PropertyCardItem
import com.drarerio.android.srp.propertycard.PropertyCardListingItem
import com.drarerio.android.srp.repo.SearchResult
import favorites.FavoriteHomeChecker

/**
 * Maintains the SRP item list
 */
class SrpItemList(private val callbacks: SrpListListener) {

    /** Provides data model access to search results */
    private var searchResultModel: SrpSearchResultModel? = null

    /** Maintains shown item list */
    private var items: MutableList<PropertyCardItem> = mutableListOf()

    /** Contains the reused load more item */
    private val loadMoreItem = LoadMoreItem()

    /** Contains the current result count item index which holds the details */
    private var resultCountItemIndex: Int? = null

    /**
     * Returns the list of favorite listings.
     *
     * @return list of favorite listings
     */
    val favoriteListings: List<PropertyCardItem>
        get() = items.filter { it is PropertyCardListingItem && FavoriteHomeChecker.isFavorite(it.typedHomeId) }

    /**
     * Returns the count of items in the list
     *
     * @return count of items in the list
     */
    val itemCount: Int
        get() = items.size

    /**
     * Returns the item of given index
     *
     * @param position
     * @return an item
     */
    fun getItem(position: Int): PropertyCardItem? {
        // Out-of-range positions give null instead of throwing.
        return items.getOrNull(position)
    }

    /**
     * Inserts an item at the given position
     *
     * @param position
     * @param item
     */
    fun insertItem(position: Int, item: PropertyCardItem) {
        // Sends no change notification; position must be between 0 and itemCount.
        items.add(position, item)
    }

    /**
     * Removes an item with matching home id and returns a corresponding indexed item.
     *
     * @param homeId
     * @return indexed item
     */
    fun removeItemByHomeId(homeId: String?): Pair<Int, PropertyCardItem>? {
        // Yields null for a null or blank id, an empty list, or no matching listing; otherwise the
        // item is removed and returned.
        return homeId?.takeUnless { it.isBlank() or items.isEmpty() }?.let {
            findHomeIndex(it)?.let {
                // The index is taken before removal, so it is the removed item's old position.
                Pair(it, items.removeAt(it))
            }
        }
    }

    /** @return index of given home id if any */
    private fun findHomeIndex(homeId: String): Int? {
        items.forEachIndexed { index, item ->
            if (item is PropertyCardListingItem && item.typedHomeId == homeId) {
                // The first matching listing wins if a home id appears more than once.
                return index
            }
        }
        return null
    }

    /**
     * Sets results into items
     *
     * @param result to process
     */
    fun setResults(result: SearchResult) {
        searchResultModel = result.model
        val results = result.model
        // The extra 4 is only an initial capacity hint; the list still grows as needed.
        val sizeEstimate = result.resultItems.size + 4
        val headerItems = ArrayList<PropertyCardItem>(sizeEstimate)

        // Check for alternate listing sources
        val isAltListingSource = results.filters?.filters?.isAlternateListingSource ?: false
        if (isAltListingSource and "For Sale".equals(results.listingType, true)) {
            headerItems.add(AlternateListingSourceItem())
        }

        // Header Result Count
        createResultCountItem()?.let { headerItems.add(it) }
        // The count item is appended last just above, so this records its position for
        // refreshHeaderItems.
        resultCountItemIndex = headerItems.lastIndex

        // Alt Search Item
        val hasNoListingsAndAds = getAdCount() == 0 && getListingCount() == 0
        if (hasNoListingsAndAds) {
            headerItems.add(AltSearchItem(result.model.alternateSearch))
        } else {
            // Homes go first, then the summary and listings.
            searchResultModel.mapOrEmpty().forEach { headerItems.add(it) }

            // Summary
            addSummaryAndListings(headerItems)
        }

        // Load more & Additional models
        appendTrailingItems(result, headerItems)

        // The list is replaced in one step so a single full refresh covers the new contents.
        items.clear()
        items.addAll(headerItems)
        callbacks.notifyDataSetChanged()
    }

    /** Generates and updates header items if necessary */
    fun refreshHeaderItems() {
        resultCountItemIndex?.let {
            val resultCount = items[it]
            // The recorded index is reused only while it still holds a ResultCountItem.
            if (resultCount is ResultCountItem) {
                createResultCountItem()?.let { updatedItem ->
                    items.removeAt(it)
                    items.add(it, updatedItem)
                    callbacks.notifyItemChanged(it)
                }
            }
        }

        // If several summary items exist, only the last is updated.
        val nearbyCount = items.filterIsInstance<NearbyHomesCountItem>().lastOrNull()
        val hasNoAds = getAdCount() == 0
        val hasNoListings = getListingCount() == 0
        if (nearbyCount != null) {
            updateSummaryItem(nearbyCount, hasNoListings)
        }

        updateProgressItem(hasNoAds, hasNoListings)
    }

    /** Shows the alt search item when there are no ads and no listings, otherwise removes it */
    private fun updateProgressItem(hasNoAds: Boolean, hasNoListings: Boolean) {
        // The alt search item shows only when there are no ads and no listings at all.
        if (hasNoAds and hasNoListings) {
            if (items.none { it is AltSearchItem }) {
                items.add(AltSearchItem(searchResultModel?.alternateSearch))
                callbacks.notifyItemInserted(items.size - 1)
            }
        } else {
            items.filterIsInstance<AltSearchItem>().lastOrNull()?.let {
                val index = items.indexOf(it)
                items.removeAt(index)
                callbacks.notifyItemRemoved(index)
            }
        }
    }

    /** Removes the summary item when there are no listings, otherwise refreshes it */
    private fun updateSummaryItem(item: NearbyHomesCountItem, hasNoListings: Boolean) {
        if (hasNoListings) {
            val index = items.indexOf(item)
            items.removeAt(index)
            callbacks.notifyItemRemoved(index)
        } else {
            val index = items.indexOf(item)
            items.removeAt(index)
            items.add(index, createSummaryItem())
            callbacks.notifyItemChanged(index)
        }
    }

    private fun getAdCount(): Int = RequestInfoStateCallback.countAds(searchResultModel)

    private fun createResultCountItem(): ResultCountItem? {
        return searchResultModel?.let { model ->
            var template = model.names?.headingTemplate.orEmpty()

            // Only the first count-pattern match is read as the total; it is reduced by the count
            // before this page, so "120 homes" with 40 before the page becomes "80 homes".
            val total = SrpTextFormatter.countPattern.find(template)?.value?.toInt()
            total?.let {
                val current = it - RequestInfoStateCallback.countBeforePage(searchResultModel)
                template = template.replace(total.toString(), current.toString())
            }
            ResultCountItem(getAdCount(), model.listingType, template)
        }
    }

    /** Appends results into items */
    fun appendResults(result: SearchResult) {
        // A local copy is built and swapped in at the end, so the field never holds a
        // half-appended list.
        val items = ArrayList<PropertyCardItem>(items)

        // The first result we want to just do a setResults
        if (items.isEmpty()) {
            setResults(result)
            return
        }

        // Remove the load more item
        if (items.last() is LoadMoreItem) {
            val positionStart = items.lastIndex
            items.removeAt(positionStart)
            callbacks.notifyItemRemoved(positionStart)
        }

        // Start from where we began
        val positionStart = items.lastIndex + 1

        // Map results into items
        result.model.mapOrEmpty().forEach { items.add(it) }

        appendTrailingItems(result, items)

        this.items = items
        callbacks.notifyItemRangeInserted(positionStart, items.size - positionStart)
    }

    /** Adds trailing items: loading, more homes, disclaimer, and attribution */
    private fun appendTrailingItems(result: SearchResult, items: MutableList<PropertyCardItem>) {
        when {
            // While loading, only the load more item trails; the more homes, disclaimer and
            // attribution items are added once loading is done.
            result.isLoading -> items.add(loadMoreItem)
            else -> {
                addMoreHomesInfo(result, items)
                // The disclaimer is added only when attributions exist, and always before them.
                if (result.model.attributionInfo.count > 0) {
                    items.add(DisclaimerItem())
                    result.model.attributions.models.forEach {
                        items.add(AttributionItem(it))
                    }
                }
            }
        }
    }

    /** Adds summary item and listing items */
    private fun addSummaryAndListings(items: MutableList<PropertyCardItem>) {
        // The summary and listings are added only when there is at least one listing.
        if (getListingCount() > 0) {
            items.add(createSummaryItem())
            listingsOrEmpty().forEach { items.add(it) }
        }
    }

    /** Adds the more homes info item unless an alt search item is already present */
    private fun addMoreHomesInfo(result: SearchResult, items: MutableList<PropertyCardItem>) {
        // Case-insensitive match ("For Sale" vs "For sale")
        if ("For Sale".equals(result.model.listingType, true)) {
            result.model.moreHomesInfo?.let {
                // The more homes item is skipped when the list already has an alt search item.
                val alreadyShown =  items.filterIsInstance<AltSearchItem>().isNotEmpty()
                if (alreadyShown.not()) {
                    items.add(MoreHomesInfoItem(it))
                }
            }
        }
    }

    /** Maps SRP results into items */
    private fun SrpSearchResultModel?.mapOrEmpty(): List<PropertyCardItem> {
        return RequestInfoStateCallback.homesOrEmpty(this?.homes).map {
            PropertyCardListingItem(it)
        }
    }

    private fun getListingCount(): Int = RequestInfoStateCallback.countListings(searchResultModel)

    /** @return summary item */
    private fun createSummaryItem(): NearbyHomesCountItem {
        return NearbyHomesCountItem(searchResultModel?.names?.title, searchResultModel?.names?.summaryTemplate?.let { template ->
            val listingCount = getListingCount().toString()
            // Every count-pattern match in the template becomes the current listing count.
            SrpTextFormatter.countPattern.replace(template, listingCount)
        })
    }

    /** Converts listings into items */
    private fun listingsOrEmpty(): List<PropertyCardItem> {
        return RequestInfoStateCallback.listingsOrEmpty(searchResultModel?.listings).map { PropertyCardListingItem(it) }
    }

    fun clear() {
        // The model and recorded count index are kept; only the shown items are cleared.
        items.clear()
        callbacks.notifyDataSetChanged()
    }
}
