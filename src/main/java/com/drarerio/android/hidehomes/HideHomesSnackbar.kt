/*
 * Shows a long snackbar with the hidden-home message on the given view, plus an undo action tied
 * to the home's id.
 */
package com.drarerio.android.hidehomes

import android.view.View
import com.drarerio.android.R
import com.google.android.material.snackbar.Snackbar
import favorites.FavoriteHomeChecker

/**
 * Tells that a home was hidden and offers to undo it.
 */
object HideHomesSnackbar {

    fun show(view: View, typedHomeId: String) {
        Snackbar.make(view, R.string.hide_homes_hidden, Snackbar.LENGTH_LONG)
            .setAction(R.string.hide_homes_undo) { FavoriteHomeChecker.setFavorite(typedHomeId, false) }
            .show()
    }
}
