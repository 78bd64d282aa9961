/*
 * All functions are static for Java callers. The three fragment entry points share one path,
 * showFragment, and differ only in name. The contact dialog lists the email first and the phone
 * second. The index of the tapped row picks a mailto or tel URL for IntentHelper, and a missing
 * email or phone appears as an empty row.
 */
package ba

import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.drarerio.android.R
import com.drarerio.android.analytics.PropertyAnalytics
import com.drarerio.android.module.contactAgent.ContactAgentAnalyticTracker
import dialog.ThemedDialogBuilder
import zc.IntentHelper

/**
 * The lead forms' dialogs: shows a dialog fragment under its tag (one at a time: a dialog of the
 * same tag is replaced), the contact's email and phone, and names a listing for analytics.
 */
object ListingFormatter {

    /**
     * Delegates to PropertyAnalytics.formatPropertyId.
     */
    @JvmStatic
    fun format(listingId: String): String = PropertyAnalytics.formatPropertyId(listingId)

    @JvmStatic
    fun showFragment(fragmentManager: FragmentManager, fragment: DialogFragment, tag: String) {
        // After the manager has saved its state, a commit would throw IllegalStateException, so
        // the call is dropped and nothing is shown.
        if (fragmentManager.isStateSaved) return
        (fragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dismissAllowingStateLoss()
        fragment.show(fragmentManager, tag)
    }

    @JvmStatic
    fun showDialogFragment(fragmentManager: FragmentManager, fragment: DialogFragment, tag: String) =
        showFragment(fragmentManager, fragment, tag)

    @JvmStatic
    fun showDialog(fragmentManager: FragmentManager, fragment: DialogFragment, tag: String) =
        showFragment(fragmentManager, fragment, tag)

    /** The contact's email and phone; a tap on one writes or calls. */
    @JvmStatic
    fun showDialog(context: Context, email: String?, phone: String?, tracker: ContactAgentAnalyticTracker) {
        val items = arrayOf(email.orEmpty(), phone.orEmpty())
        ThemedDialogBuilder(context)
            .setTitle(R.string.contact_details)
            .setItems(items) { _, which ->
                if (tracker.canTrackLinkClick()) tracker.trackLinkClick()
                // Row 0 is the email and any other row is the phone. The link click is tracked,
                // when the tracker allows it, before the intent opens.
                IntentHelper.openUrl(context, if (which == 0) "mailto:$email" else "tel:$phone")
            }
            .show()
    }
}
