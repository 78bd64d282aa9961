/*
 * First onboarding step: account creation. The views are wired through PasswordStepNavigator, and
 * the create button checks email and password locally before posting them to
 * UserService.createUser. A successfully saved sign-in marks the step complete and moves on. Any
 * failure shows an error on the password field. Later moves on without an account and without
 * marking the step.
 */
package com.drarerio.android.onboarding.login

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.drarerio.android.R
import com.drarerio.android.activity.LoginActivity
import com.drarerio.android.network.Callback
import com.drarerio.android.network.DrarerioNetwork
import com.drarerio.android.network.api.models.UserResultModel
import com.drarerio.android.network.api.services.UserService
import com.drarerio.android.network.exceptions.AuthFailureException
import com.drarerio.android.onboarding.OnboardingStepFragment
import validation.EmailValidator

/**
 * The onboarding's first step: create an account with an email and a password (user/v4/create),
 * or leave it for later.
 */
class PasswordStepFragment : OnboardingStepFragment(R.layout.fragment_login_email, stepNumber = 0) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val navigator = PasswordStepNavigator(requireActivity(), navController)
        navigator.showCreatePasswordCaption(view)
        view.findViewById<TextView>(R.id.close_button).setText(R.string.login_create_account)
        navigator.setupCloseButton(view) { createAccount(view, navigator) }
        navigator.setLaterAction(view) { navigator.navigateToNextStep() }
    }

    private fun createAccount(view: View, navigator: PasswordStepNavigator) {
        val emailView = view.findViewById<EditText>(R.id.login_email)
        val passwordView = view.findViewById<EditText>(R.id.login_password)
        // Only the email is trimmed; the password is sent exactly as typed.
        val email = emailView.text.toString().trim()
        // Each check returns before any request, so one error shows at a time and nothing is sent.
        if (!EmailValidator.isValid(email)) {
            emailView.error = getString(R.string.error_invalid_email)
            return
        }
        // Only an empty password is refused; its length and content are not checked here.
        if (passwordView.text.isEmpty()) {
            passwordView.error = getString(R.string.error_empty_password)
            return
        }
        DrarerioNetwork.getService(UserService::class.java)
            .createUser(mapOf("email" to email, "password" to passwordView.text.toString()))
            .enqueue(object : Callback<UserResultModel> {
                override fun onResponse(response: UserResultModel) {
                    // The answer can arrive after the user has left the step, when requireContext
                    // would throw, so it is dropped.
                    if (!isAdded) return
                    // A false result means the sign-in was not saved; the server's own error text
                    // is shown when it sent one.
                    if (LoginActivity.saveSignIn(requireContext(), email, response)) {
                        markStepComplete()
                        navigator.navigateToNextStep()
                    } else {
                        passwordView.error = response.response.error ?: getString(R.string.login_sign_in_error)
                    }
                }

                override fun onError(throwable: Throwable) {
                    if (isAdded) passwordView.error = getString(R.string.login_sign_in_error)
                }

                // An auth failure opens no login screen here; it shows the same generic error as
                // any other failure.
                override fun onAuthErrorRequiringLogin(exception: AuthFailureException) = onError(exception)
            })
    }
}
