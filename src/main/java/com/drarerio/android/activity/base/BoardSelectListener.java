/*
 * Implemented by screens that can show a board picker for a listing. The callback receives the
 * outcome, and handleCancel lets a screen deal with a picker that could not open.
 */
package com.drarerio.android.activity.base;

import com.drarerio.android.ui.BoardSelectCallback;
import com.drarerio.javacore.model.SearchListingModel;

/**
 * A screen that opens the board panel for a listing.
 */
public interface BoardSelectListener {

    void showBoardSelector(SearchListingModel searchListingModel, BoardSelectCallback callback);

    /** No board panel could open; true when the screen handled it. */
    default boolean handleCancel() {
        return false;
    }
}
