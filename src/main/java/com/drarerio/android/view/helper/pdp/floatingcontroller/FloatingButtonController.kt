/*
 * Listens to the detail screen's scroll and on each change slides the floating request-info button
 * in or out. The tablet or phone animator is chosen once, from the root view's resources. Until
 * setEmbeddedButton registers the embedded button, that button counts as out of view, so the
 * floating one shows. updateButtonState writes one text and enabled state to both buttons so they
 * stay alike.
 */
package com.drarerio.android.view.helper.pdp.floatingcontroller

import android.graphics.Rect
import android.view.View
import com.drarerio.android.DrarerioApplication
import com.drarerio.android.ui.DrarerioScrollView
import com.drarerio.android.ui.RequestInfoAnimatorPhone
import com.drarerio.android.ui.RequestInfoAnimatorTablet
import com.drarerio.android.ui.RequestInfoButton
import com.drarerio.android.view.helper.requestinfo.RequestInfoFlags

/**
 * Keeps a lead form's floating send button in step with the form's own (embedded) button: the
 * floating one shows while the embedded one is scrolled out of view (always, when sticky), and
 * both show the same words and state. A home that can't be contacted ([eligible] false) shows
 * no floating button.
 */
class FloatingButtonController(
    root: View,
    private val eligible: Boolean,
    private val floatingButton: RequestInfoButton
) : DrarerioScrollView.OnScrollChangedListener {

    private val animator = if (DrarerioApplication.isTablet(root.resources)) RequestInfoAnimatorTablet(floatingButton)
        else RequestInfoAnimatorPhone(floatingButton)
    private var embeddedButton: RequestInfoButton? = null
    private var sticky = false

    /**
     * Before this call, updateButtonState changes only the floating button.
     */
    fun setEmbeddedButton(button: RequestInfoButton) {
        embeddedButton = button
    }

    /** A sticky button stays in view whatever the scroll. */
    fun setStickyEnabled(enabled: Boolean) {
        sticky = enabled
        // Sticky mode switches the animator's sliding off, and unsetting it switches sliding back
        // on; this passes false as the second argument, while refreshVisibility animates with
        // true.
        animator.setSlidingEnabled(!enabled, false)
    }

    fun setOnRequestInfoClickListener(listener: View.OnClickListener) = floatingButton.setOnClickListener(listener)

    /**
     * Every scroll event re-runs refreshVisibility; the decision rests on the embedded button's
     * on-screen state rather than on the offsets.
     */
    override fun onScrollChanged(drarerioScrollView: DrarerioScrollView, l: Int, t: Int, oldl: Int, oldt: Int) = refreshVisibility()

    /** Shows the floating button while the embedded button is out of view. */
    fun refreshVisibility() {
        val embedded = embeddedButton
        // The embedded button counts as in view only if it is set, shown together with all its
        // ancestors, and has some part on screen according to getGlobalVisibleRect; the new Rect
        // only receives that method's output.
        val embeddedInView = embedded != null && embedded.isShown && embedded.getGlobalVisibleRect(Rect())
        // Visibility is set on every call, so an ineligible home's button is forced GONE even if
        // something else showed it, and no animation runs for it.
        floatingButton.visibility = if (eligible) View.VISIBLE else View.GONE
        if (!eligible) return
        // For example, with the embedded button on screen and sticky off, the floating button
        // hides; once it is scrolled away, or whenever sticky is on, the floating button shows.
        if (embeddedInView && !sticky) animator.hide(true) else animator.show(true)
    }

    fun updateButtonState(text: String?, flags: Int) {
        // Only the FLAG_ENABLED bit of flags is read: flags 1 enables both buttons, 0 disables
        // them, and other bits are ignored.
        val enabled = flags and RequestInfoFlags.FLAG_ENABLED != 0
        listOfNotNull(floatingButton, embeddedButton).forEach {
            it.text = text
            it.isEnabled = enabled
        }
    }
}
