/*
 * Watches a RecyclerView's scrolling and hands each position that comes into view to a
 * ListingImpressionListener. The listener calls trackImpression back with the listing id, which is
 * filtered for repeats and logged. Call register first, or attach to keep the old offset. Call
 * resume when the screen shows again and clear when the results change. Two sets hold the state:
 * positions already handed out and listing ids already logged. countRepeats turns off both
 * filters.
 */
package com.drarerio.android.analytics

import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Counts listing impressions of a list: each item that comes into view is reported once to the
 * listener, which decides which items count and passes their listing id to [trackImpression].
 * Unless [countRepeats] is set, a listing is counted once until [clear].
 */
class RentalImpressionTracker(private val source: AnalyticsSource, private val countRepeats: Boolean) {
    /**
     * Holds raw adapter positions, before the offset is taken off. Only clear empties it, so a
     * position stays seen even if a different item later fills it.
     */
    private val seenPositions = HashSet<Int>()
    private val trackedIds = HashSet<String>()
    private var recyclerView: RecyclerView? = null
    private var listener: ListingImpressionListener? = null
    /**
     * Only register sets this; attach keeps the last value, and it starts at 0.
     */
    private var positionOffset = 0

    /**
     * Every scroll, even by one pixel, checks the visible range again. The seen set stops the
     * listener from getting the same position twice.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            dispatchVisibleItems()
        }
    }

    /**
     * Watches [recyclerView]; item positions are reported less [positionOffset] (the number of
     * items above the listings).
     */
    fun register(recyclerView: RecyclerView, listener: ListingImpressionListener, positionOffset: Int) {
        this.positionOffset = positionOffset
        attach(recyclerView, listener)
    }

    /** Watches [recyclerView] (again), keeping the position offset. */
    fun attach(recyclerView: RecyclerView, listener: ListingImpressionListener) {
        // Removes the scroll listener from the earlier list first. Attaching to the same list or
        // to another one therefore never leaves two scroll listeners dispatching.
        this.recyclerView?.removeOnScrollListener(scrollListener)
        this.recyclerView = recyclerView
        this.listener = listener
        recyclerView.addOnScrollListener(scrollListener)
    }

    /** Reports the items in view now, e.g. when the screen comes back. */
    fun resume() = dispatchVisibleItems()

    /** Forgets what was seen, for a new set of results. */
    fun clear() {
        seenPositions.clear()
        trackedIds.clear()
    }

    fun trackImpression(listingId: String?) {
        if (listingId.isNullOrEmpty()) return
        // add returns false for an id that was already logged. Such a repeat stops here unless
        // countRepeats is set.
        if (!trackedIds.add(listingId) && !countRepeats) return
        Log.d(TAG, "impression source=$source listing=$listingId")
    }

    private fun dispatchVisibleItems() {
        // With no list yet, or a layout manager that is not a LinearLayoutManager
        // (GridLayoutManager is one), nothing is reported.
        val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager ?: return
        val listener = listener ?: return
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        // An empty list, or one not yet laid out, gives NO_POSITION.
        if (first == RecyclerView.NO_POSITION || last < first) return
        // For example, items 3 to 7 in view give a count of 5, and with an offset of 1 the
        // listener gets positions 2 to 6. A header above the offset arrives as a negative
        // position.
        val visibleCount = last - first + 1
        for (position in first..last) {
            // add runs before countRepeats is checked, so the set is filled even when repeats are
            // counted.
            if (seenPositions.add(position) || countRepeats) {
                listener.onListingImpression(position - positionOffset, visibleCount)
            }
        }
    }

    private companion object {
        const val TAG = "ImpressionTracker"
    }
}
