/*
 * Turns a result's schools into models in order, with a null list read as empty; lat and lng go
 * into a LatLngModel as given, the rating stays nullable, and only the id decides whether a school
 * is kept.
 */
package com.drarerio.android.srp.data

import com.drarerio.android.network.api.models.search.LatLngModel
import com.drarerio.android.network.fragment.SearchResultFragment

/**
 * Maps a result's schools; schools without an id are dropped.
 */
class SchoolConverter {
    fun convert(schools: List<SearchResultFragment.School>?): List<SrpSchoolModel> =
        schools.orEmpty().mapNotNull { school ->
            school.id?.let { SrpSchoolModel(it, school.name, LatLngModel(school.lat, school.lng), school.rating) }
        }
}
