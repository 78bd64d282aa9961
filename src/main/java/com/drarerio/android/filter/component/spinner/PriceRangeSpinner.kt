/*
 * Price range spinner backed by the main price range store. It is open for subclassing and shares
 * its resource ids with AlternatePriceRangeSpinner.
 */
package com.drarerio.android.filter.component.spinner

import android.content.Context
import android.view.View
import com.drarerio.android.R
import filterstate.FilterComponent
import filterstate.PriceRangeStore

open class PriceRangeSpinner(context: Context, parentView: View) : FilterRangeSpinnerBase(context, parentView) {
    override val labelsResId: Int
        get() = R.array.filter_price_range_labels
    override val spinnerResId: Int
        get() = R.id.filter_max_price
    override val minIndex: Int
        get() = priceRangeStore.minPriceIndex
    override val maxIndex: Int
        get() = priceRangeStore.maxPriceIndex
    override val valuesResId: Int
        get() = R.array.filter_price_range_values
    /**
     * Resolved from FilterComponent on each access rather than cached in a field.
     */
    private val priceRangeStore: PriceRangeStore
        get() = FilterComponent.from(context).priceRange

    /**
     * Saves the chosen indexes only to the main price store. The alternate and rent stores keep
     * their own values.
     */
    override fun applyRange(minIndex: Int, maxIndex: Int) {
        val priceRangeStore = priceRangeStore
        priceRangeStore.minPriceIndex = minIndex
        priceRangeStore.maxPriceIndex = maxIndex
    }
}
