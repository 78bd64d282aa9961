/*
 * Builds the intent that opens the mortgage long form, carrying the launch's extras plus the
 * placement it was opened from.
 */
package com.drarerio.android.intents;

import android.content.Context;
import android.content.Intent;

import com.drarerio.android.activity.MortgageLongFormActivity;
import com.drarerio.android.navigation.extras.LaunchExtras;

/**
 * Intents that open the mortgage long form.
 */
public final class MortgageIntentFactory {

    /**
     * The long form, opened from the given placement (e.g. "long_form_notification"), with the
     * launch's extras.
     */
    public static Intent createIntent(Context context, String placement, LaunchExtras launchExtras) {
        // The launch extras go in first and the placement after them, so the placement value wins
        // if the extras hold the same key.
        return new Intent(context, MortgageLongFormActivity.class).putExtras(launchExtras.getExtras())
                .putExtra("com.drarerio.android.bundle.key_mortgage_long_form_placement", placement);
    }

    /**
     * Only the static factory method is used; no instances are made.
     */
    private MortgageIntentFactory() {
    }
}
