/*
 * Its single method takes no argument, so a listener cannot tell which item was tapped.
 */
package com.drarerio.android.view.helper.pdp

/**
 * Told of each tap on an item of a detail toolbar's menu.
 */
interface PdpMenuListener {
    fun onMenuItemClicked()
}
