/*
 * Creates PropertyViewModel instances backed by the user manager singleton, and starts that
 * singleton from the activity when no instance exists yet.
 */
package com.drarerio.android.view.helper.pdp

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.drarerio.core.user.UserManager

/**
 * Makes the [PropertyViewModel] of an activity, for the app's user.
 */
class PropertyViewModelFactory(private val activity: FragmentActivity) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom lets through PropertyViewModel and its supertypes; any other class
        // throws IllegalArgumentException.
        require(modelClass.isAssignableFrom(PropertyViewModel::class.java)) { "Unknown view model $modelClass" }
        // The application sets the user up at start; an activity that runs without it sets it up here.
        val userManager = UserManager.getInstance() ?: UserManager.init(activity).let { UserManager.getInstance() }
        return PropertyViewModel(userManager) as T
    }
}
