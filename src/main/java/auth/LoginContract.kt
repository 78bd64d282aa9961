/*
 * The sign-in presenter implements this. It is given the user response on success and the login
 * data when they arrive, and it is asked to track the login event.
 */
package auth

import com.drarerio.android.network.api.models.LoginDataModel
import com.drarerio.javacore.model.UserResponseModel

/**
 * The sign-in presenter: what happens once the server has signed the user in.
 */
interface LoginContract {

    fun onLoginSuccess(response: UserResponseModel)

    fun onLoginDataReceived(loginData: LoginDataModel)

    fun trackLoginEvent()
}
