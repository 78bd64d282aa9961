/*
 * Callbacks from the sign-in steps to their host screen: a reset mail was sent, move to the next
 * step, and login data arrived.
 */
package login

import android.view.View
import com.drarerio.android.network.api.models.LoginDataModel

/**
 * The screen that hosts the sign-in steps, as its presenter and fragments see it.
 */
interface LoginViewContract {

    /** Sets up the form's shared parts (caption, close button) on a step's view. */
    fun bindView(view: View)

    fun onPasswordResetSent()

    fun navigateToNextStep()

    fun onLoginDataReceived(loginData: LoginDataModel)
}
