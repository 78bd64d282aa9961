/*
 * Declares one method for each screen lifecycle callback, plus the save-state call, so a screen
 * can forward each callback to its delegates.
 */
package com.drarerio.android.delegate;

import android.os.Bundle;

/**
 * A part of a screen that follows the screen's lifecycle.
 */
public interface LifecycleDelegate {

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onSaveInstanceState(Bundle bundle);
}
