/*
 * The presenter keeps one active MapStatePresenter and hands it results and map moves; accepts
 * decides whether a result goes to update or to a new state. DeferredMapState fills that slot
 * while the map is detached, ignores every call, and carries the state that was active for unwrap.
 */
package com.drarerio.android.srp.map.states

import com.drarerio.android.srp.map.MapSearchCallbacks
import com.drarerio.android.srp.map.SrpMapView
import com.drarerio.android.srp.repo.SearchResult
import com.google.android.gms.maps.model.LatLngBounds

/**
 * One state of the SRP map (e.g. the result of a place search or of the map area): it draws the
 * results it accepts through the view-side MapState parts and searches when the map is moved.
 */
abstract class MapStatePresenter(
    protected val dispatcher: MapSearchCallbacks,
    protected val view: SrpMapView,
) {
    /** The state becomes active, with the result that made it (null when there is none). */
    abstract fun start(searchResult: SearchResult?)

    /** A result arrived while this state is active. */
    abstract fun update(searchResult: SearchResult)

    /** The user moved the map to bounds. */
    abstract fun updateBounds(bounds: LatLngBounds)

    /** This state can show searchResult; otherwise the presenter makes a new state for it. */
    abstract fun accepts(searchResult: SearchResult): Boolean

    /** The camera started moving; work for the old camera position is dropped. */
    open fun stop() {}

    /**
     * Subclasses remove what they drew through their MapState parts.
     */
    abstract fun destroy()
}

/**
 * A parked state: while the map is detached nothing is drawn, and the state inside is resumed
 * later (see unwrap). A parked state with nothing inside resumes as a search of the visible area.
 */
internal class DeferredMapState(
    dispatcher: MapSearchCallbacks,
    view: SrpMapView,
    val inner: MapStatePresenter?,
) : MapStatePresenter(dispatcher, view) {
    override fun start(searchResult: SearchResult?) {}

    override fun update(searchResult: SearchResult) {}

    override fun updateBounds(bounds: LatLngBounds) {}

    /**
     * It never accepts, so any result that arrives while parked makes the presenter build a real
     * state.
     */
    override fun accepts(searchResult: SearchResult): Boolean = false

    /**
     * It does nothing, so the parked inner state is not destroyed along with it.
     */
    override fun destroy() {}
}

/** The state is a parked one (see DeferredMapState). */
fun MapStatePresenter?.isDeferred(): Boolean = this is DeferredMapState

/** The state parked inside a deferred state; null when nothing is parked or the state is not deferred. */
fun MapStatePresenter?.unwrap(): MapStatePresenter? = (this as? DeferredMapState)?.inner
