package geo

/**
 * True when the point (this latitude, the given longitude) lies in the area the app has homes
 * for: the United States, Alaska and Hawaii included.
 */
fun Double.isWithinServiceArea(longitude: Double): Boolean =
    this in 18.0..72.0 && longitude in -180.0..-66.0
