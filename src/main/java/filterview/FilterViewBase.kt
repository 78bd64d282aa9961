/*
 * Base for one filter's section of the screen: a subclass registers its label and layout ids, and
 * hide and show then set both to gone or visible.
 */
package filterview

import android.content.Context
import android.view.View

/**
 * A filter's part of the filter screen: its views are found in [parentView]; its label and the
 * layout around it (when ids are set) show and hide with it.
 */
abstract class FilterViewBase(
        val context: Context,
        val parentView: View
) {
    protected var labelId = 0
    protected var layoutId = 0

    /** The screen's root view. */
    protected val rootView: View?
        get() = parentView.rootView

    protected fun setLabelAndLayoutIds(labelId: Int, layoutId: Int) {
        this.labelId = labelId
        this.layoutId = layoutId
    }

    open fun hide() = setVisibility(View.GONE)

    open fun show() = setVisibility(View.VISIBLE)

    private fun setVisibility(visibility: Int) {
        // An id of 0 means unset and is skipped; an id with no view under parentView is ignored.
        listOf(labelId, layoutId).filter { it != 0 }.forEach { parentView.findViewById<View>(it)?.visibility = visibility }
    }
}
