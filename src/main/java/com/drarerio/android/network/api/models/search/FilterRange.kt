package com.drarerio.android.network.api.models.search

/**
 * A range filter as the API takes it: min and max as text, "0" and "*" (or null) meaning open.
 */
data class FilterRange(var min: String? = null, var max: String? = null)
