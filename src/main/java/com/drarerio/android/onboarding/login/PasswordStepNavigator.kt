/*
 * Extends LoginFormView to decide where onboarding goes after the password screen and to hide the
 * close button. navigateToNextStep acts only while the password fragment is the current
 * destination, so a call from any other screen does nothing. From there it goes to the second step
 * when location permission is granted and to the first step otherwise.
 */
package com.drarerio.android.onboarding.login

import android.app.Activity
import android.view.View
import androidx.navigation.NavController
import com.drarerio.android.R
import com.drarerio.android.location.LocationPermissions
import app.leads.LoginFormView
import blocks.MapBlock

class PasswordStepNavigator(
    activity: Activity,
    private val navController: NavController
) : LoginFormView(activity) {

    override fun navigateToNextStep() {
        val currentDestination = navController.currentDestination
        if (currentDestination != null && currentDestination.id == R.id.onboarding_password_fragment) {
            if (LocationPermissions.isLocationGranted()) {
                navController.navigate(R.id.action_password_fragment_to_second_step_fragment)
            } else {
                navController.navigate(R.id.action_password_fragment_to_first_step_fragment)
            }
        }
    }

    override fun hideCloseButton(rootView: View, leadWindowBlock: MapBlock) {
        // A layout without close_button is left unchanged, since the safe call skips a null
        // lookup.
        rootView.findViewById<View>(R.id.close_button)?.visibility = View.GONE
    }
}
