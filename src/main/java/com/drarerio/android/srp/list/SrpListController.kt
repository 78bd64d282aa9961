/*
 * Drives the search results list on a given RecyclerView. It sets up an SrpListAdapter, a 24-span
 * grid, spacing decorations, load-more paging and rental impression tracking on that RecyclerView.
 * It also implements the SrpListScreen callbacks that replace, append or clear results and that
 * show or hide an empty-state view. FilterComponent settings decide whether sale or rental
 * listings are selected, and toggling them asks the presenter for a fresh search. A sort-by click
 * reported through the parent fragment's callbacks opens a sort dialog.
 */
package com.drarerio.android.srp.list

import android.app.Dialog
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarerio.android.R
import com.drarerio.android.analytics.AnalyticsSource
import com.drarerio.android.analytics.ListingImpressionListener
import com.drarerio.android.analytics.RentalImpressionTracker
import com.drarerio.android.propertycard.LoadMoreScrollListener
import com.drarerio.android.propertycard.PropertyCardAnalytics
import com.drarerio.android.propertycard.PropertyCardPresenter
import com.drarerio.android.propertycard.PropertyCardSpacingDecoration
import com.drarerio.android.srp.MainToChildCallbacks
import com.drarerio.android.srp.SrpAnalyticsState
import com.drarerio.android.srp.propertycard.PropertyCardListingItem
import com.drarerio.android.srp.propertycard.getSrpListSpanSizeLookUp
import com.drarerio.android.srp.repo.SearchResult
import com.drarerio.android.view.helper.RecyclerViewAnimations
import fe.ListingEligibility
import mc.GridSpacingDecoration
import o9.SortDialogBuilder
import filterstate.FilterComponent

class SrpListController(private val fragment: SrpListFragment, private val presenter: SrpListPresenter, private val propertyCardPresenter: PropertyCardPresenter, private val handler: Handler, private val recyclerView: RecyclerView) : SrpListScreen, ListingTypeToggleCallback, ListingImpressionListener {
    private val adapter: SrpListAdapter
    private val mainToChildCallbacks: MainToChildCallbacks
    private val rentalImpressionTracker = RentalImpressionTracker(AnalyticsSource.SRP, false)
    /**
     * A non-null value means the empty state is on screen, and hasEmptyState reads exactly this.
     */
    private var emptyStateView: View? = null

    /**
     * Order matters here. mainToChildCallbacks must be set before bindSortByClickListener uses it,
     * and the adapter must exist before configureRecyclerView hands it to the animation helper.
     * Construction throws IllegalArgumentException when the parent fragment is null or does not
     * implement MainToChildCallbacks.
     */
    init {
        val parent = fragment.parentFragment
        mainToChildCallbacks =
            parent as? MainToChildCallbacks ?: throw IllegalArgumentException("Parent fragment must implement ${MainToChildCallbacks::class.java.canonicalName}")

        adapter = SrpListAdapter(propertyCardPresenter, this, presenter.getAnalyticTracker())

        bindSortByClickListener()
        attachPropertyCardPresenter()
        configureRecyclerView()
    }

    private fun attachPropertyCardPresenter() {
        // The shared PropertyCardPresenter gets analytics tied to this activity, this RecyclerView
        // and the SRP analytic state.
        val analytics = PropertyCardAnalytics(fragment.requireActivity(), recyclerView, SrpAnalyticsState.ANALYTIC_STATE_SRP)
        propertyCardPresenter.setAnalytics(analytics)
    }

    private fun createLayoutManager(spanSizeLookup: GridLayoutManager.SpanSizeLookup): GridLayoutManager {
        return GridLayoutManager(fragment.requireContext(), NUM_GRID_COLUMNS, GridLayoutManager.VERTICAL, false).apply {
            this.spanSizeLookup = spanSizeLookup
        }
    }

    private fun configureRecyclerView() {
        recyclerView.apply {
            // Saving of the RecyclerView's own instance state is turned off. setHasFixedSize tells
            // it that adapter changes never change its own size.
            isSaveEnabled = false
            setHasFixedSize(true)
            // The span lookup decides how many of the NUM_GRID_COLUMNS spans each row takes.
            layoutManager = createLayoutManager(getSrpListSpanSizeLookUp())
        }

        val gridSpacing = fragment.resources.getDimensionPixelOffset(R.dimen.srp_grid_gutter_width)
        val totalHorizontalPadding = fragment.resources.getDimensionPixelOffset(R.dimen.space_level_5)
        recyclerView.addItemDecoration(GridSpacingDecoration(gridSpacing, NUM_GRID_COLUMNS))
        recyclerView.addItemDecoration(PropertyCardSpacingDecoration(totalHorizontalPadding))
        // Scrolling near the end calls presenter.loadMoreProperties to request the next page.
        recyclerView.addOnScrollListener(LoadMoreScrollListener(presenter::loadMoreProperties))
        RecyclerViewAnimations.animateInDelayed(recyclerView, adapter, 80)

        // Tracking is registered once at setup, and resumeImpressionTracking attaches it again on
        // each resume.
        registerImpressionTracking()
    }

    private fun showSortDialog() {
        val alertDialog: Dialog = SortDialogBuilder(fragment.requireActivity(), handler).build()
        alertDialog.setCanceledOnTouchOutside(true)
        alertDialog.show()
    }

    private fun bindSortByClickListener() {
        // The listener object belongs to the parent fragment. reset() is called on it before this
        // controller installs its sort-by handler.
        mainToChildCallbacks.getActivityResultListener().apply {
            reset()
            setOnSortByClickListener { onSortByClicked(it) }
        }
    }

    private fun onSortByClicked(view: View) {
        showSortDialog()
    }

    override fun onListingImpression(position: Int, visibleCount: Int) {
        // This guards getItem against negative positions such as RecyclerView.NO_POSITION (-1).
        if (position >= 0) {
            val item = adapter.getItem(position)
            // Only listing cards that pass ListingEligibility are tracked, keyed by
            // providerListingId. Every other row type is ignored.
            if (item is PropertyCardListingItem && ListingEligibility.isEligible(item)) {
                rentalImpressionTracker.trackImpression(item.listing.providerListingId)
            }
        }
    }

    override fun showEmptyState() {
        // Throws when the fragment has no view or its root is not a ViewGroup.
        val viewGroup = fragment.view as? ViewGroup ?: throw IllegalArgumentException("Required value was null.")
        if (viewGroup is RecyclerView) {
            throw IllegalArgumentException("We are about to add an empty view to RecyclerView, which will crash the app, please wrap RecyclerView inside a FrameLayout")
        }
        // The layout is inflated with attachToRoot false so it takes layout params from viewGroup,
        // and it is then added explicitly.
        emptyStateView = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.fragment_srp_list_start_searching_state, viewGroup, false)
        emptyStateView?.let { viewGroup.addView(it) }

        // INVISIBLE hides the list but keeps its space in the layout.
        recyclerView.visibility = View.INVISIBLE
    }

    override fun hideEmptyState() {
        if (recyclerView.visibility != View.VISIBLE) {
            recyclerView.visibility = View.VISIBLE
        }

        // The also block runs even when emptyStateView was already null, so afterwards the field
        // is always null and hasEmptyState returns false.
        emptyStateView
            ?.let {
                val viewGroup = fragment.view as? ViewGroup ?: throw IllegalArgumentException("Required value was null.")

                viewGroup.removeView(it)
            }.also {
                emptyStateView = null
            }
    }

    override fun scrollToPosition(position: Int) {
        recyclerView.scrollToPosition(position)
    }

    override fun toggleListingType() {
        val filterComponent = FilterComponent.from(fragment.requireContext())

        // This flips the flag. For sale (rentals false) becomes rentals, and rentals becomes for
        // sale. refreshSearch then reloads results for the new setting.
        if (isForSaleSelected()) {
            filterComponent.filterSettings.rentals = true
        } else {
            filterComponent.filterSettings.rentals = false
        }

        presenter.refreshSearch()
    }

    override fun removeAllHomes() {
        adapter.removeAllHomes()
    }

    override fun replaceResults(successResult: SearchResult) {
        // The condition reduces to hasEmptyState() && items.isEmpty(). For example, with the empty
        // state shown and 0 items, nothing changes. With 3 items, or with no empty state, the
        // adapter is updated with true, where appendResults passes false.
        if (hasEmptyState() && (!hasEmptyState() || successResult.items.isEmpty())) {
            return
        }

        adapter.updateResults(successResult, true)
    }

    override fun isForSaleSelected(): Boolean {
        val filterComponent = FilterComponent.from(fragment.requireContext())
        // The rentals flag being false is what counts as for-sale here.
        return !filterComponent.filterSettings.rentals
    }

    override fun hasEmptyState(): Boolean = emptyStateView != null

    override fun hasResults(): Boolean = adapter.itemCount > 0

    override fun onScreenResumed() {
        resumeImpressionTracking()
    }

    // Impression tracking is attached again on resume; nothing is held while paused.
    override fun onPause() = Unit

    override fun appendResults(successResult: SearchResult) {
        adapter.updateResults(successResult, false)
    }

    override fun clearResults() {
        // The rows and the impression tracker are cleared together.
        adapter.clear()
        rentalImpressionTracker.clear()
    }

    fun resumeImpressionTracking() {
        // Attach comes before resume, and onScreenResumed calls this on every resume.
        rentalImpressionTracker.attach(recyclerView, this)
        rentalImpressionTracker.resume()
    }

    fun registerImpressionTracking() {
        rentalImpressionTracker.register(recyclerView, this, 0)
    }

    companion object {
        /**
         * This is the grid's total span count, shared by the layout manager and
         * GridSpacingDecoration.
         */
        private const val NUM_GRID_COLUMNS = 24
    }
}
