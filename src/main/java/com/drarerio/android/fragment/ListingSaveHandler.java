/*
 * Forwards a save tap on a discover grid home to the host activity's board selector.
 */
package com.drarerio.android.fragment;

import com.drarerio.android.activity.base.BoardSelectListener;
import com.drarerio.android.view.helper.ListingSaveActionListener;
import com.drarerio.javacore.model.SearchListingModel;

/**
 * A home of the discover grid saved: the host screen opens its board panel for it.
 */
class ListingSaveHandler implements ListingSaveActionListener {

    private final DiscoverListFragment fragment;

    ListingSaveHandler(DiscoverListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSaveAction(SearchListingModel listing) {
        // A host that doesn't implement BoardSelectListener gets nothing, so the tap has no effect
        // there.
        if (fragment.getActivity() instanceof BoardSelectListener) {
            ((BoardSelectListener) fragment.getActivity()).showBoardSelector(listing, null);
        }
    }
}
