/*
 * The location may be null; updateFilterCount takes no count, so the view finds the number itself.
 */
package com.drarerio.android.srp

/**
 * The search box: the searched location, the listing type and the active filter count.
 */
interface SearchBoxView {

    fun setLocation(location: String?)

    fun setIndexType(indexType: String)

    fun updateFilterCount()
}
