/*
 * A click calls setRentalResumeShowing(false) on the profile delegate; the listener holds nothing
 * but that delegate.
 */
package com.drarerio.android.delegate;

import android.view.View;

/**
 * Opens the profile's rental résumé.
 */
class RentalResumeClickListener implements View.OnClickListener {

    private final UserProfileDelegate delegate;

    RentalResumeClickListener(UserProfileDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View view) {
        delegate.setRentalResumeShowing(false);
    }
}
