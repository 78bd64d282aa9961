/*
 * Collects, step by step, what is needed to open the board panel for one listing; show then opens
 * the panel or tells the handler. A fragment given to withSelectBoardFragment wins. Otherwise
 * build looks one up by id in the fragment manager, so build must run after withFragmentManager
 * and before show.
 */
package com.drarerio.android.fragment;

import androidx.fragment.app.FragmentManager;

import com.drarerio.android.R;
import com.drarerio.android.ui.BoardSelectCallback;
import com.drarerio.javacore.model.SearchListingModel;

/**
 * A request to open the board panel for a listing: its select-board fragment (the one given, else
 * the one of the fragment manager), the callback that hears of the panel and the handler told
 * when no panel can open.
 */
public class BoardSelectRequest {

    /** Told when the request finds no board panel to open. */
    public interface Handler {
        void onBoardSelectCancelled();
    }

    private final SearchListingModel listingModel;
    private FragmentManager fragmentManager;
    private CollaborationSelectBoardFragment selectBoardFragment;
    private BoardSelectCallback callback;
    private Handler handler;

    public BoardSelectRequest(SearchListingModel listingModel) {
        this.listingModel = listingModel;
    }

    public BoardSelectRequest withFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public BoardSelectRequest withSelectBoardFragment(CollaborationSelectBoardFragment selectBoardFragment) {
        this.selectBoardFragment = selectBoardFragment;
        return this;
    }

    public BoardSelectRequest withCallback(BoardSelectCallback callback) {
        this.callback = callback;
        return this;
    }

    /** Finds the select-board fragment in the fragment manager when none was given. */
    public BoardSelectRequest build() {
        if (selectBoardFragment == null && fragmentManager != null) {
            // The result is null when the manager holds no such fragment, and a fragment of
            // another class under this id fails the cast.
            selectBoardFragment = (CollaborationSelectBoardFragment) fragmentManager.findFragmentById(R.id.collaboration_select_board_fragment);
        }
        return this;
    }

    public BoardSelectRequest withHandler(Handler handler) {
        this.handler = handler;
        return this;
    }

    public void show() {
        // With neither a fragment nor a handler, show does nothing.
        if (selectBoardFragment != null) {
            // The callback is null if withCallback was never called, and it is passed on as it is.
            selectBoardFragment.openForListing(listingModel, callback);
        } else if (handler != null) {
            handler.onBoardSelectCancelled();
        }
    }
}
