/*
 * Declares the hooks of a module that keeps values by key outside the saved instance state,
 * reports whether that state has been saved, and reopens its expanded parts within a
 * DetailLinearLayout from a saved bundle.
 */
package com.drarerio.android.module;

import android.os.Bundle;

import com.drarerio.android.ui.detaillinearlayout.DetailLinearLayout;

/**
 * A module that keeps its state beyond the screen's saved state (values by key), and whose
 * expanded parts the host restores once its card is in the detail's layout.
 */
public interface ModuleStateHandler {

    Object getValue(String key);

    void putValue(String key, Object value);

    boolean isStateSaved();

    void restoreExpansionState(DetailLinearLayout cardLinearLayout, Bundle savedInstanceState);
}
