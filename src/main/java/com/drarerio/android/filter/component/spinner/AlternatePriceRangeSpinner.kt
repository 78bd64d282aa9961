/*
 * Binds the price range spinner to the alternate price range store instead of the main price
 * store. It uses the same label, value and view ids as PriceRangeSpinner.
 */
package com.drarerio.android.filter.component.spinner

import android.content.Context
import android.view.View
import com.drarerio.android.R
import filterstate.FilterComponent
import filterstate.PriceRangeStore

class AlternatePriceRangeSpinner(context: Context, parentView: View) : FilterRangeSpinnerBase(context, parentView) {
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
     * Looked up anew on every access, so reads always reflect the store that FilterComponent
     * currently holds.
     */
    private val priceRangeStore: PriceRangeStore
        get() = FilterComponent.from(context).alternatePriceRange

    /**
     * Writes both indexes together into the alternate store. Other stores keep their values.
     */
    override fun applyRange(minIndex: Int, maxIndex: Int) {
        // Resolves the store once so both writes go to the same instance.
        val priceRangeStore = priceRangeStore
        priceRangeStore.minPriceIndex = minIndex
        priceRangeStore.maxPriceIndex = maxIndex
    }
}
