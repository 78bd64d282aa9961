/*
 * Hosts the rental résumé in R.id.rental_resume_container and acts as the ProfileHost its fragment
 * calls. reload swaps in a fresh RentalResumeFragment, so the old fragment's state is dropped.
 */
package com.drarerio.android.profile.resume

import android.os.Bundle
import com.drarerio.android.R
import com.drarerio.android.activity.base.BaseActivity
import com.drarerio.android.profile.BaseProfileFragment

/**
 * Shows the signed-in user's rental résumé (RentalResumeFragment), the profile section that
 * renters fill in once and share with landlords.
 */
class RentalResumeActivity : BaseActivity(), BaseProfileFragment.ProfileHost {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rental_resume)
        setTitle(R.string.user_profile_rental_resume_title)
        // Runs only on a first start: after recreation the fragment manager restores the fragment,
        // and replacing it would throw away its state.
        if (savedInstanceState == null) {
            reload()
        }
    }

    override fun reload() {
        supportFragmentManager.beginTransaction().replace(R.id.rental_resume_container, RentalResumeFragment()).commit()
    }
}
