/*
 * Opens the filter screen when its view is clicked.
 */
package com.drarerio.android.fragment;

import android.content.Intent;
import android.view.View;

import com.drarerio.android.activity.FilterActivity;

class SearchListFilterClickListener implements View.OnClickListener {

    final SearchListFragment fragment;

    SearchListFilterClickListener(final SearchListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        Intent intent = new Intent(fragment.getActivity(), FilterActivity.class);
        // Reorder-to-front brings an existing filter activity in the task forward instead of
        // starting a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        fragment.startActivity(intent);
    }
}
