/*
 * Closes the location picker by hiding the keyboard first and then telling the host of the cancel.
 */
package com.drarerio.android.fragment;

import android.view.View;

/**
 * Closes the picker without a choice.
 */
class CloseButtonClickListener implements View.OnClickListener {

    private final LocationFilterFragment fragment;

    CloseButtonClickListener(LocationFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.hideKeyboard();
        // A host that doesn't implement LocationFilterListener is told nothing, so only the
        // keyboard is hidden.
        if (fragment.getActivity() instanceof LocationFilterListener) {
            ((LocationFilterListener) fragment.getActivity()).onFilterCancelled();
        }
    }
}
