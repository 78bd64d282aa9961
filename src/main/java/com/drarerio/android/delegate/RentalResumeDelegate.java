/*
 * Each call to onStart starts RentalResumeActivity anew from the stored context, and every other
 * hook keeps SubScreenDelegate's empty default.
 */
package com.drarerio.android.delegate;

import android.content.Intent;

import com.drarerio.android.profile.resume.RentalResumeActivity;

/**
 * The profile's rental résumé, which RentalResumeActivity shows.
 */
public class RentalResumeDelegate extends SubScreenDelegate {

    @Override
    public void onStart() {
        context.startActivity(new Intent(context, RentalResumeActivity.class));
    }
}
