/*
 * InfoCardHolder calls these; newItem is the first non-null home the card shows.
 */
package com.drarerio.android.srp.map.infocard

/**
 * Told when the info card shows another item or is dismissed.
 */
interface InfoCardListener {
    fun onItemChanged(newItem: Any)

    fun onDismiss()
}
