/*
 * Holder that inflates the list_loading_more layout as a list row. It keeps no view references,
 * and bind accepts any PropertyCardItem without reading it.
 */
package com.drarerio.android.srp.list.items

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarerio.android.R
import com.drarerio.android.srp.list.ListItemBinder
import com.drarerio.android.srp.propertycard.PropertyCardItem
import com.drarerio.android.utils.inflate

class LoadingMoreViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.list_loading_more, false)), ListItemBinder {
    override fun bind(item: PropertyCardItem) {
        // No binding necessary since the views are static
    }
}
