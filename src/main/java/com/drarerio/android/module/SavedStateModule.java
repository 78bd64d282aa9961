/*
 * Lets a module restore its state from a saved instance Bundle.
 */
package com.drarerio.android.module;

import android.os.Bundle;

public interface SavedStateModule {

    void restoreState(Bundle savedInstanceState);
}
