/*
 * Fills a dropdown from the location suggestion service. The filter fetches suggestions for the
 * typed text on the filter's worker thread, then replaces the adapter's items on the UI thread.
 * The adapter keeps only the delegate's context, and it starts with an empty list.
 */
package com.drarerio.android.delegate;

import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.drarerio.android.R;
import com.drarerio.android.locationautocomplete.LocationSuggestionModel;
import com.drarerio.android.locationautocomplete.LocationSuggestionService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Suggests the places that start with the typed text, from the server's location suggestions.
 */
class LocationAutoCompleteAdapter extends ArrayAdapter<LocationSuggestionModel> {

    LocationAutoCompleteAdapter(UserProfileDelegate delegate) {
        super(delegate.context, R.layout.simple_spinner_item, new ArrayList<>());
    }

    @Override
    public Filter getFilter() {
        // Returns a new Filter on every call. Calling the service synchronously is allowed here
        // because performFiltering runs off the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                FilterResults results = new FilterResults();
                List<LocationSuggestionModel> suggestions = new ArrayList<>();
                // Text of one character or none gets no suggestions; from two characters on, the
                // text is sent as typed.
                if (text != null && text.length() > 1) {
                    try {
                        List<LocationSuggestionModel> found =
                                LocationSuggestionService.suggestLocations(text.toString()).execute().data;
                        if (found != null) {
                            suggestions.addAll(found);
                        }
                    } catch (IOException e) {
                        // no suggestions without the server
                    }
                }
                // Always a list, possibly empty, so a server failure publishes zero results
                // instead of leaving earlier ones.
                results.values = suggestions;
                results.count = suggestions.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence text, FilterResults results) {
                // Clears before adding, so suggestions for earlier text do not linger and an empty
                // result empties the dropdown.
                clear();
                if (results.values != null) {
                    addAll((List<LocationSuggestionModel>) results.values);
                }
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object result) {
                // The display name is the text placed in the field when a suggestion is picked.
                return ((LocationSuggestionModel) result).getDisplayName();
            }
        };
    }
}
