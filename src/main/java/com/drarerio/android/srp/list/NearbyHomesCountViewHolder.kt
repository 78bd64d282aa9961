/*
 * Row holder that inflates the nearby-homes-count layout and shows the heading and text of a
 * NearbyHomesCountItem, with null values shown as empty strings.
 */
package com.drarerio.android.srp.list

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarerio.android.R
import com.drarerio.android.srp.propertycard.PropertyCardItem
import com.drarerio.android.utils.inflate
import android.view.ViewGroup

class NearbyHomesCountViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.srp_list_nearby_homes_count, false)), ListItemBinder {
    private val headTextView: TextView = itemView.findViewById(R.id.srp_nearby_homes_count_head)
    private val textView: TextView = itemView.findViewById(R.id.srp_nearby_homes_count_text)

    override fun bind(item: PropertyCardItem) {
        (item as? NearbyHomesCountItem)?.let {
            // Other item types leave both views unchanged, so a recycled holder keeps the text
            // from its earlier bind.
            headTextView.text = it.headText.orEmpty()
            textView.text = it.text.orEmpty()
        }
    }
}
