/*
 * Shows search results on a Google Map and turns camera moves back into new searches. It observes
 * the repository's search-result LiveData and the saved-listing names, moves or animates the
 * camera to each displayable result, and passes each result to a swappable map-state presenter and
 * a decoration presenter. When the camera goes idle, the visible bounds are saved to the
 * persistent store and may start a bounds search or update the current state's bounds. Map-state
 * presenters call back through SearchDelegate, which forwards search actions to the repository and
 * can replace or reset the current state. A pending camera animation is held in
 * animationCancellable so that a later animation or detachView can stop its finish action.
 */
package com.drarerio.android.srp.map

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import app.presenter.Presenter
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.drarerio.android.R
import com.drarerio.android.network.api.models.search.Filters
import com.drarerio.android.network.api.models.search.SearchLocation
import com.drarerio.android.network.api.models.search.Sort
import com.drarerio.android.network.api.params.SearchHomesParams
import com.drarerio.android.searches.SearchLocationBuilder
import com.drarerio.android.srp.data.SrpHomeListingModel
import com.drarerio.android.srp.data.SrpSearchResultLocation
import com.drarerio.android.srp.data.isDisplayable
import com.drarerio.android.srp.map.states.MapDecorationPresenter
import com.drarerio.android.srp.map.states.MapStatePresenter
import com.drarerio.android.srp.map.states.isDeferred
import com.drarerio.android.srp.map.states.unwrap
import com.drarerio.android.srp.repo.RequestStateResult
import com.drarerio.android.srp.repo.SearchCallback
import com.drarerio.android.srp.repo.SearchReason
import com.drarerio.android.srp.repo.SearchResult
import com.drarerio.android.srp.repo.SearchResultState
import com.drarerio.android.srp.repo.SearchRepoActions
import com.drarerio.android.srp.repo.SearchViewModel
import cluster.ClusterManager
import config.DebugFlags
import features.FeatureFlags
import geo.LatLngConverter
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Reads the tracker, persistent store, state factory and saved-listing manager from the helper
 * once, at construction. Only the search repository is kept as a field in its own right.
 */
class SrpMapPresenter(
    private val searchRepo: SearchViewModel,
    srpMapPresenterHelper: SrpMapPresenterHelper
) : Presenter, LifecycleObserver {

    /**
     * Every view call reads this field at call time. attachView replaces it, and onDestroy swaps
     * in a fresh NoOpMapViewState after its own view calls are done.
     */
    private var viewContract: SrpMapView = NoOpMapViewState()

    private val tracker = srpMapPresenterHelper.tracker
    private val searchPersistentStore = srpMapPresenterHelper.searchPersistentStore
    private val stateFactory = srpMapPresenterHelper.stateFactory

    /**
     * Holds at most one state. It is always destroyed through clearMapState before it is dropped
     * or replaced.
     */
    private var mapStatePresenter: MapStatePresenter? = null
    private var decorationPresenter: MapDecorationPresenter? = null

    private val savedListingManager = srpMapPresenterHelper.savedListingManager

    /**
     * Holds the last displayable result. It stays in place when a later, non-displayable result
     * arrives, and that earlier result is then shown again.
     */
    private var displayedSearchResult: SearchResult? = null

    /**
     * Reference position for hasMovedSignificantly. Movement is measured from here until a large
     * enough move, or an idle with another start reason, replaces it.
     */
    private var lastMapPosition: CameraPosition? = null

    /**
     * Int.MIN_VALUE means no reason has been set. onCameraIdle only feeds bounds into the states
     * when the value equals 1.
     */
    private var cameraStartReason: Int = Int.MIN_VALUE

    /**
     * While true, the next result jumps the camera to its bounds without animation. restoreState
     * and onDestroy set it back to true.
     */
    private var isFirstResultAfterMapReady: Boolean = true

    var indexType = tracker.indexType
        private set

    /**
     * The listener of the camera animation in flight, if any. Each of its three callbacks clears
     * this field.
     */
    private var animationCancellable: AnimationCancellable? = null

    /**
     * Only a loaded SearchResult is handled and other states are ignored. indexType follows every
     * loaded result, but displayedSearchResult is replaced only by displayable ones.
     */
    private val propertySearchObserver =
        Observer<SearchResultState> { value: SearchResultState ->
            val searchResult: SearchResult? = value as? SearchResult
            if (searchResult != null) {
                indexType = searchResult.data.indexType
                if (searchResult.data.isDisplayable()) {
                    displayedSearchResult = searchResult
                }

                // Before any displayable result has been seen, return@Observer leaves without
                // rendering anything.
                showResult(displayedSearchResult ?: return@Observer)
            }
        }

    private val propertySavedObserver = Observer<String> { name -> showSubtitle(name) }
    /**
     * Fetched once, so attachView observes the same LiveData instance that onDestroy later removes
     * the observer from.
     */
    private val savedListingLiveData = savedListingManager.savedListingLiveData()
    /**
     * This single delegate is given to every state the factory creates or replaces.
     */
    private val dispatcher = SearchDelegate()

    private fun clearDecorationState() {
        decorationPresenter?.destroy()
        decorationPresenter = null
    }

    private fun clearMapState() {
        mapStatePresenter?.destroy()
        mapStatePresenter = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() { viewContract.onMapReady() }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        viewContract.refresh()
        viewContract.onDetachMap()
    }

    fun registerClusterManager() {
        // The factory builds a new ClusterManager from the map each time it is invoked. It returns
        // whatever runOnMap yields, which can be null.
        viewContract.setInfoMapViewFactory { this.getClusterManager() }
    }

    /**
     * The observers are removed before the state presenters are destroyed, so no result can reach
     * a state that is being torn down. The view is swapped out only after the last call to it, and
     * the flags are reset so that the next attach starts with a camera jump.
     */
    override fun onDestroy() {
        viewContract.propertyMarkerRenderer?.destroy()
        viewContract.reset()
        viewContract.setLoadingVisible(true)
        searchRepo.getSearchResultLiveData().removeObserver(propertySearchObserver)
        savedListingLiveData.removeObserver(propertySavedObserver)
        viewContract.clearSelection()
        clearMapState()
        clearDecorationState()
        viewContract.onStop()
        viewContract.clearMarkers()
        viewContract = NoOpMapViewState()
        isFirstResultAfterMapReady = true
        cameraStartReason = Int.MIN_VALUE
    }

    /**
     * A pending animation is cancelled first, so its finish action never runs and its state is
     * dropped. A deferred state is then unwrapped: its inner state is resumed with the current
     * bounds, or a fresh bounds search runs when it has none. Any other state is replaced through
     * the factory and started with no result.
     */
    fun detachView() {
        animationCancellable?.let {
            it.cancel()
            clearMapState()
        }

        if (mapStatePresenter.isDeferred()) {
            val resumed = mapStatePresenter.unwrap()
            clearMapState()
            if (resumed != null) {
                // When no bounds can be read, the resumed state keeps its old bounds.
                updateVisibleBounds()?.let { bounds ->
                    resumed.updateBounds(bounds)
                }
                mapStatePresenter = resumed
            } else {
                runBoundsSearch()
            }
        } else {
            val current = mapStatePresenter
            mapStatePresenter = stateFactory.replace(current, dispatcher, viewContract).also { newState ->
                newState.start(null)
            }
        }
    }

    /**
     * observeForever ties the observers to no lifecycle, so only onDestroy removes them.
     */
    fun attachView(view: SrpMapView) {
        viewContract = view
        viewContract.onResumeMap()
        searchRepo.getSearchResultLiveData().observeForever(propertySearchObserver)
        savedListingLiveData.observeForever(propertySavedObserver)
    }

    fun showMarkerProperties(marker: Marker, properties: List<SrpHomeListingModel?>) {
        viewContract.propertyMarkerRenderer?.let {
            it.clearSelection()
            it.setMarkerProperties(marker, properties)
        }
        tracker.trackNonHighlightedRemoval("map property annotation")
    }

    /**
     * Returns true when the back press is consumed. A shown info card consumes it with no further
     * action, while a busy view is reset first.
     */
    fun onBackPressed(): Boolean = when {
        viewContract.canShowInfoCard() -> true
        viewContract.isBusy() -> {
            viewContract.reset()
            true
        }
        else -> false
    }

    /**
     * Nothing is rendered until the map is ready. A non-"For Sale" index always shows the count
     * and title with the empty state visible. "For Sale" with count 0 shows 0 and the empty state,
     * and any other count hides it. A new search, a missing state, or a state that rejects the
     * result causes a new state to be created. Whichever state is current then gets update, so a
     * newly created state receives start and then update with the same result.
     */
    private fun renderSearchResult(searchResult: SearchResult) {
        if (!viewContract.isMapReady()) {
            return
        }

        if (indexType != "For Sale") {
            viewContract.updateHomeCount(searchResult.data.summary.count, mapTitle(searchResult))
            viewContract.setEmptyStateVisible(true)
        } else if (searchResult.data.summary.count == 0) {
            viewContract.updateHomeCount(0)
            viewContract.setEmptyStateVisible(true)
        } else {
            viewContract.setEmptyStateVisible(false)
        }

        viewContract.propertyMarkerRenderer?.setResultCount(searchResult.data.count)
        val current = mapStatePresenter
        if (searchResult.state.isNewSearch || current == null || !current.accepts(searchResult)) {
            val newState = stateFactory.create(searchResult, dispatcher, viewContract)
            switchMapState(newState, searchResult)
        }
        mapStatePresenter?.update(searchResult)
        decorationPresenter?.update(searchResult)
    }

    // Debug builds can append the current zoom level to the map title.
    private fun mapTitle(searchResult: SearchResult): String? {
        // In the debug branch the result is never null, because concatenation on a nullable String
        // always yields a String. Otherwise the title is null when names or its title is null.
        val title = if (DebugFlags.IS_DEBUG && FeatureFlags.isEnabled("show_map_zoom_level")) {
            searchResult.data.names?.title + "; Map Zoom: " + viewContract.runOnMap { map -> zoomLevelText(map) }
        } else {
            searchResult.data.names?.title
        }
        return title?.trim()
    }

    /**
     * The old state is destroyed before the new one starts, so the two never run together. The new
     * state is stored only once it has started.
     */
    private fun switchMapState(newState: MapStatePresenter, searchResult: SearchResult?) {
        clearMapState()
        newState.start(searchResult)
        mapStatePresenter = newState
    }

    /**
     * With no state, a fresh bounds search runs. Otherwise bounds are forwarded only after a move
     * that passes the thresholds in checkMapMovement.
     */
    private fun onBoundsChanged(newBounds: LatLngBounds) {
        val current = mapStatePresenter
        when {
            current == null -> runBoundsSearch()
            hasMovedSignificantly() -> current.updateBounds(newBounds)
            else -> Unit
        }
    }

    fun showLoadingIndicator() {
        viewContract.setLoadingVisible(true)
    }

    fun hideLoadingIndicator() {
        viewContract.setLoadingVisible(false)
        // Marker rendering is refreshed once loading ends.
        viewContract.propertyMarkerRenderer?.update()
    }

    fun refreshSearch() {
        tracker.trackRemoveBoundaryClick(indexType)
        // Dropping the state lets the next result create a new one, because renderSearchResult
        // treats a null state as needing replacement.
        clearMapState()
        runBoundsSearch()
    }

    /**
     * The previous animation is cancelled so that its finish action cannot fire. The state is
     * cleared and the in-flight search cancelled so that no older result lands during the move. If
     * the animation finishes uncancelled, a bounds search runs over the view at zoom 16.
     */
    fun animateToLocation(latLng: LatLng) {
        animationCancellable?.cancel()
        val callback = AnimationCancelListener { searchAtMapCenter() }
        animationCancellable = callback
        clearMapState()
        searchRepo.cancel()
        viewContract.animateCamera(callback) { width, height ->
            cameraAtLocation(latLng, width, height)
        }
        tracker.trackCurrentLocationClick()
    }

    fun stopMapStates() {
        mapStatePresenter?.stop()
        decorationPresenter?.stop()
    }

    fun onCameraIdle() {
        val position = viewContract.runOnMap { map ->
            cameraPositionOf(map)
        }
        if (position != null) {
            viewContract.onCameraChanged(position)
        }
        // Without readable bounds, neither the tracking nor any bounds handling runs.
        val bounds = updateVisibleBounds() ?: return
        // Other start reasons make the current position the new movement reference and clear the
        // decorations instead of searching.
        if (cameraStartReason == 1) {
            tracker.trackIndexTypeInteraction(indexType)
            onBoundsChanged(bounds)
            decorationPresenter?.updateBounds(bounds)
        } else {
            lastMapPosition = position
            decorationPresenter?.clear()
        }
    }

    fun setCameraStartReason(reason: Int) {
        cameraStartReason = reason
    }

    /**
     * Does nothing until the map is ready. The camera first moves to the saved bounds, or to the
     * fallback view. The current LiveData value is then replayed through the observer, and since
     * the flag is true again, the camera jumps to that result's bounds.
     */
    fun restoreState() {
        if (!viewContract.isMapReady()) {
            return
        }
        isFirstResultAfterMapReady = true
        if (decorationPresenter == null) {
            decorationPresenter = stateFactory.createDecoration(viewContract)
        }
        setupZoomOffset()
        searchRepo.getSearchResultLiveData().value?.let { propertySearchObserver.onChanged(it) }
        // The icon shows the map type the toggle would switch to: the map icon while hybrid, the
        // satellite icon otherwise.
        viewContract.runOnMap { map ->
            if (map.mapType == GoogleMap.MAP_TYPE_HYBRID) {
                viewContract.setMapTypeIcon(R.drawable.ic_map_fab)
            } else {
                viewContract.setMapTypeIcon(R.drawable.ic_satellite_fab)
            }
        }
    }

    private fun setupZoomOffset() {
        viewContract.moveCamera { width, height -> defaultBoundsCamera(width, height) }
    }

    fun onMapTypeToggle() {
        viewContract.runOnMap { map ->
            if (map.mapType == GoogleMap.MAP_TYPE_HYBRID) {
                map.mapType = GoogleMap.MAP_TYPE_NORMAL
                viewContract.setMapTypeIcon(R.drawable.ic_satellite_fab)
            } else {
                map.mapType = GoogleMap.MAP_TYPE_HYBRID
                viewContract.setMapTypeIcon(R.drawable.ic_map_fab)
            }
        }
    }

    private fun runBoundsSearch() {
        // No search runs when the visible bounds can't be read.
        val bounds = updateVisibleBounds() ?: return
        val searchLocation = SearchLocationBuilder().withBounds(bounds).build()
        searchRepo.searchLocation(searchLocation, SearchCallback())
    }

    /**
     * Reading the bounds also saves them, so each caller refreshes the bounds that
     * defaultBoundsCamera later loads.
     */
    private fun updateVisibleBounds(): LatLngBounds? =
        viewContract.runOnMap { map ->
            getLatLngBounds(map)
        }?.also { bounds ->
            searchPersistentStore.saveBounds(bounds)
        }

    private fun hasMovedSignificantly(): Boolean {
        // The first check records the current position and returns true, so the first bounds
        // change after a reset is always forwarded.
        val initialPosition = lastMapPosition
        if (initialPosition == null) {
            lastMapPosition = currentCameraPosition()
            return true
        }
        return viewContract.runOnMap { map ->
            checkMapMovement(initialPosition, map)
        } ?: false
    }

    private fun currentCameraPosition(): CameraPosition? = viewContract.runOnMap { map ->
        cameraPositionOf(map)
    }

    private fun cameraPositionOf(map: GoogleMap): CameraPosition = map.cameraPosition

    private fun searchAtMapCenter() {
        runBoundsSearch()
    }

    /**
     * Saved bounds are fitted with 0 padding. Without saved bounds, the fixed coordinate is shown
     * at zoom 3.
     */
    private fun defaultBoundsCamera(width: Int, height: Int): CameraUpdate =
        searchPersistentStore.loadBounds()?.let { bounds ->
            CameraUpdateFactory.newLatLngBounds(bounds, width, height, 0)
        } ?: CameraUpdateFactory.newLatLngZoom(LatLng(39.828181, -98.579694), 3f)

    private fun boundsUpdateFor(searchResult: SearchResult, width: Int, height: Int): CameraUpdate? =
        buildBoundsUpdate(searchResult.data.location, width, height)

    private fun cameraAtLocation(latLng: LatLng, width: Int, height: Int): CameraUpdate =
        CameraUpdateFactory.newLatLngZoom(latLng, 16f)

    private fun showResult(searchResult: SearchResult) {
        if (viewContract.isMapReady()) {
            presentResult(searchResult)
            viewContract.propertyMarkerRenderer?.update()
        }
    }

    /**
     * The first result after the map is ready moves the camera before rendering. Results marked to
     * animate are rendered first and then animated to. All others are only rendered.
     */
    private fun presentResult(searchResult: SearchResult) {
        when {
            isFirstResultAfterMapReady -> {
                isFirstResultAfterMapReady = false
                viewContract.moveCamera { width, height -> boundsUpdateFor(searchResult, width, height) }
                renderSearchResult(searchResult)
            }
            searchResult.state.shouldAnimate -> {
                // The finish action does nothing. Storing the listener still lets
                // animateToLocation or detachView cancel the animation.
                val map = AnimationCancelListener { noOpCallback() }
                renderSearchResult(searchResult)
                if (viewContract.animateCamera(map) { width, height ->
                        boundsUpdateForResult(searchResult, width, height)
                    }) {
                    // Stored only when animateCamera returns true.
                    animationCancellable = map
                }
            }
            else -> renderSearchResult(searchResult)
        }
    }

    private fun boundsUpdateForResult(searchResult: SearchResult, width: Int, height: Int): CameraUpdate? =
        buildBoundsUpdate(searchResult.data.location, width, height)

    private fun noOpCallback() {}

    private fun showSubtitle(subtitle: String?) {
        // A null name leaves the subtitle unchanged.
        if (subtitle != null) {
            viewContract.propertyMarkerRenderer?.setSubtitle(subtitle)
        }
    }

    private fun getLatLngBounds(googleMap: GoogleMap): LatLngBounds {
        return googleMap.projection.visibleRegion.latLngBounds
    }

    private fun buildBoundsUpdate(location: SrpSearchResultLocation, width: Int, height: Int): CameraUpdate? {
        val bounds = location.boundingBox
        // An invalid bounding box gives no camera update, and the camera stays where it is.
        if (!bounds.isValid) return null
        val northEast = LatLngConverter.toLatLng(bounds.northEast)
        val southWest = LatLngConverter.toLatLng(bounds.southWest)
        // Including both corners builds the smallest bounds that span them. The update uses 0
        // padding.
        val builder = LatLngBounds.builder()
        builder.include(northEast)
        builder.include(southWest)
        val build = builder.build()
        return CameraUpdateFactory.newLatLngBounds(build, width, height, 0)
    }

    private fun buildClusterManager(map: GoogleMap): ClusterManager {
        // requireNotNull throws IllegalArgumentException when listenerRegistry is null.
        return ClusterManager(map, viewContract.propertyMarkerRenderer?.markerData(), requireNotNull(viewContract.listenerRegistry))
    }

    private fun zoomLevelText(map: GoogleMap): String {
        return map.cameraPosition.zoom.toString()
    }

    private fun getClusterManager(): ClusterManager? {
        return viewContract.runOnMap { map ->
            buildClusterManager(map)
        }
    }

    private fun checkMapMovement(initialPosition: CameraPosition, map: GoogleMap): Boolean {
        val currentPosition = map.cameraPosition
        // A zoom change over 0.25 counts as movement; for example, going from 12.0 to 12.3 gives
        // 0.3.
        if (abs(currentPosition.zoom - initialPosition.zoom) > 0.25f) {
            lastMapPosition = currentPosition
            return true
        }
        val projection = map.projection
        val centerPoint = projection.toScreenLocation(initialPosition.target)
        val targetPoint = projection.toScreenLocation(currentPosition.target)
        val centerX = centerPoint.x.toDouble()
        val centerY = centerPoint.y.toDouble()
        val targetX = targetPoint.x.toDouble()
        val targetY = targetPoint.y.toDouble()
        // The on-screen distance between the old and new centers is compared with
        // toDensityPixels(30f). For example, an offset of (20, 20) px gives about 28.3, which is
        // below a threshold of 60, so this returns false. When false, the reference is not
        // updated, so small moves add up until one passes.
        if (sqrt((centerX - targetX).pow(2.0) + (centerY - targetY).pow(2.0)) > viewContract.toDensityPixels(30f).toDouble()) {
            lastMapPosition = currentPosition
            return true
        }
        return false
    }

    /**
     * Most methods forward straight to the repository. The last two let a state replace itself or
     * restart from a bounds search.
     */
    private inner class SearchDelegate : MapSearchCallbacks, SearchRepoActions {

        override fun getState(): LiveData<RequestStateResult> = searchRepo.getState()

        override fun searchWithParams(params: SearchHomesParams, reason: SearchReason) {
            searchRepo.searchWithParams(params, reason)
        }

        override fun searchFreeText(freeText: String, reason: SearchReason) {
            searchRepo.searchFreeText(freeText, reason)
        }

        override fun searchLocation(location: SearchLocation, reason: SearchReason) {
            searchRepo.searchLocation(location, reason)
        }

        override fun searchByEncodedHash(encodedHash: String, reason: SearchReason) {
            searchRepo.searchByEncodedHash(encodedHash, reason)
        }

        override fun searchByUrl(urlPath: String, reason: SearchReason) {
            searchRepo.searchByUrl(urlPath, reason)
        }

        override fun refresh() {
            searchRepo.refresh()
        }

        override fun applySort(sort: Sort?, reason: SearchReason): Boolean =
            searchRepo.applySort(sort, reason)

        override fun applyFilters(filters: Filters, reason: SearchReason): Boolean =
            searchRepo.applyFilters(filters, reason)

        override fun cancel() {
            searchRepo.cancel()
        }

        override fun hasPendingRequest(reason: SearchReason): Boolean =
            searchRepo.hasPendingRequest(reason)

        override fun setIndexType(indexType: String, reason: SearchReason): Boolean =
            searchRepo.setIndexType(indexType, reason)

        override fun setLocation(location: SearchLocation, reason: SearchReason) {
            searchRepo.setLocation(location, reason)
        }

        override fun onMapStateChanged(state: MapStatePresenter, searchResult: SearchResult?) {
            switchMapState(state, searchResult)
        }

        /**
         * Drops the state so that the result of the bounds search creates a new one.
         */
        override fun resetMap() {
            clearMapState()
            runBoundsSearch()
        }
    }

    private inner class AnimationCancelListener(private val finished: () -> Unit) :
        GoogleMap.CancelableCallback, AnimationCancellable {
        /**
         * After cancel() sets this flag, a later onFinish still clears the field but skips the
         * finish action.
         */
        private var cancelled = false

        override fun onFinish() {
            if (!cancelled) {
                finished()
            }
            animationCancellable = null
        }

        override fun onCancel() {
            animationCancellable = null
        }

        override fun cancel() {
            cancelled = true
            animationCancellable = null
        }

    }

}
