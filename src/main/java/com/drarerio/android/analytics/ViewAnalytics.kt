/*
 * Gives every tapped view a readable analytics name.
 */
package com.drarerio.android.analytics

import android.view.View
import android.widget.TextView

/** A view as analytics names it: the text it shows, or its id's name. */
object ViewAnalytics {
    /**
     * Tries the shown text first, trimmed, then the resource entry name of the view's id, then the
     * class name. For example, a button showing " Save " gives "Save", and a blank view with id
     * submit gives "submit".
     */
    @JvmStatic
    fun elementName(view: View): String = (view as? TextView)?.text?.toString()?.trim()?.takeIf { it.isNotEmpty() }
        ?: if (view.id != View.NO_ID) view.resources.getResourceEntryName(view.id) else view.javaClass.simpleName
}
