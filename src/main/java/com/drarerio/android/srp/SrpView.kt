/*
 * An implementation supplies only the abstract view operations; the presenter's requests are
 * default methods forwarding to them, several onto one target: reset and clearResults both reset
 * the header bar, showMap and showList both just show it, and setSearchName and
 * showSearchNameSuggestion both set the query. Some forwards also drop arguments. Changing one
 * view operation therefore changes every request mapped onto it.
 */
package com.drarerio.android.srp

import android.view.View
import androidx.annotation.StringRes
import com.drarerio.android.R
import com.drarerio.android.TooltipPreferences
import com.drarerio.android.activity.LoginActivity
import com.drarerio.android.network.api.models.search.SavedSearchModel
import com.drarerio.android.network.api.models.search.SearchFilters
import com.drarerio.android.network.api.models.search.SearchLocation
import com.drarerio.android.srp.data.SrpHomeListingModel
import contract.SearchViewContract

/**
 * The search results screen's views as SrpPresenter drives them. The screen's controller
 * implements the view operations; the presenter's requests are expressed in them below.
 */
interface SrpView : SearchViewContract {

    // region view operations

    fun applyDefaultLayout()

    /** Shows the search filter tip on the header button. */
    fun showOnBoarding(onRevealAnimationEnd: () -> Unit)

    /** Shows the "preferences saved" tip on the header button. */
    fun hideOnBoarding(onRevealAnimationEnd: () -> Unit)

    /** Shows the find-a-home tip on the search box. */
    fun animateOnBoardingIn(onRevealAnimationEnd: () -> Unit)

    /** Shows the search filter tip on the search box. */
    fun animateOnBoardingOut(onRevealAnimationEnd: () -> Unit)

    /** Runs [block] with the tip preferences of the screen's context. */
    fun setOnBoardingDismissListener(block: TooltipPreferences.() -> Unit)

    fun dismissSaveSearch()

    fun refreshSaveSearch()

    fun setSaveSearchEnabled(enabled: Boolean)

    fun setSaveSearchText(@StringRes textResId: Int)

    fun showSavedSearch(model: SavedSearchModel)

    fun saveSearchWithFilters(name: String?, filters: SearchFilters)

    fun handleLoginForSave(source: LoginActivity.LoginSource)

    fun setSearchIndexType(indexType: String)

    fun setSearchQuery(query: String?)

    fun clearSearchBox()

    /**
     * showSearchSummary calls this with no filter list and showAdvanced false.
     */
    fun openFilters(query: String?, location: SearchLocation?, filterList: ArrayList<Filter>?, showAdvanced: Boolean)

    fun resetHeaderBar()

    fun showHeaderBar()

    fun collapseHeaderBar()

    fun toggleHeaderBar()

    fun showAlert(message: String, isDismissible: Boolean)

    fun showAlertResource(@StringRes messageResId: Int)

    fun dismissAlertView()

    fun showOverlayPopup()

    /**
     * Read by isHybridEnabled, which is true exactly when there is a side panel.
     */
    fun hasSidePanel(): Boolean

    fun canScrollResults(): Boolean

    fun ensureLocationPermission(): Boolean

    fun setProgressVisible(visible: Boolean)

    fun openDetailPage(urlPath: String)

    fun swapResultFragment(showList: Boolean)

    fun swapMapFragment(showMap: Boolean)

    /** The progress bar shows. */
    val isLoading: Boolean

    /** An onboarding prompt is on screen. */
    fun isPromptVisible(): Boolean

    // endregion

    // region the presenter's requests

    /** List and map are shown side by side. */
    val isHybridEnabled: Boolean
        get() = hasSidePanel()

    /**
     * Overrides SearchViewContract's reset, so any caller resetting the contract resets the header
     * bar.
     */
    override fun reset() = resetHeaderBar()

    /** Redraws the screen's layout, e.g. after the mode changed. */
    fun refresh() = applyDefaultLayout()

    /**
     * setMapVisible and setListVisible swap the map and result fragments in or out; the header bar
     * is handled apart, through showMap and showList.
     */
    fun setMapVisible(visible: Boolean) = swapMapFragment(visible)

    fun setListVisible(visible: Boolean) = swapResultFragment(visible)

    /**
     * Shows only the header bar, exactly like showList; which fragments are visible is set through
     * setMapVisible and setListVisible.
     */
    fun showMap() = showHeaderBar()

    fun showList() = showHeaderBar()

    fun setLoadingVisible(visible: Boolean) = setProgressVisible(visible)

    fun showMessage(@StringRes messageResId: Int) = showAlertResource(messageResId)

    /**
     * A lost connection uses the overlay popup rather than the alert bar.
     */
    fun showNoConnection() = showOverlayPopup()

    /** The message of the previous search goes away. */
    fun clearSearchState() = dismissAlertView()

    /** The header bar comes back for new results. */
    fun clearResults() = resetHeaderBar()

    fun setSearchName(name: String?) = setSearchQuery(name)

    /**
     * A suggestion is written into the search query just as a name is.
     */
    fun showSearchNameSuggestion(suggestion: String?) = setSearchQuery(suggestion)

    fun showIndexType(indexType: String) = setSearchIndexType(indexType)

    /**
     * Alternate-search messages are always shown as dismissible alerts.
     */
    fun showAlternateSearch(message: String) = showAlert(message, true)

    fun showLoginRequired(source: LoginActivity.LoginSource) = handleLoginForSave(source)

    fun clearSavedSearchState() = dismissSaveSearch()

    fun showSaveSearchDialog(name: String?, filters: SearchFilters) = saveSearchWithFilters(name, filters)

    fun showUnsaveSearch(model: SavedSearchModel) = showSavedSearch(model)

    /**
     * A save failure shows the fixed save-error string through showAlertResource.
     */
    fun showSaveSearchError() = showAlertResource(R.string.srp_save_search_error)

    /**
     * The current search's summary goes to the filter screen, which opens with its name and
     * location.
     */
    fun showSearchSummary(
        name: String?,
        location: SearchLocation?,
        markers: MutableList<SrpHomeListingModel>?,
        isMapSupported: Boolean
    ) = openFilters(name, location, null, false)

    /** Runs [callback] with the tip preferences, to show the tips that are due. */
    fun setActivationCallback(callback: (TooltipPreferences) -> Unit) = setOnBoardingDismissListener(callback)

    /**
     * Shows the find-a-home tip on the search box; onDismiss is passed on as its
     * onRevealAnimationEnd callback.
     */
    fun showPrimaryTip(onDismiss: () -> Unit) = animateOnBoardingIn(onDismiss)

    /**
     * Shows the search filter tip on the search box, with onDismiss passed on as its
     * onRevealAnimationEnd callback.
     */
    fun showSecondaryTip(onDismiss: () -> Unit) = animateOnBoardingOut(onDismiss)

    /**
     * Shows the preferences-saved tip on the header button through hideOnBoarding; onConfirm
     * becomes that tip's onRevealAnimationEnd callback.
     */
    fun showActivationPrompt(onConfirm: () -> Unit) = hideOnBoarding(onConfirm)

    /**
     * Shows the search filter tip on the header button through showOnBoarding; onConfirm becomes
     * its onRevealAnimationEnd callback.
     */
    fun showSignupPrompt(onConfirm: () -> Unit) = showOnBoarding(onConfirm)

    // endregion
}
