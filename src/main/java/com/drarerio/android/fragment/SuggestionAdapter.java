/*
 * Backs the location picker's RecyclerView. Row 0 always shows the fragment's mCurrentLocation,
 * and the rows from 1 on show the stored places shifted by one. setSuggestions replaces the places
 * and redraws every row. A click submits the row's text to the fragment, asking for the location
 * permission first when the row is row 0.
 */
package com.drarerio.android.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's rows: first the device's location, then the places suggested for the typed text
 * (or the recent places before anything is typed). A tap searches the row's place.
 */
class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.RowHolder> {

    private final LocationFilterFragment fragment;
    private final List<String> suggestions = new ArrayList<>();

    SuggestionAdapter(LocationFilterFragment fragment) {
        this.fragment = fragment;
    }

    /** Shows these places (recent ones or suggestions alike) after the device's location; null for none. */
    void setSuggestions(List<String> places, boolean recent) {
        // A null list leaves only row 0, as after a failed request.
        suggestions.clear();
        if (places != null) {
            suggestions.addAll(places);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        // Position 3 shows suggestions.get(2), since the first place sits at position 1.
        String place = position == 0 ? fragment.mCurrentLocation : suggestions.get(position - 1);
        holder.text.setText(place);
        holder.itemView.setOnClickListener(v -> {
            if (position == 0) {
                // Row 0 needs the location permission; submitLocation runs in the callback given
                // to the fragment.
                fragment.requestLocationPermission(() -> fragment.submitLocation(place));
            } else {
                fragment.submitLocation(place);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One more than the number of places, for row 0, so the count is at least 1.
        return suggestions.size() + 1;
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView text;

        RowHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(android.R.id.text1);
        }
    }
}
