/*
 * A single-method callback, so a lambda can implement it.
 */
package com.drarerio.android.map.layers;

/**
 * Told when the local-info layer is taken off the map (its panel closed): the map is plain again.
 */
public interface LayerResetListener {
    void onLayerReset();
}
