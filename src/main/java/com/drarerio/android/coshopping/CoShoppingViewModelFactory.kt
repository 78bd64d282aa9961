/*
 * Builds a CoShoppingViewModel with the UserManager singleton for any requested class that
 * CoShoppingViewModel can be assigned to, so asking for ViewModel itself also works. Any other
 * class fails require with IllegalArgumentException.
 */
package com.drarerio.android.coshopping

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.drarerio.core.user.UserManager

/**
 * Makes the [CoShoppingViewModel] for the app's user.
 */
class CoShoppingViewModelFactory : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        require(modelClass.isAssignableFrom(CoShoppingViewModel::class.java)) { "Unknown view model $modelClass" }
        return CoShoppingViewModel(UserManager.getInstance()) as T
    }
}
