/*
 * Wraps a PopupWindow around an inflated tooltip_onboarding view. isCleared only ever goes from
 * false to true. Once dismiss or clear has run, show does nothing and dismiss returns early, so
 * onDismiss runs at most once and never after clear.
 */
package tooltip

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.StringRes
import com.drarerio.android.R

/**
 * An onboarding tip with a title and a subtitle, shown below [anchor]. [onDismiss] runs when the
 * tip is dismissed after it was seen (tapped, if allowed, or by dismiss()); clear() takes it away
 * without it.
 */
class OnboardingTooltip(
    private val anchor: View,
    activity: Activity,
    @StringRes titleResId: Int,
    @StringRes subtitleResId: Int,
    private val onDismiss: () -> Unit
) {
    /**
     * Inflated with no parent, so the layout root's own layout parameters are ignored and the
     * popup's WRAP_CONTENT size applies.
     */
    private val content: View =
        LayoutInflater.from(activity).inflate(R.layout.tooltip_onboarding, null, false)
    private val popup = PopupWindow(
        content,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    private var dismissOnTap = true
    private var isCleared = false

    /** The tip is on screen. */
    val isShowing: Boolean
        get() = popup.isShowing

    init {
        content.findViewById<TextView>(R.id.tooltip_onboarding_title).setText(titleResId)
        content.findViewById<TextView>(R.id.tooltip_onboarding_subtitle).setText(subtitleResId)
        content.setOnClickListener {
            if (dismissOnTap) dismiss()
        }
    }

    fun setDismissOnTap(dismissOnTap: Boolean) {
        this.dismissOnTap = dismissOnTap
    }

    /** Shows the tip once the anchor is laid out in its window. */
    fun show() {
        // Posting defers the show to a later pass of the anchor's message queue. The checks run at
        // that point, so a clear in the meantime, an anchor with no window token, or a popup
        // already showing skips it.
        anchor.post {
            if (!isCleared && anchor.windowToken != null && !popup.isShowing) {
                popup.showAsDropDown(anchor)
            }
        }
    }

    /** Takes the tip away; [onDismiss] runs only if the user saw it. */
    fun dismiss() {
        if (isCleared) return
        isCleared = true
        // Read before dismissing, because popup.dismiss makes isShowing false; a tip dismissed
        // before it ever showed runs no callback.
        val wasShowing = popup.isShowing
        popup.dismiss()
        if (wasShowing) onDismiss()
    }

    fun clear() {
        isCleared = true
        popup.dismiss()
    }
}
