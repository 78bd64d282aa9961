/*
 * Builds a single TextView from the mortgage message layout and fills it from the fragment's
 * arguments.
 */
package com.drarerio.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drarerio.android.R;

/**
 * Shows an error: the text under "error_text_extra" in its arguments, else the server error.
 */
public class ErrorFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = (TextView) inflater.inflate(R.layout.fragment_mortgage_message, container, false);
        // A fragment without arguments, or without a string under this key, gets the generic
        // server error; LongFormFragment puts a lender's error text under this key.
        String error = getArguments() == null ? null : getArguments().getString("error_text_extra");
        view.setText(error != null ? error : getString(R.string.server_error));
        return view;
    }
}
