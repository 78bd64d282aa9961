/*
 * Opens the board screen to create a new board around the panel's listing, as a result request
 * from the fragment.
 */
package com.drarerio.android.fragment;

import android.view.View;

import com.drarerio.android.activity.ManageBoardActivity;

/**
 * The create button opens a new board for the panel's listing (request 8016); the board screen's
 * answer shows the boards again.
 */
class CreateBoardClickListener implements View.OnClickListener {

    private final CollaborationSelectBoardFragment fragment;

    CreateBoardClickListener(CollaborationSelectBoardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Started through the fragment rather than its activity, so the result comes back to the
        // fragment's onActivityResult with code 8016.
        fragment.startActivityForResult(ManageBoardActivity.createListingBoardIntent(fragment.getActivity(), null,
                fragment.listingModel), 8016);
    }
}
