/*
 * Runs the add-your-review button of the neighborhood reviews section, sending the user to login
 * first when needed. bindButton shows or hides the button, and showButton sets its text and click
 * handler. A tap either opens the presenter's review form or stores the tap and starts
 * LoginActivity. Registered as a lifecycle observer, it replays the stored tap on the next resume
 * if the session is logged in by then.
 */
package com.drarerio.android.module.neighborhoodUgc

import android.content.Context
import android.view.View
import android.widget.Button

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.google.android.gms.maps.model.LatLng
import com.drarerio.android.R
import com.drarerio.android.activity.LoginActivity
import com.drarerio.core.user.UserSession

class NeighborhoodUgcAddYourReviewViewContractImpl<T>(
        container: View,
        private val presenter: NeighborhoodUgcPresenter<T>,
        private val context: Context,
        private val supportFragmentManager: FragmentManager,
        private val tracker: NeighborhoodUgcTracker,
        private val lifecycle: Lifecycle
) : LifecycleObserver {
    private var addYourReviewButton: Button = container.findViewById(R.id.neighborhood_ugc_add_review_button)
    /**
     * Holds at most one tap made while logged out; a later tap replaces it.
     */
    private var pendingReviewAction: PendingReviewAction? = null

    private data class PendingReviewAction(val latLng: LatLng, val categoryId: String, val categoryName: String)

    init {
        lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        // The stored tap is cleared on the first resume whether or not login succeeded, so backing
        // out of login drops it.
        pendingReviewAction?.apply {
            val session = UserSession.current()

            if (session != null && session.isLoggedIn()) {
                startReview(latLng, categoryId, categoryName)
            }

            pendingReviewAction = null
        }
    }

    fun bindClick(categoryId: String, categoryName: String, latLng: LatLng) {
        addYourReviewButton.setOnClickListener {
            val session = UserSession.current()!!
            if (session.isLoggedIn()) {
                startReview(latLng, categoryId, categoryName)
            } else {
                pendingReviewAction = PendingReviewAction(latLng, categoryId, categoryName)
                context.startActivity(LoginActivity.newIntent(context, LoginActivity.Source.NEIGHBORHOOD_REVIEW))
            }
        }
    }

    private fun startReview(latLng: LatLng, categoryId: String, categoryName: String) {
        // The button is disabled with loading text before the form opens, so a second tap cannot
        // open another.
        updateButton(context.getString(R.string.neighborhood_info_module_loading), false)
        tracker.track("crib hybrid module:", "add review " + categoryName)

        presenter.openReviewForm(latLng, categoryId, context, supportFragmentManager, lifecycle)
    }

    fun updateButton(text: String, enable: Boolean) {
        // A hidden button is left untouched, and empty text falls back to the default label.
        if (addYourReviewButton.visibility != View.GONE) {
            if (text.isNotEmpty()) {
                addYourReviewButton.text = text
            } else {
                addYourReviewButton.text = context.getString(R.string.neighborhood_info_add_your_review_button_default)
            }

            addYourReviewButton.isEnabled = enable
        }
    }

    fun bindButton(latLng: LatLng, show: Boolean, categoryName: String, categoryId: String, buttonText: String) {
        // A zero latitude or longitude hides the button, as does show being false; for example
        // latitude 0.0 with any longitude hides it.
        if (latLng.latitude == 0.0 || latLng.longitude == 0.0 || !show) {
            addYourReviewButton.visibility = View.GONE
        } else {
            addYourReviewButton.visibility = View.VISIBLE
            showButton(buttonText, categoryId, categoryName, latLng)
        }
    }

    fun showButton(buttonText: String, categoryId: String, categoryName: String, latLng: LatLng) {
        updateButton(buttonText, true)
        bindClick(categoryId, categoryName, latLng)
    }
}
