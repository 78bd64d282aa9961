/*
 * Turns a click on its view into a call to the saved homes fragment's toggle handler.
 */
package com.drarerio.android.fragment;

import android.view.View;

class SavedHomesListMapClickListener implements View.OnClickListener {

    final SavedHomesListMapFragment fragment;

    SavedHomesListMapClickListener(final SavedHomesListMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onToggleClicked();
    }
}
