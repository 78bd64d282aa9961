/*
 * Footer row holder for the schools attribution text. Binding ignores the item and only gives the
 * ClickableTextView a link listener built for the hosting activity.
 */
package com.drarerio.android.srp.list.items

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.drarerio.android.R
import com.drarerio.android.srp.list.ListItemBinder
import com.drarerio.android.srp.propertycard.PropertyCardItem
import com.drarerio.android.ui.ClickableTextView
import com.drarerio.android.ui.HrefListenerFactory
import com.drarerio.android.utils.inflate

class GreatSchoolsFooterViewHolder(
    parent: ViewGroup,
) : RecyclerView.ViewHolder(parent.inflate(R.layout.great_school_footer_layout, false)), ListItemBinder {
    private val attributionTextView = itemView.findViewById<ClickableTextView>(R.id.great_schools_attribution)

    override fun bind(item: PropertyCardItem) {
        // When the view's context is not a FragmentActivity, bind returns without setting any
        // listener.
        val activity = itemView.context as? FragmentActivity ?: return
        val hrefListener = HrefListenerFactory.create(activity)
        attributionTextView.setHrefListener(hrefListener)
    }
}
