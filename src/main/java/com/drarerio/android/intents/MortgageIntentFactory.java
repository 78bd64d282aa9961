package com.drarerio.android.intents;

import android.content.Context;
import android.content.Intent;

import com.drarerio.android.navigation.extras.LaunchExtras;

/**
 * Intents of the mortgage screens.
 */
public final class MortgageIntentFactory {

    public static final String EXTRA_SOURCE = "com.drarerio.android.mortgage.source";

    /**
     * The mortgage long form (activity/MortgageLongFormActivity), told where it was opened from.
     */
    public static Intent createIntent(Context context, String source, LaunchExtras launchExtras) {
        Intent intent = new Intent().setClassName(context, "com.drarerio.android.activity.MortgageLongFormActivity");
        intent.putExtras(launchExtras.getExtras());
        intent.putExtra(EXTRA_SOURCE, source);
        return intent;
    }

    private MortgageIntentFactory() {
    }
}
