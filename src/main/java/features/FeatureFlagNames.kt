/*
 * Two extra flag names, exposed to Java as a static field.
 */
package features

/**
 * The flags that only debug builds switch: the map's zoom level and the forced update status.
 */
object FeatureFlagNames {
    @JvmField
    val extra = arrayOf("show_map_zoom_level", "force_upgrade_status")
}
