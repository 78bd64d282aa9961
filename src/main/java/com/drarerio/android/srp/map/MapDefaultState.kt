/*
 * Its destroy has nothing to release, so it can be created and destroyed like any other map state.
 */
package com.drarerio.android.srp.map

import com.drarerio.android.srp.map.states.MapState

/**
 * The view-side state of a map state class the map has no drawing for: it draws nothing.
 */
class MapDefaultState : MapState {
    override fun destroy() {}
}
