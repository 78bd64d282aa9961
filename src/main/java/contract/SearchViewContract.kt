/*
 * Inherits ActivityResultListener, so implementers also receive activity results besides handling
 * reset and the sort listener.
 */
package contract

import android.view.View
import listener.ActivityResultListener

/**
 * The search results screen as its child screens (list, map) reach it: the header bar's buttons.
 */
interface SearchViewContract : ActivityResultListener {

    /** Puts the header bar back in its first state. */
    fun reset()

    fun setOnSortByClickListener(l: View.OnClickListener)
}
