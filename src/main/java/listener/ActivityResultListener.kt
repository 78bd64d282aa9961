/*
 * Lets other parts show the header's local info button and handle clicks on it.
 */
package listener

import android.view.View

/**
 * The search results' header as the main screen's other parts reach it: its local info button.
 */
interface ActivityResultListener {
    fun showLocalInfoButton()

    fun setOnLocalInfoClickListener(l: View.OnClickListener)
}
