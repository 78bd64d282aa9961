/*
 * Min and max square footage spinner that shows the current range from the main price store. On
 * change, it writes the range into all three stores.
 */
package com.drarerio.android.filter.component.spinner

import android.content.Context
import android.view.View
import com.drarerio.android.R
import filterstate.FilterComponent

/**
 * Min/Max sqft filter
 */
class SqftSpinner(context: Context, parentView: View) : FilterRangeSpinnerBase(context, parentView) {
    override val labelsResId: Int
        get() = R.array.filter_sqft_labels
    override val spinnerResId: Int
        get() = R.id.filter_max_sqft_spinner
    /**
     * Both indexes are read from the main price store alone, even though applyRange writes every
     * store.
     */
    override val minIndex: Int
        get() = FilterComponent.from(context).priceRange.minSqftIndex
    override val maxIndex: Int
        get() = FilterComponent.from(context).priceRange.maxSqftIndex
    override val valuesResId: Int
        get() = R.array.filter_sqft_values

    /**
     * Copies one range into the rent, main and alternate stores, so they all hold the same sqft
     * indexes. Picking min 2 and max 5, for example, leaves 2 and 5 in all three.
     */
    override fun applyRange(minIndex: Int, maxIndex: Int) {
        val filterComponent = FilterComponent.from(context)
        filterComponent.rentPriceRange.minSqftIndex = minIndex
        filterComponent.rentPriceRange.maxSqftIndex = maxIndex
        filterComponent.priceRange.minSqftIndex = minIndex
        filterComponent.priceRange.maxSqftIndex = maxIndex
        filterComponent.alternatePriceRange.minSqftIndex = minIndex
        filterComponent.alternatePriceRange.maxSqftIndex = maxIndex
    }
}
