/*
 * Each show call builds and shows a new dialog with the given message and cancelability, and with
 * a positive button that has no listener.
 */
package sc

import android.app.Activity
import dialog.ThemedDialogBuilder

/** A lead form's notice, in a dialog closed by its button (or, when cancelable, by back). */
class LeadNoticeDialog(private val message: String, private val buttonText: String, private val cancelable: Boolean) {
    fun show(activity: Activity) {
        ThemedDialogBuilder(activity)
            .setMessage(message)
            .setPositiveButton(buttonText, null)
            .setCancelable(cancelable)
            .show()
    }
}
