/*
 * A single-method interface, so a Kotlin lambda can supply the map view.
 */
package localinfo

/**
 * Makes the local-info map view that a detail module shows.
 */
fun interface LocalInfoMapViewFactory {
    fun create(): LocalInfoMapView
}
