/*
 * Drives the search results screen by observing three LiveData streams from two ViewModels:
 * loading state, search results and saved-search state. Each update becomes calls on the attached
 * SrpView, plus analytics, result persistence and app indexing. attachViewContract must run first:
 * it sets the view, applies the map/list/hybrid mode and registers the observers with
 * observeForever. detach drops the view and removes those same observers, so the two calls must be
 * paired. Save-search handling keys on the URL of the last successful search held by
 * SearchViewModel, and lifecycle and activation callbacks handle saved state, tag image
 * preloading, notification prompts and onboarding tips.
 */
package com.drarerio.android.srp

import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.drarerio.android.R
import com.drarerio.android.TooltipPreferences
import com.drarerio.android.DrarerioApplication
import com.drarerio.android.activity.LoginActivity
import com.drarerio.android.glide.ListingImageLoader
import com.drarerio.android.network.api.models.search.SavedSearchModel
import com.drarerio.android.network.api.models.search.SearchFilters
import com.drarerio.android.network.api.params.SearchHomesByFreeTextParams
import com.drarerio.android.network.exceptions.NoConnectionException
import com.drarerio.android.onboarding.OnboardingStatus
import com.drarerio.android.permissions.NotificationPermissionPreferences
import com.drarerio.android.permissions.NotificationPermissions
import com.drarerio.android.searches.SearchPersistentStore
import com.drarerio.android.searches.createSearchPersistentStore
import com.drarerio.android.srp.data.SrpEmptyStateModel
import com.drarerio.android.srp.data.SrpMoreHomesType
import com.drarerio.android.srp.data.SrpSearchResultModel
import com.drarerio.android.srp.data.isCityStateSearch
import com.drarerio.android.srp.data.isSavableSearch
import com.drarerio.android.srp.repo.InvalidLocationException
import com.drarerio.android.srp.repo.LocationTooWideException
import com.drarerio.android.srp.repo.RequestStateResult
import com.drarerio.android.srp.repo.SearchErrorResult
import com.drarerio.android.srp.repo.SearchLoadingDone
import com.drarerio.android.srp.repo.SearchLoadingState
import com.drarerio.android.srp.repo.SearchResult
import com.drarerio.android.srp.repo.SearchResultState
import com.drarerio.android.srp.repo.SearchViewModel
import com.drarerio.android.srp.savedsearches.SavedSearchCreated
import com.drarerio.android.srp.savedsearches.SavedSearchDeleted
import com.drarerio.android.srp.savedsearches.SavedSearchFailed
import com.drarerio.android.srp.savedsearches.SavedSearchRepo
import com.drarerio.android.srp.savedsearches.SavedSearchRequiresLogin
import com.drarerio.android.srp.savedsearches.SavedSearchSaved
import com.drarerio.android.srp.savedsearches.SavedSearchState
import com.drarerio.android.utils.ActivationPromptStore
import com.drarerio.core.preferences.shared.SharedPreferenceStore
import com.drarerio.core.user.UserManager
import com.drarerio.kotlincore.property.propertycard.HomeListingTag
import com.drarerio.kotlincore.utils.StringUtils
import contract.SearchViewContract
import app.presenter.Presenter
import kotlin.properties.Delegates

class SrpPresenter(
    viewModelProvider: ViewModelProvider,
    private val initialSearchHandler: ResultDispatcher,
    initialMode: SrpMode = SrpMode.MAP,
    private val analyticTracker: AnalyticTracker,
    private val searchResultSaver: SearchResultPersister,
    private val searchPersistentStore: SearchPersistentStore = createSearchPersistentStore(),
    private val srpAppIndexer: SrpAppIndexer = createSrpAppIndexer(),
    private val onboardingPrefs: OnboardingStatus? = null,
) : Presenter, DefaultLifecycleObserver {

    /**
     * Null before attachViewContract and after detach; every view call goes through a safe call,
     * so updates arriving while no view is attached are dropped without effect.
     */
    private var viewContract: SrpView? = null
    private var searchResultModel: SrpSearchResultModel? = null
    /**
     * Both repos come from the supplied ViewModelProvider, so presenters built on the same
     * provider owner share these instances and whatever results they already hold.
     */
    private val searchResultRepo: SearchViewModel = viewModelProvider[SearchViewModel::class.java]
    private val savedSearchRepo: SavedSearchRepo = viewModelProvider[SavedSearchRepo::class.java]

    /**
     * Delegates.observable runs the callback on every assignment, even when the mode is unchanged,
     * so each set tracks the mode and refreshes the view; the private setter keeps outside code
     * from changing the mode directly.
     */
    var srpMode: SrpMode by Delegates.observable(initialMode) { _, _, newMode ->
        analyticTracker.trackSrpMode(newMode)
        viewContract?.refresh()
    }
        private set

    /**
     * The index type is pushed to the view for every emission, including a null one, because it
     * runs before the early return.
     */
    private fun handleSearchResult(searchResultState: SearchResultState?) {
        showSearchIndexType()
        if (searchResultState == null) {
            return
        }
        // A safe cast yields null for an error state, so the cached model is cleared whenever a
        // search fails.
        searchResultModel = (searchResultState as? SearchResult)?.model
        when (searchResultState) {
            is SearchResult -> handleSearchSuccess(searchResultState)
            is SearchErrorResult -> handleSearchError(searchResultState)
        }
    }

    /**
     * Order matters: the result is persisted and the previous search and result views are cleared
     * before the new save state, name and refresh are applied, and indexing runs last on the same
     * model.
     */
    private fun handleSearchSuccess(result: SearchResult) {
        val srpSearchResultModel = result.model
        searchResultSaver.saveSearchResult(result)
        viewContract?.clearSearchState()
        resetResultsView()
        bindSearchResult(srpSearchResultModel)
        viewContract?.setSearchName(getSearchResultName(srpSearchResultModel))
        viewContract?.refresh()
        notifySearchResultLoaded(result)
        analyticTracker.trackSearchResult(result)
        srpAppIndexer.indexSearchResult(srpSearchResultModel)
        // The empty state needs all three conditions: a total of zero or less, a "For Sale"
        // listing type compared without case, and exactly MAP mode. For example, zero results
        // while in HYBRID or LIST mode shows nothing here.
        if (srpSearchResultModel.getCounts().total <= 0 && "For Sale".equals(srpSearchResultModel.listingType, ignoreCase = true) && srpMode == SrpMode.MAP) {
            showEmptyState(srpSearchResultModel.getEmptyState())
        }
    }

    /**
     * Analytics always records a null result for an error. A lost connection is shown even during
     * loading, while the other errors are shown only when the repo reports no load in progress.
     */
    private fun handleSearchError(result: SearchErrorResult) {
        analyticTracker.trackSearchResult(null)
        if (result.error is NoConnectionException) {
            viewContract?.showNoConnection()
        } else if (searchResultRepo.isLoading().not()) {
            when (result.error) {
                is InvalidLocationException -> viewContract?.showMessage(R.string.err_invalid_location)
                is LocationTooWideException -> viewContract?.showMessage(R.string.srp_zoomed_out)
                else -> viewContract?.showMessage(R.string.srp_no_results)
            }
            val errorParams = result.params
            // Only free-text searches carry a name in their params; for any other param type the
            // cast gives null and the shown search name is cleared.
            val freeTextParams = errorParams as? SearchHomesByFreeTextParams
            viewContract?.setSearchName(freeTextParams?.freeText)
        }
    }

    /**
     * Every state except login-required is applied only when its URL equals the last successful
     * search URL, so a late update for an earlier search leaves the current footer untouched. Each
     * branch re-enables the save button, which onSaveSearchClicked disables while a request is
     * pending.
     */
    private fun handleSavedSearchState(state: SavedSearchState) {
        when (state) {
            is SavedSearchSaved -> if (isCurrentSearch(state.url)) {
                viewContract?.setSaveSearchEnabled(true)
                updateSaveSearchText(isSearchSaved = true)
                analyticTracker.trackSearchSaved(state.url)
            }
            is SavedSearchDeleted -> if (isCurrentSearch(state.url)) {
                viewContract?.setSaveSearchEnabled(true)
                updateSaveSearchText(isSearchSaved = false)
                analyticTracker.trackSearchDeleted(state.url)
            }
            is SavedSearchCreated -> if (isCurrentSearch(state.url)) {
                viewContract?.setSaveSearchEnabled(true)
                viewContract?.let {
                    // Installs a new activation callback that carries the saved flag, replacing
                    // the one registered in attachViewContract.
                    showNewUserActivation(it, state.isSearchSaved)
                }
                updateSaveSearchText(state.isSearchSaved)
            }
            is SavedSearchFailed -> if (isCurrentSearch(state.url)) {
                viewContract?.setSaveSearchEnabled(true)
                viewContract?.showSaveSearchError()
            }
            is SavedSearchRequiresLogin -> {
                // Login-required is not filtered by URL, so it reaches the view whichever search
                // raised it.
                viewContract?.setSaveSearchEnabled(true)
                viewContract?.showLoginRequired(LoginActivity.LoginSource.INVALID_TOKEN_RELOGIN)
            }
        }
    }

    /**
     * A null URL never matches. Otherwise the match is exact string equality against the repo's
     * last successful search, which is null when no search has succeeded yet.
     */
    private fun isCurrentSearch(url: String?): Boolean {
        if (url == null) {
            return false
        }
        val searchUrl = searchResultRepo.getLastSuccessSearchResult()?.model?.getSearchUrl()
        return url == searchUrl
    }

    private fun updateSaveSearchText(isSearchSaved: Boolean) {
        when {
            isSearchSaved -> viewContract?.setSaveSearchText(R.string.srp_footer_search_saved)
            else -> viewContract?.setSaveSearchText(R.string.srp_footer_save_search)
        }
    }

    private fun setModeAndNotify(mode: SrpMode) {
        // Visibility is set first, then the map or list is brought forward, and the mode is
        // assigned last so the observable's tracking and refresh see the final UI.
        viewContract?.setMapVisible(mode.includesMode(SrpMode.MAP))
        viewContract?.setListVisible(mode.includesMode(SrpMode.LIST))
        updateModeUi(mode)
        srpMode = mode
    }

    private fun updateModeUi(mode: SrpMode) {
        when (mode) {
            // HYBRID keeps the visibility already set by setModeAndNotify. Any other mode shows
            // the map when includesMode(MAP) holds and the list otherwise.
            SrpMode.HYBRID -> Unit
            else -> {
                when {
                    mode.includesMode(SrpMode.MAP) -> viewContract?.showMap()
                    else -> viewContract?.showList()
                }
            }
        }
    }

    private fun bindSearchResult(model: SrpSearchResultModel) {
        viewContract?.clearSavedSearchState()
        when {
            // A city/state search shows the saved state of its URL, as the screen's start does. For
            // other savable searches the model's saved flag is sent to the repo as a created state,
            // but only when the URL is non-empty.
            isCityStateSearch(model) -> updateSavedSearchState()
            else -> {
                // The save button is enabled for every result that is not a city/state search,
                // even when isSavableSearch rejects it.
                viewContract?.setSaveSearchEnabled(true)
                if (isSavableSearch(model)) {
                    updateSaveSearchText(model.isSaved)
                    val searchUrl = model.getSearchUrl()
                    if (StringUtils.isNotNullOrEmpty(searchUrl)) {
                        savedSearchRepo.startSaveSearch(SavedSearchCreated(searchUrl, model.isSaved))
                    }
                }
            }
        }
    }

    private fun showSearchIndexType() {
        // The index type is read from the persistent store, which setSearchIndexType keeps in step
        // with the repo.
        val indexType = searchPersistentStore.getIndexType()
        viewContract?.showIndexType(indexType)
    }

    private fun getSearchResultName(searchResultModel: SrpSearchResultModel): String? {
        return searchResultModel.getNames()?.displayName
    }

    private fun resetResultsView() {
        viewContract?.clearResults()
    }

    /**
     * Only a non-null empty-state model of type MORE_HOMES_IN_ALT_SEARCH changes the UI; every
     * other type is ignored.
     */
    private fun showEmptyState(emptyStateModel: SrpEmptyStateModel?) {
        if (emptyStateModel != null) {
            val moreHomesType = emptyStateModel.getType()
            if (moreHomesType == SrpMoreHomesType.MORE_HOMES_IN_ALT_SEARCH) {
                viewContract?.showAlternateSearch(emptyStateModel.getMessage())
            }
        }
    }

    /**
     * Copies just the filters and URL from the result; this is the model the unsave dialog later
     * hands back to unsaveSearch.
     */
    private fun toSavedSearchModel(model: SrpSearchResultModel): SavedSearchModel {
        val savedSearchModel = SavedSearchModel()
        savedSearchModel.setFilters(model.getSearchFilters())
        savedSearchModel.setUrl(model.getSearchUrl())
        return savedSearchModel
    }

    /**
     * Reads the repo's last successful result rather than the cached field. With no result every
     * summary argument is null and map support falls back to false.
     */
    private fun updateSearchViews(centerOnResults: Boolean) {
        val lastResult = searchResultRepo.getLastSuccessSearchResult()
        val searchResultModel = lastResult?.model
        val markers = searchResultModel?.getMarkers()?.toMutableList()
        if (centerOnResults) {
            // Saved only when centering is requested; the center comes straight from the model and
            // is passed through even when it is null.
            SharedPreferenceStore.saveLastMapCenter(searchResultModel?.getMapCenter())
        }
        viewContract?.showSearchSummary(
            searchResultModel?.let(::getSearchResultName),
            searchResultModel?.getSearchFilters()?.getLocation(),
            markers,
            searchResultModel?.getMapSupported() ?: false
        )
    }

    /**
     * A name suggestion appears only for a city/state search with a non-empty suggestion whose
     * request both succeeded and was served from cache.
     */
    private fun notifySearchResultLoaded(result: SearchResult) {
        val searchNameSuggestion = result.model.getSearchNameSuggestion()
        val isCityStateSearch = isCityStateSearch(result.model)
        if (isCityStateSearch && StringUtils.isNotNullOrEmpty(searchNameSuggestion)) {
            if (result.requestState.isSuccessful && result.requestState.isFromCache) {
                viewContract?.showSearchNameSuggestion(searchNameSuggestion)
            }
        }
    }

    /**
     * Walks the tags and badges of every listing, primary then secondary, so their images are
     * cached before the cards draw; with no result or no listings it returns at once.
     */
    private fun preloadListingTagImages() {
        val lastSuccessSearchResult = searchResultRepo.getLastSuccessSearchResult()
        val searchResult = lastSuccessSearchResult?.model ?: return
        val listings = searchResult.getHomeListings() ?: return
        for (listing in listings) {
            listing.getListingCard().tags?.getPrimaryTags()?.forEach { preloadTagImage(it) }
            listing.getListingCard().tags?.getSecondaryTags()?.forEach { preloadTagImage(it) }
            listing.getListingCard().badges?.getPrimaryTags()?.forEach { preloadTagImage(it) }
            listing.getListingCard().badges?.getSecondaryTags()?.forEach { preloadTagImage(it) }
        }
    }

    private fun preloadTagImage(tag: HomeListingTag?) {
        val imageUrl = tag?.imageUrl
        if (imageUrl != null) {
            ListingImageLoader.preload(imageUrl)
        }
    }

    fun refreshSearchViews() {
        updateSearchViews(true)
    }

    /**
     * The comparison ignores case, so a value differing only in letter case counts as unchanged. A
     * real change updates the store and the repo and clears the shown results.
     */
    fun setSearchIndexType(newIndexType: String) {
        if (!newIndexType.equals(searchPersistentStore.getIndexType(), true)) {
            searchPersistentStore.setIndexType(newIndexType)
            searchResultRepo.setIndexType(newIndexType)
            viewContract?.clearResults()
        }
    }

    fun handleIntent(intent: Intent) {
        analyticTracker.trackIntent()
        // The handler receives the repo so it can start the search the Intent asks for. Clearing
        // the action afterwards means the same Intent object no longer carries it if it is passed
        // in again.
        initialSearchHandler.handleIntent(intent, searchResultRepo)
        intent.action = null
    }

    /**
     * The button is enabled only when the last result has a non-empty URL. Logged-in users see the
     * result's own saved flag, while logged-out users have the repo's saved state cleared and see
     * the unsaved text.
     */
    fun updateSavedSearchState() {
        val lastSearchResult = searchResultRepo.getLastSuccessSearchResult()
        val searchUrl = lastSearchResult?.model?.getSearchUrl()
        viewContract?.setSaveSearchEnabled(StringUtils.isNotNullOrEmpty(searchUrl))
        if (UserManager.getInstance().isLoggedIn) {
            val isSaved = searchResultRepo.getLastSuccessSearchResult()?.model?.isSaved ?: false
            updateSaveSearchText(isSaved)
        } else {
            // clear saved search model and state
            savedSearchRepo.clearSavedSearchState()
            updateSaveSearchText(isSearchSaved = false)
        }
    }

    /**
     * Does nothing when logged out, when there is no successful result, or when its URL is empty.
     */
    fun fetchSavedSearchStatus() {
        if (UserManager.getInstance().isLoggedIn) {
            searchResultRepo.getLastSuccessSearchResult()?.model?.let { result ->
                val searchUrl = result.getSearchUrl()
                if (StringUtils.isNotNullOrEmpty(searchUrl)) {
                    savedSearchRepo.fetchStatus(searchUrl, doSearchSeedRemove = true)
                }
            }
        }
    }

    fun enableSaveSearch() {
        viewContract?.setSaveSearchEnabled(true)
    }

    /**
     * Saving goes to the repo whenever a result exists, but analytics is sent only when filters
     * are given and the result has a URL. The label is "default" only for a non-null name equal to
     * the result's display name: a display name "X" with a new name "X" gives default, while a
     * null name gives custom.
     */
    fun saveSearch(newSearchName: String?, searchFilters: SearchFilters?) {
        val srpSearchResultModel = searchResultRepo.getLastSuccessSearchResult()?.model
        if (srpSearchResultModel != null) {
            val url = srpSearchResultModel.getSearchUrl()
            savedSearchRepo.saveSearch(newSearchName, url, searchFilters)
            if (searchFilters != null) {
                val defaultSearchName = getSearchResultName(srpSearchResultModel)
                val isSameDefaultName: String =
                    if (newSearchName != null && newSearchName == defaultSearchName) "search name:default" else "search name:custom"
                srpSearchResultModel.getSearchUrl()?.let { searchUrl ->
                    analyticTracker.trackSaveSearch(
                        "subnavigation:save search button",
                        searchUrl,
                        null,
                        searchFilters,
                        isSameDefaultName
                    )
                }
            }
        }
    }

    /**
     * Removal needs the same observer instances that attachViewContract registered, which is why
     * they are held in fields.
     */
    override fun detach() {
        viewContract = null
        searchResultRepo.getState().removeObserver(searchLoadingStateObserver)
        searchResultRepo.getSearchResultLiveData().removeObserver(propertySearchResultObserver)
        savedSearchRepo.savedSearchState.removeObserver(savedSearchObserver)
        searchResultRepo.refreshSuccessState()
        srpAppIndexer.endSession()
    }

    /**
     * These initializers run during construction, before any method can be called, so attach and
     * detach always see the same non-null instances.
     */
    private val savedSearchObserver: Observer<SavedSearchState> = Observer { onSavedSearchChanged(it) }
    private val propertySearchResultObserver: Observer<SearchResultState> = Observer { onSearchResultChanged(it) }
    private val searchLoadingStateObserver: Observer<SearchLoadingState> = Observer { onLoadingStateChanged(it) }

    private fun onSearchResultChanged(it: SearchResultState) = handleSearchResult(it)

    /**
     * HYBRID cannot be toggled. Any other mode switches between LIST and MAP based on whether it
     * includes MAP, then tracks the last successful result.
     */
    fun toggleMapListMode() {
        val currentMode = srpMode
        if (currentMode == SrpMode.HYBRID) return

        if (currentMode.includesMode(SrpMode.MAP)) {
            setModeAndNotify(SrpMode.LIST)
        } else {
            setModeAndNotify(SrpMode.MAP)
        }
        analyticTracker.trackSearchResult(
            searchResultRepo.getLastSuccessSearchResult()
        )
    }

    private fun onSavedSearchChanged(it: SavedSearchState) = handleSavedSearchState(it)

    private fun onLoadingStateChanged(loadingState: SearchLoadingState) {
        when (loadingState) {
            is SearchLoadingDone -> viewContract?.setLoadingVisible(false)
            is RequestStateResult -> {
                if (loadingState.requestState.isInProgress.not()) {
                    viewContract?.setLoadingVisible(true)
                }
            }
        }
    }

    fun attachViewContract(viewContract: SrpView) {
        // The view is stored before the mode is applied so setModeAndNotify reaches it.
        // observeForever delivers a LiveData's current value straight away, so handlers can run
        // inside this call.
        this.viewContract = viewContract
        applySrpModeFromContract(viewContract)
        showSearchIndexType()
        searchResultRepo.getState().observeForever(searchLoadingStateObserver)
        searchResultRepo.getSearchResultLiveData().observeForever(propertySearchResultObserver)
        savedSearchRepo.savedSearchState.observeForever(savedSearchObserver)
        observeNewUserActivation(viewContract)
    }

    private fun applySrpModeFromContract(viewContract: SrpView) {
        val mode = when {
            // A view with hybrid enabled forces HYBRID; otherwise the current mode is applied
            // again, which still triggers tracking and a refresh through the setter.
            viewContract.isHybridEnabled -> SrpMode.HYBRID
            else -> srpMode
        }
        setModeAndNotify(mode)
    }

    private fun observeNewUserActivation(viewContract: SrpView) {
        // This callback handles first-time tips and stays until a SavedSearchCreated state
        // replaces it.
        viewContract.setActivationCallback { preferences ->
            applyNewUserActivation(viewContract, preferences)
        }
    }

    fun onSaveSearchClicked() {
        val userManager = UserManager.getInstance()
        // Logged-out users are tracked only when the result has filters, and are then sent to
        // login with the save-search source.
        if (userManager.isLoggedIn.not()) {
            val srpSearchResultModel = searchResultRepo.getLastSuccessSearchResult()?.model
            srpSearchResultModel?.getSearchFilters()?.let { searchFilters ->
                analyticTracker.trackSaveSearchClick(
                    "subnavigation:save search button",
                    searchFilters
                )
            }
            viewContract?.showLoginRequired(LoginActivity.LoginSource.SAVE_SEARCH)
        } else {
            val srpSearchResultModel = searchResultRepo.getLastSuccessSearchResult()?.model
            if (srpSearchResultModel != null) {
                // Saved status is asked of the saved-search repo by URL; a result without a URL
                // counts as unsaved.
                val isSearchSaved = srpSearchResultModel.getSearchUrl()?.let { url ->
                    savedSearchRepo.isSaved(url)
                } ?: false
                // The button stays disabled until a saved-search state for this URL re-enables it.
                viewContract?.setSaveSearchEnabled(false)
                if (isSearchSaved) {
                    viewContract?.showUnsaveSearch(toSavedSearchModel(srpSearchResultModel))
                    analyticTracker.trackUnsaveSearchClick(
                        "subnavigation:unsave search button",
                        srpSearchResultModel.getSearchFilters()
                    )
                } else {
                    val searchFilters = srpSearchResultModel.getSearchFilters()
                    if (searchFilters != null) {
                        viewContract?.showSaveSearchDialog(getSearchResultName(srpSearchResultModel), searchFilters)
                        analyticTracker.trackSaveSearchClick(
                            "subnavigation:save search button",
                            srpSearchResultModel.getSearchFilters()
                        )
                    }
                }
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        // Results are cleared on every resume.
        resetResultsView()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Refreshes the footer for a login change made while stopped, then preloads tag images for
        // the results already held.
        updateSavedSearchState()
        preloadListingTagImages()
    }

    override fun onStop(owner: LifecycleOwner) {
        val appContext = DrarerioApplication.getInstance().applicationContext
        val isAppInBackground = !DrarerioApplication.getInstance().isAppActive
        // A prompt still visible when leaving counts as shown
        if (NotificationPermissions.shouldShowNotificationPrompt(appContext, isAppInBackground)
            && viewContract?.isPromptVisible() == true
        ) NotificationPermissionPreferences.obtain(appContext).setHasShownCriteriaMetPrompt(true)
    }

    /**
     * A null model or an empty URL is ignored. Otherwise the unsave is tracked first and removal
     * is keyed by both URL and search identifier.
     */
    fun unsaveSearch(model: SavedSearchModel?) {
        model?.let {
            val searchUrl = model.getSearchUrl()
            if (searchUrl.isNullOrEmpty()) return
            analyticTracker.trackUnsaveSearch(
                "subnavigation:unsave search button", searchUrl, model.getSearchFilters()
            )
            savedSearchRepo.removeSavedSearch(searchUrl, model.getSearchIdentifier())
        }
    }

    private fun showNewUserActivation(viewContract: SrpView, isSearchSaved: Boolean) {
        viewContract.setActivationCallback { preferences ->
            handleNewUserActivation(isSearchSaved, viewContract, preferences)
        }
    }

    fun getAnalyticTracker(): AnalyticTracker {
        return analyticTracker
    }

    /**
     * Throws IllegalArgumentException while no view is attached, so it can only be called between
     * attachViewContract and detach.
     */
    fun requireViewContract(): SearchViewContract {
        return viewContract ?: throw IllegalArgumentException("Required value was null.")
    }

    /**
     * Both queries report false while no view is attached.
     */
    fun isSearchLoading(): Boolean = viewContract?.isLoading ?: false

    fun isMapEnabled(): Boolean = viewContract?.isHybridEnabled ?: false

    private fun handleNewUserActivation(
        isSearchSaved: Boolean,
        viewContract: SrpView,
        preferences: TooltipPreferences
    ) {
        // Runs only when onboarding prefs exist and report completion. The second-use tip is
        // checked before the first-use tip, and both also need ActivationPromptStore to be
        // unshown. The second-use branch shows the activation prompt when signup is not eligible
        // and the search is saved, else the primary tip, and marks the store shown. The first-use
        // branch shows the signup prompt when activation has not been seen and signup is eligible,
        // else the secondary tip.
        val prefs: OnboardingStatus = onboardingPrefs ?: return
        if (prefs.isComplete().not()) return
        if (preferences.isSecondUseTipDue && ActivationPromptStore.isShown().not()) {
            when {
                prefs.isSignupEligible.not() && isSearchSaved -> viewContract.showActivationPrompt {
                    confirmActivationPrompt(preferences)
                }

                else -> viewContract.showPrimaryTip { dismissSignupPrompt(preferences) }
            }
            ActivationPromptStore.setShown(true)
        } else if (preferences.isFirstUseTipDue && ActivationPromptStore.isShown().not()) {
            when {
                prefs.hasSeenActivation.not() && prefs.isSignupEligible -> viewContract.showSignupPrompt {
                    confirmSignupPrompt(preferences)
                }

                else -> viewContract.showSecondaryTip { dismissActivationPrompt(preferences) }
            }
        }
    }

    private fun dismissActivationPrompt(preferences: TooltipPreferences) {
        preferences.setFirstUseTipShown(false)
    }

    /**
     * Records the activation as shown in the onboarding prefs and writes false to the second-use
     * tip flag.
     */
    private fun confirmActivationPrompt(preferences: TooltipPreferences) {
        onboardingPrefs?.setActivationShown(true)
        preferences.setSecondUseTipShown(false)
    }

    private fun dismissSignupPrompt(preferences: TooltipPreferences) {
        preferences.setSecondUseTipShown(false)
    }

    private fun confirmSignupPrompt(preferences: TooltipPreferences) {
        // Records signup as shown in the onboarding prefs and writes false to the first-use tip
        // flag.
        onboardingPrefs?.setSignupShown(true)
        preferences.setFirstUseTipShown(false)
    }

    private fun applyNewUserActivation(
        viewContract: SrpView,
        preferences: TooltipPreferences
    ) {
        // Returns when the app is inactive, when tips are disabled or when onboarding is complete;
        // missing onboarding prefs count as incomplete. When both tips are due, the first-use tip
        // wins.
        if (DrarerioApplication.getInstance().isAppActive.not()) return
        if (preferences.isEnabled.not()) return
        if (onboardingPrefs?.isComplete() == true) return
        when {
            preferences.isFirstUseTipDue -> viewContract.showPrimaryTip { dismissFirstUseTip(preferences) }

            preferences.isSecondUseTipDue -> viewContract.showSecondaryTip { dismissSecondUseTip(preferences) }
        }
    }

    private fun dismissFirstUseTip(preferences: TooltipPreferences) {
        preferences.setFirstUseTipShown(false)
    }

    private fun dismissSecondUseTip(preferences: TooltipPreferences) {
        preferences.setSecondUseTipShown(false)
    }
}
