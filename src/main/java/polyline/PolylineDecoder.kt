/*
 * Turns an encoded polyline into LatLng points. It reads values in pairs, a latitude delta then a
 * longitude delta from the previous point, and keeps running integer sums that are divided by 1e5.
 * readValue returns the value together with the index after it, so decode can chain reads. An
 * empty string gives an empty list.
 */
package polyline

import com.google.android.gms.maps.model.LatLng

/**
 * Decodes a path written in the Encoded Polyline Algorithm Format (latitudes and longitudes times
 * 1e5, as zig-zag deltas in 5-bit chunks offset by 63).
 */
object PolylineDecoder {
    /** The points of encoded; null when the text is cut off in the middle of a number. */
    @JvmStatic
    fun decode(encoded: String): List<LatLng>? {
        val points = ArrayList<LatLng>()
        var index = 0
        var lat = 0
        var lng = 0
        while (index < encoded.length) {
            val dLat = readValue(encoded, index) ?: return null
            index = dLat.second
            val dLng = readValue(encoded, index) ?: return null
            index = dLng.second
            lat += dLat.first
            lng += dLng.first
            points.add(LatLng(lat / 1e5, lng / 1e5))
        }
        return points
    }

    /** The value that starts at start and the index after it. */
    private fun readValue(encoded: String, start: Int): Pair<Int, Int>? {
        var index = start
        var result = 0
        var shift = 0
        while (true) {
            if (index >= encoded.length) return null
            val chunk = encoded[index++].code - 63
            result = result or ((chunk and 0x1f) shl shift)
            shift += 5
            if (chunk < 0x20) break
        }
        // A set low bit means the value is negative: a result of 3 gives (3 shr 1).inv() = -2, and
        // a result of 4 gives 2.
        val value = if (result and 1 != 0) (result shr 1).inv() else result shr 1
        return value to index
    }
}
