/*
 * Picks the span-size lookup for the search-results grid from the show_srp_mosaic boolean
 * resource. When it is true, the result is a mosaic lookup with fixed span values; otherwise it is
 * DefaultSpanSizeLookup.
 */
package com.drarerio.android.srp.propertycard

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarerio.android.R
import com.drarerio.android.ui.DefaultSpanSizeLookup
import com.drarerio.android.ui.MosaicSpanSizeLookup

fun RecyclerView.getSrpListSpanSizeLookUp(): GridLayoutManager.SpanSizeLookup = when
{
    resources.getBoolean(R.bool.show_srp_mosaic) ->
    {
        object : MosaicSpanSizeLookup()
        {
            override fun getFirstSpan(): Int
            {
                return 10
            }

            override fun getSecondSpan(): Int
            {
                return 18
            }

            override fun getThirdSpan(): Int
            {
                return 16
            }

            override fun getFourthSpan(): Int
            {
                return 11
            }

            override fun getFullSpan(): Int
            {
                return 12
            }

            // -1 when no adapter is attached
            override fun getViewType(position: Int): Int
            {
                return this@getSrpListSpanSizeLookUp.adapter?.getItemViewType(position) ?: -1
            }

            override fun getItemCount(): Int
            {
                // The adapter is read through the RecyclerView on every call, so an adapter
                // attached or replaced after the lookup was created is still used. With no adapter
                // attached, the count is 0.
                return this@getSrpListSpanSizeLookUp.adapter?.itemCount ?: 0
            }
        }
    }

    else -> DefaultSpanSizeLookup()
}
