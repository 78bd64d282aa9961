/*
 * Lets login code set up the sign-in form on any layout that implements this interface. The
 * implementation gives the layout id, fills in the captions and hooks listeners to the buttons of
 * a passed view. The next-step and hide-close methods have empty defaults, so only forms that need
 * them override them.
 */
package login

import android.view.View
import androidx.annotation.LayoutRes
import blocks.MapBlock
import com.drarerio.android.activity.LoginActivity

/**
 * The sign-in form's view: its layout, caption, close, forgot-password and later buttons.
 */
interface LoginFormCallbacks {

    fun closeForm()

    fun setForgotPasswordAction(view: View, listener: ((View) -> Unit)?)

    fun setLaterAction(view: View, listener: ((View) -> Unit)?)

    fun setupCloseButton(view: View, listener: ((View) -> Unit)?)

    @LayoutRes
    fun layoutId(): Int

    fun showCaption(view: View, loginSource: LoginActivity.LoginSource)

    fun showPasswordCaption(view: View)

    fun showCreatePasswordCaption(view: View)

    fun enableCancelButton()

    /** Moves the flow that hosts the form past it; a plain form has no next step. */
    fun navigateToNextStep() {
    }

    /** Hides the close button where the form is a step that can't be closed. */
    fun hideCloseButton(rootView: View, leadWindowBlock: MapBlock) {
    }
}
