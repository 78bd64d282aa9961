/*
 * Mirrors the RecyclerView.Adapter notify calls, so SrpItemList can report each change by item
 * position, or all at once through notifyDataSetChanged, without holding an adapter.
 */
package com.drarerio.android.srp.list

/**
 * Receives the changes that [SrpItemList] makes to its items, in RecyclerView.Adapter terms.
 */
interface SrpListListener {
    fun notifyDataSetChanged()

    fun notifyItemChanged(position: Int)

    fun notifyItemInserted(position: Int)

    fun notifyItemRemoved(position: Int)

    fun notifyItemRangeInserted(positionStart: Int, itemCount: Int)
}
