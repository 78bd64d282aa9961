/*
 * Draws a caller-supplied outline as a filled polygon on the controller's GoogleMap and lets the
 * caller hide, show or remove it. The constructor throws if the controller has no map or no
 * context. destroy and setPolygonVisible act on the last polygon drawn and do nothing before the
 * first drawPolygon call.
 */
package com.drarerio.android.srp.map

import android.content.Context
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.drarerio.android.R
import com.drarerio.android.map.DrawOverlay
import com.drarerio.android.srp.map.states.MapReadyState

internal class BoundaryPolygonOverlay(mapViewContract: SrpMapController) : MapReadyState {
  private val googleMap: GoogleMap
  private val context: Context

  /**
   * The last Polygon returned by addPolygon, or null until something is drawn.
   */
  private var polygon: Polygon? =
    null

  init {
    googleMap = mapViewContract.getGoogleMap()
      ?: throw IllegalArgumentException("Required value was null.")
    context = requireNotNull(mapViewContract.getContext())
  }

  override fun destroy() {
    polygon?.remove()
  }

  /**
   * Each call adds a new Polygon to the map, and this field keeps only the newest one.
   */
  override fun drawPolygon(drawPoints: List<LatLng?>) {
    val lineColor = ContextCompat.getColor(context, R.color.map_boundary_color)
    // The fill is derived from the stroke colour, so both come from the single map_boundary_color
    // resource.
    val fillColor: Int = DrawOverlay.getContrastColor(lineColor)
    val lineWidth = context.resources.getDimension(R.dimen.draw_line_width)
    val options = PolygonOptions()
      .addAll(drawPoints)
      .strokeColor(lineColor)
      .strokeWidth(lineWidth)
      .fillColor(fillColor)
      .zIndex(7f)
    polygon = googleMap.addPolygon(options)
  }

  override fun setPolygonVisible(visible: Boolean) {
    polygon?.isVisible = visible
  }
}
