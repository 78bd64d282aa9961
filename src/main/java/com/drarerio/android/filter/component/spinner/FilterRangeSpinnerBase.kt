/*
 * Binds a range filter's upper-bound spinner and turns the stored pair of indexes into the API's
 * FilterRange.
 */
package com.drarerio.android.filter.component.spinner

import android.content.Context
import android.view.View
import com.drarerio.android.network.api.models.search.FilterRange

/**
 * A spinner of a range's upper bound: it shows the stored max index and writes the selected one
 * with the stored min index. [valuesResId] holds the API value of each position, the first one
 * meaning "no limit".
 */
abstract class FilterRangeSpinnerBase(context: Context, parentView: View) : FilterSpinnerBase(context, parentView) {
    abstract val minIndex: Int
    abstract val maxIndex: Int
    abstract val valuesResId: Int

    abstract fun applyRange(minIndex: Int, maxIndex: Int)

    /**
     * Picking a position keeps the stored min index and makes the position the new max; position 0
     * clears the upper bound.
     */
    override fun onPositionSelected(position: Int) = applyRange(minIndex, position)

    fun bindSpinner() = bindSpinner(maxIndex)

    /** The stored range as the API takes it ("0" and "*" open), null when neither end is set. */
    fun range(): FilterRange? {
        if (minIndex <= 0 && maxIndex <= 0) return null
        val values = context.resources.getStringArray(valuesResId)
        // Example: with values [any, 500, 1000], min 1 and max 0 give (500, *), while min 0 and
        // max 2 give (0, 1000). An index past the array also leaves that end open.
        return FilterRange(values.getOrNull(minIndex)?.takeIf { minIndex > 0 } ?: "0",
                values.getOrNull(maxIndex)?.takeIf { maxIndex > 0 } ?: "*")
    }
}
