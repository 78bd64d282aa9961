package com.drarerio.android.navigation.extras;

import android.os.Bundle;

/**
 * The extras that a screen is launched with.
 */
public class LaunchExtras {

    private final Bundle extras = new Bundle();

    public Bundle getExtras() {
        return extras;
    }
}
