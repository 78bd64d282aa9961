/*
 * Rent price range spinner that reads and writes the rent price range store, using the rent label
 * and value arrays. It binds the same filter_max_price view id as the sale price spinners.
 */
package com.drarerio.android.filter.component.spinner

import android.content.Context
import android.view.View
import com.drarerio.android.R
import filterstate.FilterComponent

open class RentPriceSpinner(context: Context, parentView: View) : FilterRangeSpinnerBase(context, parentView) {
    override val labelsResId: Int
        get() = R.array.filter_rent_price_range_labels
    override val spinnerResId: Int
        get() = R.id.filter_max_price
    /**
     * Each getter looks up FilterComponent again, so it returns the current rent store values.
     */
    override val minIndex: Int
        get() = FilterComponent.from(context).rentPriceRange.minPriceIndex
    override val maxIndex: Int
        get() = FilterComponent.from(context).rentPriceRange.maxPriceIndex
    override val valuesResId: Int
        get() = R.array.filter_rent_price_range_values

    /**
     * Writes only the rent store, leaving the main and alternate price stores unchanged.
     */
    override fun applyRange(minIndex: Int, maxIndex: Int) {
        val filterComponent = FilterComponent.from(context)
        filterComponent.rentPriceRange.minPriceIndex = minIndex
        filterComponent.rentPriceRange.maxPriceIndex = maxIndex
    }
}
