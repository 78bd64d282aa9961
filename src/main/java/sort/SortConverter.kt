/*
 * Converts picked SortValues to Sort objects and writes a Sort as order text. A null Sort is
 * written using the type and direction of SortValues.default().
 */
package sort

import com.drarerio.android.network.api.models.search.Sort
import com.drarerio.android.network.api.models.sort.SortValue

/**
 * Turns a picked sort value into the API's Sort, and writes a Sort as the sort order text the
 * search store keeps ("PRICE;asc"); no sort means the default order.
 */
object SortConverter {

    /**
     * The Sort for the value, or null when sortContext (the sort order in effect) already is that
     * order, so there is nothing to change.
     */
    @JvmStatic
    fun toSort(sortValue: SortValue, sortContext: String?): Sort? {
        val sort = Sort(sortValue.type, sortValue.ascending)
        // The comparison is on text, so a pick that equals the order in effect gives null,
        // including the default when sortContext holds its text.
        return if (sortOrderOf(sort) == sortContext) null else sort
    }

    @JvmStatic
    fun sortOrderOf(sort: Sort?): String {
        val value = SortValues.default()
        val type = sort?.type ?: value.type
        val ascending = sort?.ascending ?: value.ascending
        return type + if (ascending) ";asc" else ";desc"
    }
}
