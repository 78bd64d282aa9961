/*
 * Builds one polygon that covers almost the whole globe, styled with colours from the app
 * resources, and caches it for later calls. getOptions works out night mode from the context's
 * configuration. If the cached polygon was built under a different mode, it rebuilds the polygon
 * under the companion lock. Otherwise it returns the cached polygon, or builds it once using a
 * double-checked lock. Two volatile fields hold the polygon and the mode it was built for, and
 * buildAndCache always writes them together.
 */
package com.drarerio.android.srp.map

import android.content.Context
import android.content.res.Configuration
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolygonOptions
import com.drarerio.android.R
import com.drarerio.android.utils.ViewUtils

internal abstract class BoundaryPolygonCache {
  companion object {
    @Volatile
    private var cachedPolygon: PolygonOptions? = null

    @Volatile
    private var cachedNightMode: Boolean? = null

    /**
     * Returns shared PolygonOptions. Callers get the same instance until night mode changes, so
     * they should not mutate it.
     */
    fun getOptions(context: Context): PolygonOptions {
      // Masks out the night bits of uiMode, so only UI_MODE_NIGHT_YES counts as night. "Not set"
      // and "no" both give false.
      val isNightMode = (context.resources
        .configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
          == Configuration.UI_MODE_NIGHT_YES)
      // A mode switch rebuilds the polygon without checking the cache first, so the colours follow
      // the new theme.
      if (isNightModeChanged(isNightMode)) {
        synchronized(this) { return buildAndCache(context, isNightMode) }
      }
      // Fast path with no lock once a polygon exists for the current mode.
      cachedPolygon?.let { return it }
      // Checks again inside the lock, so threads that all found the cache empty build it only
      // once.
      return synchronized(this) {
        cachedPolygon
          ?: buildAndCache(context, isNightMode)
      }
    }

    private fun buildAndCache(context: Context, isNightMode: Boolean): PolygonOptions {
      val options = createOptions(context)
      cachedNightMode = isNightMode
      cachedPolygon = options
      return options
    }

    private fun isNightModeChanged(isNightMode: Boolean): Boolean {
      // A null mode means nothing has been built yet, which counts as unchanged and falls through
      // to the normal build path.
      return cachedNightMode != null && cachedNightMode != isNightMode
    }

    @Suppress("detekt.MagicNumber", "detekt.UndocumentedPublicFunction")
    fun createOptions(context: Context): PolygonOptions {
      val fillColor = ContextCompat.getColor(context, R.color.map_polygon_outer_color)
      val lineWidth = ViewUtils.dpToPixels(2f, context)
      val lineColor = ContextCompat.getColor(context, R.color.map_polygon_border_color)
      // polygon defined from top-left around counterclockwise
      val offset = 0.01f // inset from the latitude/longitude limits
      // The 0.01 inset is a Float widened to Double, so topLat is about 89.99 and leftLng about
      // -179.99, not exact decimals.
      val topLat = (90 - offset).toDouble()
      val leftLng = (-180 + offset).toDouble()
      val bottomLat = (-90 + offset).toDouble()
      val rightLng = (180 - offset).toDouble()
      // Eight vertices: the four corners plus the midpoint of each side at latitude or longitude
      // 0, listed counterclockwise from the top-left.
      return PolygonOptions()
        .add(LatLng(topLat, leftLng))
        .add(LatLng(0.0, leftLng))
        .add(LatLng(bottomLat, leftLng))
        .add(LatLng(bottomLat, 0.0))
        .add(LatLng(bottomLat, rightLng))
        .add(LatLng(0.0, rightLng))
        .add(LatLng(topLat, rightLng))
        .add(LatLng(topLat, 0.0))
        .fillColor(fillColor)
        .strokeColor(lineColor)
        .strokeWidth(lineWidth)
        .zIndex(7f)
    }
  }
}
