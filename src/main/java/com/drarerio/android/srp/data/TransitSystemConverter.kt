/*
 * Turns a result's transit systems into id and name models in order, with a null list read as
 * empty and a missing name kept as null.
 */
package com.drarerio.android.srp.data

import com.drarerio.android.network.fragment.SearchResultFragment

/**
 * Maps a result's transit systems; systems without an id are dropped.
 */
class TransitSystemConverter {
    fun convert(systems: List<SearchResultFragment.TransitSystem>?): List<SrpTransitSystemModel> =
        systems.orEmpty().mapNotNull { system -> system.id?.let { SrpTransitSystemModel(it, system.name) } }
}
