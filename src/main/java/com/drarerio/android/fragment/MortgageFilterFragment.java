/*
 * The saved filter is read from the shared preferences into the controls. Apply writes them back,
 * sets RESULT_OK and finishes the activity.
 */
package com.drarerio.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.drarerio.android.R;

import java.util.Arrays;

/**
 * The quote filter: the sort, the loan type, the most points and whether FHA loans show. Apply
 * stores them in "mortgage_filter_prefs", which the quote list reads when it comes back.
 */
public class MortgageFilterFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.mortgage_filter_fragment, container, false);
        final SharedPreferences prefs = requireContext().getSharedPreferences("mortgage_filter_prefs", Context.MODE_PRIVATE);
        final Spinner sort = view.findViewById(R.id.filter_sort);
        final Spinner loanType = view.findViewById(R.id.filter_loan_type);
        final Spinner points = view.findViewById(R.id.filter_points);
        final CheckBox fha = view.findViewById(R.id.filter_fha);
        final String[] loanTypes = getResources().getStringArray(R.array.mortgage_loan_types);
        // Defaults when nothing is stored: sort position 0, points position 3, FHA checked, and
        // the loan type's first entry.
        sort.setSelection(prefs.getInt("sort_pref", 0));
        // The loan type is stored by its text, not its position; indexOf gives -1 for "" or for
        // text no longer in the array, and max turns that into position 0.
        loanType.setSelection(Math.max(0, Arrays.asList(loanTypes).indexOf(prefs.getString("loan_type_filter_pref", ""))));
        points.setSelection(prefs.getInt("point_filter_pref", 3));
        fha.setChecked(prefs.getBoolean("fha_filter_pref", true));
        view.findViewById(R.id.filter_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int type = loanType.getSelectedItemPosition();
                // Position 0 is stored as "", which on reopening reads back as position 0 through
                // the max above.
                prefs.edit().putInt("sort_pref", sort.getSelectedItemPosition())
                        .putString("loan_type_filter_pref", type == 0 ? "" : loanTypes[type])
                        .putInt("point_filter_pref", points.getSelectedItemPosition())
                        .putBoolean("fha_filter_pref", fha.isChecked())
                        .commit();
                requireActivity().setResult(Activity.RESULT_OK);
                requireActivity().finish();
            }
        });
        return view;
    }
}
