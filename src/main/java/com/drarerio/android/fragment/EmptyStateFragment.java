/*
 * Shows the fixed long-form-empty text in the shared mortgage message layout.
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
 * Shown when there is no long form to fill in.
 */
public class EmptyStateFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast relies on that layout's root being a TextView, as in ErrorFragment.
        TextView view = (TextView) inflater.inflate(R.layout.fragment_mortgage_message, container, false);
        view.setText(R.string.mortgage_long_form_empty);
        return view;
    }
}
