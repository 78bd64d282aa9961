/*
 * Serves as the RecyclerView adapter for the search results list. Its items live in an SrpItemList
 * that is given this adapter as its listener. getItemViewType and onCreateViewHolder share a fixed
 * set of numeric view type ids. updateResults either replaces the list and records the total home
 * count, or appends to it. Single-item edits notify the RecyclerView first and then refresh the
 * header items.
 */
package com.drarerio.android.srp.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarerio.android.propertycard.BasePropertyCardAdapter
import com.drarerio.android.propertycard.PropertyCardPresenter
import com.drarerio.android.srp.list.items.AltSearchItem
import com.drarerio.android.srp.list.items.AttributionItem
import com.drarerio.android.srp.list.items.GreatSchoolsFooterItem
import com.drarerio.android.srp.list.items.GreatSchoolsFooterViewHolder
import com.drarerio.android.srp.list.items.LoadingMoreItem
import com.drarerio.android.srp.list.items.LoadingMoreViewHolder
import com.drarerio.android.srp.list.items.MoreHomesInfoItem
import com.drarerio.android.srp.list.items.MoreHomesInfoViewHolder
import com.drarerio.android.srp.list.items.NoResultsViewHolder
import com.drarerio.android.srp.list.items.OtherHomesDisclaimerItem
import com.drarerio.android.srp.list.items.OtherHomesDisclaimerViewHolder
import com.drarerio.android.srp.list.items.ProviderSourceViewHolder
import com.drarerio.android.srp.list.items.ResultCountItem
import com.drarerio.android.srp.list.items.ResultCountViewHolder
import com.drarerio.android.srp.propertycard.PropertyCardItem
import com.drarerio.android.srp.propertycard.SrpPropertyCardItem
import com.drarerio.android.srp.propertycard.SrpPropertyCardViewHolder
import com.drarerio.android.srp.repo.SearchResult

internal class SrpListAdapter(

    private val propertyCardPresenter: PropertyCardPresenter,
    private val listingTypeToggleCallback: ListingTypeToggleCallback,
    private val analyticTracker: ListAnalyticTracker
) : BasePropertyCardAdapter(),
    SrpListListener {

    /**
     * Receives this adapter as its SrpListListener.
     */
    private val dataSource = SrpItemList(this)

    /**
     * Holds -1 until the first replacing updateResults call, so property card holders created
     * before that call are given -1.
     */
    private var totalHomes = -1

    override fun getItemCount(): Int {
        return dataSource.itemCount
    }

    // View type ids must match the ones handled in onCreateViewHolder
    override fun getItemViewType(position: Int): Int {
        return when (val item = dataSource.getItem(position)) {
            is SrpPropertyCardItem -> 1
            is LoadingMoreItem -> 10
            is ResultCountItem -> 11
            is MoreHomesInfoItem -> 18
            is AltSearchItem -> 14
            is OtherHomesDisclaimerItem -> 16
            is AttributionItem -> 17
            is NearbyHomesCountItem -> 15
            is GreatSchoolsFooterItem -> 20
            else -> throw RuntimeException("Please provide type for ${item?.javaClass?.simpleName}")
        }
    }

    fun clear() {
        dataSource.clear()
    }

    fun getItem(position: Int): PropertyCardItem? {
        return dataSource.getItem(position)
    }

    /**
     * The Pair has the same index-and-item shape that removeHome returns.
     */
    fun updateItem(indexedItem: Pair<Int, PropertyCardItem>) {
        val index = indexedItem.first
        val item = indexedItem.second

        // If the slot holds a different item, by equals, the new item is inserted and does not
        // replace it. For example, (3, card) where position 3 holds another card puts card at 3
        // and shifts the old one to 4. An equal item is only rebound.
        if (dataSource.getItem(index) != item) {
            dataSource.insertItem(index, item)
            notifyItemInserted(index)
        } else {
            notifyItemChanged(index)
        }

        // Header items are refreshed after every change so that they reflect the new contents.
        dataSource.refreshHeaderItems()
    }

    fun removeAllHomes() {
        // Each favorite is removed through removeHome. The cast throws if a favorite is not an
        // SrpPropertyCardItem.
        dataSource.favoriteListings.forEach { favoritedItem ->
            with(favoritedItem as SrpPropertyCardItem) {
                removeHome(typedHomeId)
            }
        }
    }

    fun removeHome(homeId: String?): Pair<Int, PropertyCardItem>? {
        // A null or blank id removes nothing and returns null.
        if (homeId.isNullOrBlank()) {
            return null
        }

        val indexedItem = dataSource.removeItemByHomeId(homeId)

        indexedItem?.let {
            val index = it.first
            notifyItemRemoved(index)
            dataSource.refreshHeaderItems()
        }

        return indexedItem
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder made in onCreateViewHolder must implement ListItemBinder, or binding
        // throws.
        val binder = holder as? ListItemBinder
            ?: throw IllegalArgumentException("All SRP list ViewHolder must implement ${ListItemBinder::class.java.simpleName}")

        // A position with no item leaves the holder unbound.
        dataSource.getItem(position)?.let {
            binder.bind(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // totalHomes is read when the holder is created, so later count changes do not reach
            // holders that already exist.
            1 -> SrpPropertyCardViewHolder(parent, propertyCardPresenter, totalHomes)
            10 -> LoadingMoreViewHolder(parent)
            11 -> ResultCountViewHolder(parent)
            14 -> NoResultsViewHolder(parent, listingTypeToggleCallback, analyticTracker)
            15 -> NearbyHomesCountViewHolder(parent)
            16 -> OtherHomesDisclaimerViewHolder(parent)
            17 -> ProviderSourceViewHolder(parent)
            18 -> MoreHomesInfoViewHolder(parent, listingTypeToggleCallback, analyticTracker)
            20 -> GreatSchoolsFooterViewHolder(parent)
            else -> throw RuntimeException("Please provide ViewHolder for view type $viewType")
        }
    }

    /**
     * This is the hook to update data source for this base adapter
     */
    fun updateResults(successResult: SearchResult, replace: Boolean) {
        // Only a replace updates totalHomes; appending keeps the count from the last replace.
        if (replace) {
            dataSource.setResults(successResult)
            totalHomes = successResult.data.searchResultCounts.totalHomes
        } else {
            dataSource.appendResults(successResult)
        }
    }
}
