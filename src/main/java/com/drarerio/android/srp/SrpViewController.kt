/*
 * Implements SrpView for a search results fragment by passing most calls to the header bar or to
 * one of four delegates built from the same fragment and presenter. bindViews must run with the
 * fragment's root view first: it stores the alert container, progress bar and optional side panel,
 * and the layout, progress and fragment-swap methods read those fields later. Whether the side
 * panel exists decides the header bar's hybrid mode and which container the list fragment goes
 * into. Result fragments are child fragments found by the tags "List" and "Map", and every swap is
 * skipped while the fragment's state is saved.
 */
package com.drarerio.android.srp

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import com.drarerio.android.R
import com.drarerio.android.TooltipPreferences
import com.drarerio.android.activity.DetailActivity
import com.drarerio.android.activity.FilterActivity
import com.drarerio.android.activity.LoginActivity
import com.drarerio.android.activity.MainActivity
import com.drarerio.android.srp.list.SrpListFragment
import com.drarerio.android.srp.map.SrpMapFragment
import com.drarerio.android.srp.ui.AlertAndFragmentContainer
import com.drarerio.android.srp.ui.SrpHeaderBar
import com.drarerio.android.network.api.models.search.SavedSearchModel
import com.drarerio.android.network.api.models.search.SearchFilters
import com.drarerio.android.network.api.models.search.SearchLocation
import com.drarerio.android.permissions.NotificationPermissions
import com.drarerio.android.permissions.PermissionRequester
import com.drarerio.android.popups.SnackbarBuilder
import com.drarerio.android.location.LocationPermissions
import listener.ActivityResultListener

/**
 * Handles setup and bindings of Srp views.
 */
class SrpViewController(
        private val fragment: Fragment,
        private val presenter: SrpPresenter,
        private val headerBar: SrpHeaderBar,
        // delegates
        private val saveSearchViewContractImpl: SavedSearchDelegate = SavedSearchDelegate(fragment, presenter, headerBar),
        private val searchBoxViewContractImpl: SearchBoxView2 = SearchBoxView2(fragment, presenter),
        private val alertViewContractImpl: AlertViewContract = AlertViewContract(fragment),
        private val onBoardingViewContractImpl: SrpTooltipHelper = SrpTooltipHelper(fragment)
) : SrpView,
        ActivityResultListener {

    /**
     * Read once, when the controller is built, so the fragment's resources must be available at
     * construction time.
     */
    private val srpHeaderBarHeightWithoutToggle = fragment.resources
            .getDimensionPixelSize(R.dimen.srp_header_bar_height_without_toggle)

    /**
     * Top padding that applyLayoutMargins gives the header bar; its start, end and bottom padding
     * are kept as they are.
     */
    private val srpHeaderBarTopMarginWithoutToggle = 0

    private val srpAlertAndProgressTopMarginWithoutToggle = fragment.resources
            .getDimensionPixelSize(R.dimen.srp_alert_and_progress_top_margin_without_toggle)

    // Views
    private var alertAndFragmentContainer: AlertAndFragmentContainer? = null
    /**
     * Stays null when the bound layout has no side panel view, and hasSidePanel relies on that.
     */
    private var srpMainSidePanel: LinearLayout? = null
    private var progressBar: ProgressBar? = null

    /**
     * These lookups use the same tags that swapResultFragment and swapMapFragment add under, so
     * the tag strings must stay in step.
     */
    private fun getListFragment(fragment: Fragment): Fragment? {
        return fragment.childFragmentManager.findFragmentByTag("List")
    }

    private fun getMapFragment(fragment: Fragment): Fragment? {
        return fragment.childFragmentManager.findFragmentByTag("Map")
    }

    override fun applyDefaultLayout() {
        this.applyLayoutMargins()
    }

    /**
     * Needs bindViews to have run and both views to have CoordinatorLayout params, because the
     * casts fail otherwise.
     */
    private fun applyLayoutMargins() {
        headerBar.layoutParams.height = srpHeaderBarHeightWithoutToggle
        headerBar.setPadding(headerBar.paddingStart, srpHeaderBarTopMarginWithoutToggle, headerBar.paddingEnd, headerBar.paddingBottom)
        // The params object is changed in place and then set back, which makes the view lay itself
        // out again with the new top margin.
        with(alertAndFragmentContainer?.layoutParams as CoordinatorLayout.LayoutParams) {
            topMargin = srpAlertAndProgressTopMarginWithoutToggle
            alertAndFragmentContainer?.layoutParams = this
        }
        with(progressBar?.layoutParams as CoordinatorLayout.LayoutParams) {
            topMargin = srpAlertAndProgressTopMarginWithoutToggle
            progressBar?.layoutParams = this
        }
    }

    override fun showOnBoarding(onRevealAnimationEnd: () -> Unit) {
        onBoardingViewContractImpl.showSearchFilterTooltip(onRevealAnimationEnd)
    }

    override fun hideOnBoarding(onRevealAnimationEnd: () -> Unit) {
        onBoardingViewContractImpl.showPreferencesSavedTooltip(onRevealAnimationEnd)
    }

    override fun dismissSaveSearch() {
        saveSearchViewContractImpl.onDestroyView()
    }

    /**
     * Views are looked up before anything else because hasSidePanel, called a few lines down,
     * reads srpMainSidePanel.
     */
    fun bindViews(rootView: View) {
        srpMainSidePanel = rootView.findViewById(R.id.fragment_srp_main_side_panel)
        alertAndFragmentContainer = rootView.findViewById(R.id.alert_and_fragment_container)
        progressBar = rootView.findViewById(R.id.progress)
        headerBar.setHybridMode(hasSidePanel())
        // The header bar's map/list button only asks the presenter to toggle the mode; the
        // swapping itself happens elsewhere.
        headerBar.setOnMapListResultClickListener { presenter.toggleMapListMode() }
        saveSearchViewContractImpl.setUpSavedSearches(rootView)
        searchBoxViewContractImpl.bindViews(rootView)
        alertViewContractImpl.bindViews(rootView)
        onBoardingViewContractImpl.bindViews(rootView)
    }

    fun clearOnBoarding() {
        onBoardingViewContractImpl.dismissTooltip()
    }

    fun resetAlert() {
        alertViewContractImpl.reset()
    }

    fun resetOnBoarding() {
        onBoardingViewContractImpl.clearTooltip()
    }

    override fun setSearchIndexType(indexType: String) {
        searchBoxViewContractImpl.setIndexType(indexType)
    }

    override fun refreshSaveSearch() {
        saveSearchViewContractImpl.onStart()
    }

    override fun resetHeaderBar() {
        headerBar.reset()
    }

    /**
     * For example, a root view that contains fragment_srp_main_side_panel gives true, so the list
     * attaches to fragment_srp_main_list_container instead of the alert container.
     */
    override fun hasSidePanel(): Boolean {
        return srpMainSidePanel != null
    }

    override fun showHeaderBar() {
        headerBar.show()
    }

    override fun dismissAlertView() {
        alertViewContractImpl.dismiss()
    }

    /**
     * The map is checked first: if it is visible, its answer is returned and the list is never
     * asked. A visible fragment that is not a ScrollableFragment gives false, and so does having
     * neither fragment visible.
     */
    override fun canScrollResults(): Boolean {
        getMapFragment(fragment)?.let {
            if (it.isVisible) {
                return (it as? MainActivity.ScrollableFragment)?.canScroll() ?: false
            }
        }
        getListFragment(fragment)?.let {
            if (it.isVisible) {
                return (it as? MainActivity.ScrollableFragment)?.canScroll() ?: false
            }
        }
        return false
    }

    /**
     * Returns true whenever the notification permission helper says a request is due for the
     * current location setting, whether or not the activity is a PermissionRequester; the
     * request's callback is empty, so its outcome is not handled here.
     */
    override fun ensureLocationPermission(): Boolean {
        // With no attached activity, nothing is checked and false is returned.
        fragment.activity?.let { activity ->
            if (NotificationPermissions.shouldRequestNotificationPermission(activity, LocationPermissions.isLocationEnabled())) {
                val activityResultRequester = activity as? PermissionRequester
                activityResultRequester?.apply {
                    NotificationPermissions.requestNotificationPermission(this, activity as AppCompatActivity, false) { }
                }
                return true
            }
        }

        return false
    }

    override fun showAlert(message: String, isDismissible: Boolean) {
        alertViewContractImpl.showAlert(message, isDismissible)
    }

    /**
     * Only refreshes the search box's filter count; the query text is not changed by this method.
     */
    override fun clearSearchBox() {
        with(searchBoxViewContractImpl) {
            updateFilterCount()
        }
    }

    override fun setSearchQuery(query: String?) {
        searchBoxViewContractImpl.setLocation(query)
    }

    override fun animateOnBoardingIn(onRevealAnimationEnd: () -> Unit) {
        onBoardingViewContractImpl.showFindHomeTooltip(onRevealAnimationEnd)
    }

    override fun animateOnBoardingOut(onRevealAnimationEnd: () -> Unit) {
        onBoardingViewContractImpl.showSearchFilterTooltipAlt(onRevealAnimationEnd)
    }

    /**
     * INVISIBLE keeps the bar's layout space, so hiding it does not shift the results; isLoading
     * reads this same visibility.
     */
    override fun setProgressVisible(visible: Boolean) {
        progressBar?.apply { visibility = if (visible) View.VISIBLE else View.INVISIBLE }
    }

    override fun openFilters(query: String?,
                             location: SearchLocation?,
                             filterList: ArrayList<Filter>?,
                             showAdvanced: Boolean) {
        with(fragment.requireActivity()) {
            startActivity(FilterActivity.createIntent(this, query, location, filterList, showAdvanced))
        }
    }

    override fun collapseHeaderBar() {
        headerBar.collapse()
    }

    override fun handleLoginForSave(source: LoginActivity.LoginSource) {
        saveSearchViewContractImpl.onLoginRequested(source)
    }

    override fun openDetailPage(urlPath: String) {
        // requireActivity throws if the fragment is not attached, so this must only be called
        // while it is attached.
        val intent = DetailActivity.createIntentForPath(fragment.requireActivity(), urlPath)
        fragment.requireActivity().startActivity(intent)
    }

    override fun setOnBoardingDismissListener(block: TooltipPreferences.() -> Unit) {
        onBoardingViewContractImpl.runWithContext(block)
    }

    override fun setOnLocalInfoClickListener(l: View.OnClickListener) {
        headerBar.setOnLocalInfoClickListener(l)
    }

    override fun showLocalInfoButton() {
        headerBar.showLocalInfoButton()
    }

    /**
     * False before bindViews has run, while the progress bar is still null.
     */
    override val isLoading: Boolean
        get() = progressBar?.visibility == View.VISIBLE

    override fun isPromptVisible(): Boolean = onBoardingViewContractImpl.isTooltipShowing()

    override fun setOnSortByClickListener(l: View.OnClickListener) {
        headerBar.setOnSortByClickListener(l)
    }

    override fun setSaveSearchEnabled(enabled: Boolean) {
        headerBar.setSaveSearchEnabled(enabled)
    }

    override fun setSaveSearchText(@StringRes textResId: Int) {
        headerBar.setSaveSearchText(textResId)
    }

    override fun toggleHeaderBar() {
        headerBar.toggle()
    }

    override fun showSavedSearch(model: SavedSearchModel) {
        saveSearchViewContractImpl.onSavedSearchEdited(model)
    }

    /**
     * Picks the target container first, then keeps an existing list fragment only if it lives in
     * that container; a list fragment found in the other container is detached and treated as
     * absent, so a new one gets added.
     */
    override fun swapResultFragment(showList: Boolean) {
        with(fragment.childFragmentManager) {
            // For example, with a side panel the target is fragment_srp_main_list_container; a
            // list fragment left in alert_and_fragment_container has a different id, so it is
            // detached and listFragment becomes null.
            val currentAttachTarget = if (hasSidePanel()) R.id.fragment_srp_main_list_container else R.id.alert_and_fragment_container
            val listFragment = getListFragment(fragment)?.let {
                when (it.id) {
                    currentAttachTarget -> it
                    else -> {
                        // Transactions are skipped once state is saved, because commit would then
                        // throw IllegalStateException; in that case the current fragments stay as
                        // they are.
                        if (!fragment.isStateSaved) {
                            beginTransaction().apply {
                                detach(it)
                            }.commit()
                        }
                        null
                    }
                }
            }
            if (!fragment.isStateSaved) {
                beginTransaction().apply {
                    with(listFragment) {
                        // Showing reattaches a detached fragment, leaves an attached one alone,
                        // and adds a new SrpListFragment only when none matched the target. For an
                        // existing fragment, let returns Unit, which is not null, so the elvis
                        // branch runs only when the fragment is null.
                        if (showList)
                            this?.let {
                                if (it.isDetached) {
                                    attach(it)
                                }
                            } ?: this@SrpViewController.let {
                                add(currentAttachTarget, SrpListFragment(), "List")
                            }
                        else
                            if (this != null) {
                                // Hiding removes the fragment instead of detaching it, so a later
                                // show adds a new instance.
                                remove(this)
                            }
                    }
                }.commit()
            }
        }
    }

    override fun showOverlayPopup() {
        SnackbarBuilder(fragment.view).showNoConnectionError()
    }

    override fun saveSearchWithFilters(name: String?, filters: SearchFilters) {
        saveSearchViewContractImpl.onSearchSaved(name, filters)
    }

    override fun showAlertResource(@StringRes messageResId: Int) {
        alertViewContractImpl.showAlertResource(messageResId)
    }

    /**
     * Follows the same show and hide rules as the list swap, but the map always goes into
     * alert_and_fragment_container and its current container is not checked.
     */
    override fun swapMapFragment(showMap: Boolean) {
        with(fragment.childFragmentManager) {
            val mapFragment = getMapFragment(fragment)
            if (!fragment.isStateSaved) {
                beginTransaction().apply {
                    with(mapFragment) {
                        if (showMap)
                            this?.let {
                                if (it.isDetached) {
                                    attach(it)
                                }
                            } ?: this@SrpViewController.let {
                                // The tag must match getMapFragment's lookup so that later calls
                                // find this instance.
                                add(R.id.alert_and_fragment_container, SrpMapFragment(), "Map")
                            }
                        else
                            if (mapFragment != null) {
                                remove(mapFragment)
                            }
                    }
                }.commit()
            }
        }
    }
}
