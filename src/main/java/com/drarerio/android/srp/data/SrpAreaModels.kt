package com.drarerio.android.srp.data

import com.drarerio.android.network.api.models.search.LatLngModel

/**
 * A transit station near a result's area, of the system with systemId.
 */
data class SrpTransitStationModel(val id: String, val name: String?, val systemId: String?, val latLng: LatLngModel)

/**
 * A transit system serving a result's area.
 */
data class SrpTransitSystemModel(val id: String, val name: String?)

/**
 * A school in a result's area, with its rating if it has one.
 */
data class SrpSchoolModel(val id: String, val name: String?, val latLng: LatLngModel, val rating: Int?)
