package mapsettings

/**
 * How local-info layers are shown: with showLegend, the layers panel explains the active layer.
 */
class MapLayerSettings(val showLegend: Boolean)
