/*
 * Keeps the listing shown in a board panel and sends Volley BoardRequests that add it to or remove
 * it from boards. Every save goes through saveListing, which shares one pending counter among the
 * requests' SavedListeners. The last answer shows the collected messages if the panel is closed
 * and broadcasts the change. onBoardsLoaded is the only path that first makes a board, when the
 * loaded boards have none, and it then saves through the same route.
 */
package com.drarerio.android.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.drarerio.android.DrarerioApplication;
import com.drarerio.android.R;
import com.drarerio.android.activity.LoginActivity;
import com.drarerio.android.loader.BoardLoader;
import com.drarerio.core.sync.CollabSyncService;
import com.drarerio.javacore.api.params.BoardPostParams;
import com.drarerio.javacore.api.request.BoardRequest;
import com.drarerio.javacore.model.SearchListingModel;
import com.drarerio.javacore.model.collaboration.BoardModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of a panel that puts one listing on the user's boards: it keeps the listing, asks a
 * guest to sign in, saves the boards' changes to the server (then syncs them) and tells what was
 * saved once the panel closes. A listing opened when the user has no board yet goes on a new
 * board at once.
 */
public abstract class BaseListingFragment extends Fragment {

    SearchListingModel listingModel;
    final Handler uiHandler = new Handler(Looper.getMainLooper());
    final CollabMessageHandler mCollabMessageHandler = new CollabMessageHandler();
    /** True once the listing went on a board without the user picking one. */
    boolean autoSavedToBoard;
    /** The board made for the listing when the user had none. */
    String autoCreatedBoardId;
    ArrayList<BoardModel> mBoardsToAddProperty;
    ArrayList<BoardModel> mBoardsToRemoveProperty;

    abstract void onFeatureIntroResult(boolean userFinished, int requestCode);

    abstract boolean isPanelActive();

    final void setListingModel(SearchListingModel listingModel) {
        this.listingModel = listingModel;
    }

    final void requestLogin() {
        startActivity(LoginActivity.createIntent(getActivity(), LoginActivity.LoginSource.SAVE_HOME));
    }

    /** Names the listing in the panel's title. */
    final void updatePanelState() {
        // getView must not be null here, so this runs only while the fragment has its view;
        // refreshListing calls it only when the panel is active.
        final TextView title = (TextView) getView().findViewById(R.id.collaboration_select_board);
        // Street number and name are joined with a space and trimmed, so a null number with "Main
        // St" gives "Main St" rather than " Main St". With no listing, the title is cleared.
        title.setText(listingModel == null ? null : getString(R.string.collaboration_select_board_title,
                ((listingModel.getStreetNumber() == null ? "" : listingModel.getStreetNumber()) + " " + listingModel.getDisplayStreetName()).trim()));
    }

    final void refreshListing(SearchListingModel listingModel) {
        setListingModel(listingModel);
        if (isPanelActive()) {
            updatePanelState();
        }
    }

    /**
     * With no board yet (firstBoard null), a board is made for the listing and the listing put on
     * it; the loader loads the boards again once that is synced.
     */
    final void onBoardsLoaded(final BoardLoader loader, final BoardModel firstBoard) {
        // Runs at most once per fragment: a loaded board, an earlier automatic save or a missing
        // listing stops it.
        if (firstBoard != null || autoSavedToBoard || listingModel == null) {
            return;
        }
        // Set before the request goes out, so a second load that arrives before the answer makes
        // no second board.
        autoSavedToBoard = true;
        // The listing is captured now, so a later setListingModel does not change which listing
        // goes on the new board.
        final SearchListingModel listing = listingModel;
        final BoardPostParams board = new BoardPostParams();
        board.setTitle(getString(R.string.collaboration_auto_board_title));
        DrarerioApplication.getRequestQueue().add(BoardRequest.create(board, new Response.Listener<BoardModel>() {
            @Override
            public void onResponse(BoardModel created) {
                autoCreatedBoardId = created.getId();
                List<BoardModel> add = new ArrayList<>();
                add.add(created);
                saveListing(listing, add, new ArrayList<BoardModel>());
            }
        }, null));
    }

    /** Puts the listing on the boards to add and takes it off the boards to remove, on the server. */
    final void saveBoardChanges(List<BoardModel> boardsToAdd, List<BoardModel> boardsToRemove) {
        // Nothing is sent when there is no listing or both lists are empty. The lists are copied,
        // so the caller may change its own afterwards.
        if (listingModel != null && (!boardsToAdd.isEmpty() || !boardsToRemove.isEmpty())) {
            saveListing(listingModel, new ArrayList<>(boardsToAdd), new ArrayList<>(boardsToRemove));
        }
    }

    private void saveListing(final SearchListingModel listing, final List<BoardModel> add, final List<BoardModel> remove) {
        // A one-element array serves as a shared counter that the listeners can change. For
        // example, two boards to add and one to remove start it at 3, and only the third answer
        // brings it to 0.
        final int[] pending = {add.size() + remove.size()};
        for (final BoardModel board : add) {
            DrarerioApplication.getRequestQueue().add(BoardRequest.addHome(board.getId(), listing.getPropertyId(),
                    new SavedListener(listing, pending, getString(R.string.collaboration_saved_to_board, board.getTitle())), null));
        }
        for (final BoardModel board : remove) {
            DrarerioApplication.getRequestQueue().add(BoardRequest.removeHome(board.getId(), listing.getPropertyId(),
                    new SavedListener(listing, pending, getString(R.string.collaboration_removed_from_board, board.getTitle())), null));
        }
    }

    /** Tells the app that the listing's boards changed: it is saved, and the boards sync again. */
    void onListingChanged(String eventName, SearchListingModel listingModel) {
        // The listing travels as an extra under com.drarerio.android.search_listing_model, and
        // LocalBroadcastManager keeps the broadcast inside the app.
        final Intent intent = new Intent(eventName);
        intent.putExtra("com.drarerio.android.search_listing_model", listingModel);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        CollabSyncService.startSyncIfIdle(getActivity());
    }

    /** Collects each answer's message; the last one tells the fragment that the listing changed. */
    private final class SavedListener implements Response.Listener<BoardModel> {
        private final SearchListingModel listing;
        private final int[] pending;
        private final String message;

        SavedListener(SearchListingModel listing, int[] pending, String message) {
            this.listing = listing;
            this.pending = pending;
            this.message = message;
        }

        @Override
        public void onResponse(BoardModel board) {
            mCollabMessageHandler.addMessage(message);
            // Volley delivers answers on the main thread, so the shared counter is decremented
            // without locking. A detached fragment, which has no activity, shows and broadcasts
            // nothing.
            if (--pending[0] == 0 && getActivity() != null) {
                // While the panel is open, the messages stay in the handler instead of being
                // shown.
                if (!isPanelActive()) {
                    mCollabMessageHandler.showMessages(getActivity());
                }
                onListingChanged("com.drarerio.android.intent.property_saved", listing);
            }
        }
    }
}
