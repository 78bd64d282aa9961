/*
 * Passes login callbacks on to the user store and the view. A successful response is merged into
 * the current user when UserManager has one. Login data whose email is null or empty skips
 * straight to the next step, and any other data goes back to the view. Tracking is forwarded to
 * LoginAnalytics.
 */
package com.drarerio.android.onboarding.login

import auth.LoginContract
import com.drarerio.android.analytics.LoginAnalytics
import com.drarerio.android.network.api.models.LoginDataModel
import com.drarerio.core.user.UserManager
import com.drarerio.javacore.model.UserResponseModel
import login.LoginViewContract

class LoginPresenter(
    private val viewContract: LoginViewContract
) : LoginContract {

    override fun onLoginSuccess(response: UserResponseModel) {
        UserManager.getInstance()?.user?.update(response)
    }

    override fun onLoginDataReceived(loginData: LoginDataModel) {
        if (loginData.email.isNullOrEmpty()) {
            viewContract.navigateToNextStep()
        } else {
            viewContract.onLoginDataReceived(loginData)
        }
    }

    override fun trackLoginEvent() {
        LoginAnalytics.track()
    }
}
