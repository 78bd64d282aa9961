/*
 * Holds the more-homes type and message of an empty result behind plain getters, with no defaults
 * or checks.
 */
package com.drarerio.android.srp.data

/**
 * What to tell the user when a search found nothing, and where more homes are.
 */
class SrpEmptyStateModel(private val type: SrpMoreHomesType, private val message: String) {
    fun getType(): SrpMoreHomesType = type

    fun getMessage(): String = message
}
