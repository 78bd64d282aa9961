package com.drarerio.android.filter.component.spinner

import android.content.Context
import android.view.View
import android.widget.TextView
import com.drarerio.android.R
import filterstate.FilterComponent

/**
 * Lets the user pick an HOA fee index and stores it in the main price range store. It also
 * decorates the selected text for higher fee choices and shows the HOA note for any choice except
 * the first.
 */
class HoaFeeSpinner(context: Context, parentView: View) : FilterSpinnerBase(context, parentView) {

init {
    // Both ids are set at construction and feed the label and layout handling in FilterViewBase.
    labelId = R.id.filter_hoa_label
    layoutId = R.id.filter_hoa_layout
}

    /**
     * The spinner labels come from the HOA fee values array.
     */
    override val labelsResId get() = R.array.filter_hoa_fee_values
    override val spinnerResId get() = R.id.filter_hoa_spinner

    companion object {
        private const val NO_HOA_FEE_INDEX = 1
    }

    override fun onPositionSelected(position: Int) {
        val filterComponent = FilterComponent.from(context)
        val priceRangeStore = filterComponent.priceRange
        // Only the main price range store is updated, and the rent and alternate stores keep their
        // HOA values.
        priceRangeStore.hoaFeeIndex = position

        // Positions 0 and 1 keep the plain item text. At position 3, for example, the item string
        // at index 3 is formatted into filter_hoa_spinner_text.
        if (position > NO_HOA_FEE_INDEX) {
            if (spinner?.selectedView != null) {
                val position_str = spinner?.adapter?.getItem(position).toString()
                (spinner?.selectedView as TextView).text = context?.getString(R.string.filter_hoa_spinner_text, position_str)
            }
        }

        rootView?.let { rootView ->
            rootView.findViewById<View>(R.id.filter_hoa_note)?.let { hoaNote ->
                val shouldHide = position == 0
                hoaNote.visibility =
                        if (shouldHide) android.view.View.GONE else android.view.View.VISIBLE
            }
        }
    }
}
