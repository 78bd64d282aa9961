/*
 * Lot size spinner whose selection is copied into the main and alternate price range stores. The
 * rent store is never touched here.
 */
package com.drarerio.android.filter.component.spinner

import android.content.Context
import android.view.View
import com.drarerio.android.R
import filterstate.FilterComponent

class LotSizeSpinner(context: Context, parentView: View) : FilterSpinnerBase(context, parentView) {
init {
    // Sets the label and layout ids that FilterViewBase uses for this filter row.
    setLabelAndLayoutIds(R.id.filter_lot_size_label, R.id.filter_lot_size_layout)
}

    override val labelsResId get() = R.array.filter_lot_size_values
    override val spinnerResId get() = R.id.filter_lot_size_spinner

    override fun onPositionSelected(position: Int) {
        val filterComponent = FilterComponent.from(context)
        // Both stores get the same position, which keeps lot size in step across them.
        filterComponent.priceRange.lotSizeIndex = position
        filterComponent.alternatePriceRange.lotSizeIndex = position
    }
}
