/*
 * A tap on a location suggestion copies the suggestion's display name and encodedHash into the
 * profile delegate's fields, then clears any error shown on the location input.
 */
package com.drarerio.android.delegate;

import android.view.View;
import android.widget.AdapterView;

import com.drarerio.android.locationautocomplete.LocationSuggestionModel;

/**
 * Takes the chosen suggestion as the profile's location.
 */
class LocationItemClickListener implements AdapterView.OnItemClickListener {

    private final UserProfileDelegate delegate;

    LocationItemClickListener(UserProfileDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's adapter must hold LocationSuggestionModel items, or this cast fails.
        LocationSuggestionModel suggestion = (LocationSuggestionModel) parent.getItemAtPosition(position);
        delegate.selectedLocation = suggestion.getDisplayName();
        delegate.selectedLocationId = suggestion.encodedHash();
        delegate.locationTextInputLayout.setError(null);
    }
}
