package app.leads

import android.view.View
import com.drarerio.android.activity.LoginActivity

/**
 * Replaces the close button's action so that tapping it submits the login form through the
 * activity; any listener passed in is ignored.
 */
class LoginActivityView(private val activity: LoginActivity) : LoginFormView(activity) {
    override fun setupCloseButton(view: View, listener: ((View) -> Unit)?) {
        super.setupCloseButton(view) { onActionClicked(it) }
    }

    private fun onActionClicked(view: View) {
        activity.submitForm()
    }
}
