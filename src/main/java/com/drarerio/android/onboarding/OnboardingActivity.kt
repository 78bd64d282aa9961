package com.drarerio.android.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.drarerio.android.R
import com.drarerio.android.activity.MainActivity
import com.drarerio.android.activity.base.BaseActivity
import com.drarerio.android.srp.createFreeTextIntent

/**
 * The onboarding of a new user, which LoadingActivity opens until it is complete: the steps of the
 * navigation graph onboarding_graph (sign-up, location, language, where, bedrooms, done). Its end
 * opens the main screen, searching the place the user gave.
 */
class OnboardingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
    }

    fun finishOnboarding() {
        OnboardingStatus.forContext(this).setComplete(true)
        val location = ViewModelProvider(this).get(OnboardingStepFragment.StepState::class.java).location
        startActivity(if (location.isNullOrBlank()) MainActivity.newIntent(this) else createFreeTextIntent(this, location))
        finish()
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent = Intent(context, OnboardingActivity::class.java)
    }
}
