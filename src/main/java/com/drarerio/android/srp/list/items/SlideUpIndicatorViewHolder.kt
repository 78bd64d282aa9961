/*
 * Inflates the slide-up indicator row of the map property list. The row carries no data, so bind
 * accepts any item and does nothing.
 */
package com.drarerio.android.srp.list.items

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarerio.android.R
import com.drarerio.android.srp.list.ListItemBinder
import com.drarerio.android.srp.propertycard.PropertyCardItem
import com.drarerio.android.utils.ViewUtils

/**
 * This doesn't need any binding.
 */

class SlideUpIndicatorViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(ViewUtils.inflate(parent, R.layout.srp_map_property_list_slide_up_indicator, false)), ListItemBinder {

    override fun bind(item: PropertyCardItem) = Unit
}
