/*
 * Drives the shared widgets of an email login screen: a secondary action button, a close button
 * and a caption line, each found by id under the root view passed to each call. The secondary
 * button is reused for either the forgot-password or the later action, so whichever setter runs
 * last decides its text and click handler. Closing finishes the host activity unless the caller
 * supplies its own close listener.
 */
package app.leads

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.drarerio.android.R
import com.drarerio.android.activity.LoginActivity
import com.drarerio.android.utils.ViewUtils
import login.LoginFormCallbacks

open class LoginFormView(private val activity: Activity) : LoginFormCallbacks {

    private val closeButtonId = R.id.close_button
    private val secondaryActionButtonId = R.id.button_password_secondary_action
    /**
     * Assigned only in setupCloseButton, so calling enableCancelButton before it fails with an
     * uninitialized-property error.
     */
    private lateinit var cancelButton: TextView
    /**
     * Fallback close behaviour used when setupCloseButton gets a null listener; it finishes the
     * activity through closeForm.
     */
    private var mDefaultCancelButtonClickListener: (View) -> Unit = {
        onCloseClicked(it)
    }

    override fun closeForm() {
        activity.finish()
    }

    override fun setForgotPasswordAction(view: View, listener: ((View) -> Unit)?) {
        view.secondaryActionButton.apply {
            setText(R.string.login_forgot_password)
            // A null listener removes any earlier click handler instead of leaving the previous
            // action attached.
            setOnClickListener(if (listener != null) {
                View.OnClickListener { invokeSecondaryClick(listener, it) }
            } else {
                null
            }
            )
        }
    }

    override fun setLaterAction(view: View, listener: ((View) -> Unit)?) {
        view.secondaryActionButton.apply {
            setText(R.string.login_button_later)
            setOnClickListener(if (listener != null) {
                View.OnClickListener { invokeLaterClick(listener, it) }
            } else {
                null
            }
            )
        }
    }

    override fun setupCloseButton(view: View, listener: ((View) -> Unit)?) {
        // Keeps the button so that enableCancelButton can re-enable it later.
        cancelButton = view.closeButton.apply {
            val cancelListener = listener ?: mDefaultCancelButtonClickListener
            setOnClickListener { view -> invokeClickListener(cancelListener, view) }
        }
        val paddingRem = 15
        // Enlarges the close button's tap target inside the root view by passing the view, the
        // button id and the value 15 to ViewUtils.
        ViewUtils.expandTouchArea(view, closeButtonId, paddingRem)
    }

    private fun onCloseClicked(view: View) {
        closeForm()
    }

    private fun invokeSecondaryClick(listener: (View) -> Unit, view: View) = listener(view)

    private fun invokeClickListener(listener: (View) -> Unit, view: View) = listener(view)

    private fun invokeLaterClick(listener: (View) -> Unit, view: View) = listener(view)

    @LayoutRes
    override fun layoutId(): Int = R.layout.fragment_login_email

    override fun showCaption(view: View, loginSource: LoginActivity.LoginSource) {

        // Any source not listed below gets the default email caption.
        val caption = when (loginSource) {
            LoginActivity.LoginSource.SAVE_HOME -> R.string.login_caption_save_home
            LoginActivity.LoginSource.SAVE_SEARCH -> R.string.login_caption_save_search
            LoginActivity.LoginSource.PROFILE_VIEW -> R.string.login_caption_profile_view
            LoginActivity.LoginSource.POST_LISTING -> R.string.login_caption_post_listing
            LoginActivity.LoginSource.ACCEPT_INVITE -> R.string.login_caption_accept_invite
            LoginActivity.LoginSource.SEND_INVITATION -> R.string.login_caption_send_invitation
            LoginActivity.LoginSource.CO_SHOPPING -> R.string.login_caption_co_shopping
            LoginActivity.LoginSource.HIDDEN_HOMES -> R.string.login_caption_hidden_homes
            LoginActivity.LoginSource.ACTIVITY_FEED_CONTROL -> R.string.login_caption_activity_feed_control
            else -> R.string.login_caption_email_default
        }
        // showPasswordCaption and showCreatePasswordCaption overwrite the same caption view, so
        // only the text from the latest call is shown.
        view.loginMessage.setText(caption)
    }

    override fun showPasswordCaption(view: View) {
        view.loginMessage.setText(R.string.login_caption_password)
    }

    override fun showCreatePasswordCaption(view: View) {
        view.loginMessage.setText(R.string.login_caption_password_create)
    }

    override fun enableCancelButton() {
        cancelButton.isEnabled = true
    }

    /**
     * Looked up on every access rather than cached, so each use searches the given root view
     * again.
     */
    private val View.secondaryActionButton: TextView
        get() = findViewById(secondaryActionButtonId)

    private val View.closeButton: TextView
        get() = findViewById(closeButtonId)

    private val View.loginMessage: TextView
        get() = findViewById(R.id.login_message)

}
