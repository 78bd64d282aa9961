package com.drarerio.android.srp.map

import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.drarerio.android.R
import com.drarerio.android.srp.map.states.MapLoadingState
import com.drarerio.android.utils.ViewUtils
import dispatchers.AppDispatchers
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import polyline.PolylineDecoder

class BoundaryPolygonLayer(mapViewContract: SrpMapController) : MapLoadingState {
    /**
     * Construction throws if the controller has no GoogleMap yet.
     */
    private val googleMap = requireNotNull(mapViewContract.getGoogleMap())
    private val context = requireNotNull(mapViewContract.getContext())
    /**
     * With a SupervisorJob, one failed launch does not cancel the others. destroy() cancels all of
     * them together.
     */
    private val parentJob: CompletableJob = SupervisorJob()
    private val backgroundScope = CoroutineScope(AppDispatchers.background().plus(parentJob))
    private val persistentBoundaryPolygons = mutableListOf<Polygon>()
    private var allVisible = true

    /**
     * Check if outerBounds strictly contains innerBounds.
     * Returns false if outerBounds is null.
     */
    private fun boundsContain(outerBounds: BoundingBox?, innerBounds: BoundingBox): Boolean {
        if (outerBounds == null) return false
        // The check uses strict bounding-box comparison. With outer N=10,S=0,E=10,W=0, a box
        // N=5,S=1,E=5,W=1 is contained, but W=0 shares an edge and is not.
        return outerBounds.east > innerBounds.east && outerBounds.south < innerBounds.south &&
               outerBounds.north > innerBounds.north && outerBounds.west < innerBounds.west
    }

    /**
     * Find the string with maximum length.
     * Returns empty string if list is empty.
     */
    private fun findLongestName(names: List<String>): String {
        var maxLen = 0
        var longestName = ""
        for (name in names) {
            val currentLen = name.length
            // On equal lengths the first name wins. If every name is empty, "" is returned.
            if (currentLen <= maxLen) continue
            maxLen = currentLen
            longestName = name
        }
        return longestName
    }

    /**
     * Compute bounds from a list of LatLng points.
     */
    private fun computeBounds(points: List<LatLng>): BoundingBox {
        // first() throws NoSuchElementException on an empty list.
        val first = points.first()
        var north = first.latitude
        var south = first.latitude
        var east = first.longitude
        var west = first.longitude

        for (point in points.drop(1)) {
            if (point.latitude > north) north = point.latitude
            if (point.latitude < south) south = point.latitude
            if (point.longitude > east) east = point.longitude
            if (point.longitude < west) west = point.longitude
        }
        return BoundingBox(north, south, east, west)
    }

    /**
     * Sets the outer boundaries as holes of the given polygon.
     * Returns the boundaries contained in the longest one, which are not set as holes.
     */
    private fun addBoundaryPolygons(
        boundaries: List<String>,
        boundaryPolygon: Polygon,
    ): List<List<LatLng>> {
        // Get the longest boundary string as the outer polygon
        val outerBoundaryString = findLongestName(boundaries)

        // Decode the outer polygon points
        val outerPoints = PolylineDecoder.decode(outerBoundaryString)!!

        // Calculate bounds of outer polygon for containment check
        val outerBounds = computeBounds(outerPoints)

        // Lists to track outer and inner polygons
        val outerBoundaries = mutableListOf<List<LatLng>>()
        val innerBoundaries = mutableListOf<List<LatLng>>()

        // Always add the outer-most polygon
        outerBoundaries.add(outerPoints)

        // Check each boundary string
        for (boundaryStr in boundaries) {
            // Matching is by string equality, so duplicates of the longest string are neither
            // holes nor inner boundaries.
            if (boundaryStr == outerBoundaryString) continue

            // Decode the current polygon's points
            val testPoints = PolylineDecoder.decode(boundaryStr)!!
            val testBounds = computeBounds(testPoints)

            // Check if this polygon is contained within the outer polygon's bounds
            if (boundsContain(outerBounds, testBounds)) {
                // Contained boundaries are returned to be drawn as separate polygons rather than
                // cut out as holes.
                innerBoundaries.add(testPoints)
            } else {
                outerBoundaries.add(testPoints)
            }
        }

        // Set the outer boundaries as holes of the polygon
        try {
            // A failure here is recorded and not rethrown. The main polygon stays in the list
            // either way.
            boundaryPolygon.setHoles(outerBoundaries)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        return innerBoundaries
    }

    override fun destroy() {
        // Pending launches are cancelled before polygons are removed, so no work started earlier
        // runs after the clear.
        parentJob.cancel()
        clearPolygons()
    }

    fun clearPolygons() {
        for (polygon in persistentBoundaryPolygons) {
            polygon.remove()
        }
        persistentBoundaryPolygons.clear()
    }

    override fun addBoundaries(boundaries: List<String>) {
        // An empty list returns here before anything is launched.
        if (boundaries.isEmpty()) return

        // The 2dp width and the colour are resolved on the calling thread, before the background
        // launch.
        val lineWidth = ViewUtils.toDensityPixels(2f, context)
        val contextValue = context
        val strokeColor = ContextCompat.getColor(contextValue, R.color.map_polygon_border_color)

        backgroundScope.launch {
            val mainPolygonOptions = BoundaryPolygonCache.createOptions(contextValue)
            // Map objects must be created on the main thread, so all GoogleMap calls run here.
            withContext(AppDispatchers.main()) {
                val boundaryPolygon = googleMap.addPolygon(mainPolygonOptions)
                boundaryPolygon.setVisible(allVisible)
                // The polygon is tracked before its holes are set, so clearPolygons removes it
                // even if setHoles fails.
                persistentBoundaryPolygons.add(boundaryPolygon)

                // Outer boundaries become holes of the main polygon; contained ones are drawn on top
                val innerBoundaries = addBoundaryPolygons(boundaries, boundaryPolygon)

                innerBoundaries.forEach { points ->
                    val polyline = com.google.android.gms.maps.model.PolygonOptions()
                        .addAll(points)
                        .strokeColor(strokeColor)
                        .strokeWidth(lineWidth)
                        .zIndex(7f)

                    googleMap.addPolygon(polyline).let {
                        it.setVisible(allVisible)
                        persistentBoundaryPolygons.add(it)
                    }
                }
            }
        }
    }

    override fun setPolygonsVisible(isVisible: Boolean) {
        // Repeated calls with the same value do nothing.
        if (allVisible != isVisible) {
            allVisible = isVisible
            persistentBoundaryPolygons.forEach { polygon ->
                polygon.setVisible(isVisible)
            }
        }
    }
}
