/*
 * Supplies NEWEST as the starting sort, and every SortValue constant in declaration order as the
 * choices.
 */
package sort

import com.drarerio.android.network.api.models.sort.SortValue

/**
 * The sort values the user can pick, and the one a search starts with.
 */
object SortValues {
    @JvmStatic
    fun default(): SortValue = SortValue.NEWEST

    @JvmStatic
    fun all(): List<SortValue> = SortValue.values().toList()
}
