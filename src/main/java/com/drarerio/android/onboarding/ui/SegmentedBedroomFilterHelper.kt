/*
 * Adds five segmented controls to the given group at construction, for 0 to 4 bedrooms. The chosen
 * minimum is read back from the checked control's tag.
 */
package com.drarerio.android.onboarding.ui

import android.content.Context
import android.view.View
import com.drarerio.android.R
import com.drarerio.android.txl3.SegmentedControl
import com.drarerio.android.txl3.SegmentedControlGroup

/**
 * Fills the group with the bedroom choices Any, 1+ … 4+; [selectedBeds] is the checked minimum
 * (0 for Any).
 */
class SegmentedBedroomFilterHelper(context: Context, private val group: SegmentedControlGroup) : BedroomFilterHelper {

    init {
        for (beds in 0..MAX_BEDS) {
            group.addView(SegmentedControl(context).apply {
                // A fresh id per control, since check and checkedRadioButtonId work by id.
                id = View.generateViewId()
                // The tag holds the bedroom count, so reading the choice needs no parsing of the
                // label: "3+" gives 3.
                tag = beds
                text = if (beds == 0) context.getString(R.string.filter_any) else "$beds+"
            })
        }
        group.check(group.getChildAt(0).id)
    }

    val selectedBeds: Int
        get() = group.findViewById<View>(group.checkedRadioButtonId)?.tag as? Int ?: 0

    companion object {
        private const val MAX_BEDS = 4
    }
}
