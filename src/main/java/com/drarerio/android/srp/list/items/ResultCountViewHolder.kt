/*
 * Shows the search result count row. A non-blank heading is used as is; otherwise a pluralized
 * inventory sentence is built from the total and a localized index type.
 */
package com.drarerio.android.srp.list.items

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarerio.android.R
import com.drarerio.android.srp.list.ListItemBinder
import com.drarerio.android.srp.propertycard.PropertyCardItem
import com.drarerio.android.utils.ViewUtils

/**
 * Provides a view holder for results count.
 */

class ResultCountViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(ViewUtils.inflate(parent, R.layout.list_result_count, false)), ListItemBinder {

    private val textView: TextView = itemView.findViewById(R.id.srp_result_count_text)

    /**
     * Items of any other type leave the text unchanged.
     */
    override fun bind(item: PropertyCardItem) {
        if (item is ResultCountItem) {
            // A heading that is empty or only whitespace counts as blank and falls through to the
            // generated text.
            val finalText: String? = if (item.headingText.isNotBlank()) {
                item.headingText
            } else {
                // Matching ignores case. Any other value, including an empty string, maps to the
                // for-sale wording.
                val currentIndexType = when {
                    item.indexType.equals("For Rent", true) -> itemView.resources.getString(R.string.neighborhood_index_type_for_rent)
                    item.indexType.equals("Sold", true) -> itemView.resources.getString(R.string.neighborhood_index_type_sold)
                    else -> itemView.resources.getString(R.string.neighborhood_index_type_for_sale)
                }

                // totalCount is passed twice: first to choose the plural form, then as the first
                // format argument, with the index type as the second. For example, a total of 1
                // selects the "one" form where the locale has it.
                itemView.resources?.getQuantityString(R.plurals.home_inventory, item.totalCount, item.totalCount, currentIndexType)
            }
            textView.text = finalText
        }
    }
}
