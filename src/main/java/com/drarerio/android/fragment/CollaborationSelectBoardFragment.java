/*
 * Drives a sliding-up panel that lets a logged-in user add a listing to, or remove it from, their
 * collaboration boards. openForListing stores the listing and expands the panel, or asks for a
 * login first. The first expansion starts a BoardLoader, and onLoadFinished fills a horizontal
 * RecyclerView, showing either an empty-state message or a one-time feature intro. mActionCache
 * lists board indices and favoritedPropertyCache holds a favorite flag per index. Each collapse
 * turns these into add and remove lists for saveBoardChanges. onActivityCreated must find the
 * panel layout before onResume, the back handler or the panel methods run.
 */
package com.drarerio.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarerio.android.R;
import com.drarerio.android.DrarerioApplication;
import com.drarerio.android.activity.ManageBoardActivity;
import com.drarerio.android.loader.BoardLoadResult;
import com.drarerio.android.loader.BoardLoader;
import com.drarerio.android.ui.BoardSelectCallback;
import com.drarerio.android.ui.FeatureIntroBuilder;
import com.drarerio.android.ui.FeatureIntroView;
import com.drarerio.android.ui.SlidingUpPanelLayout;
import com.drarerio.android.ui.drawable.FabIconDrawable;
import com.drarerio.android.ui.fab.DrarerioFloatingActionButton;
import com.drarerio.android.view.helper.LinearLayoutManagerWrapper;
import com.drarerio.core.preferences.FeatureIntroPrefs;
import com.drarerio.core.sync.CollabSyncService;
import com.drarerio.core.user.UserSession;
import com.drarerio.javacore.model.SearchListingModel;
import com.drarerio.javacore.model.collaboration.BoardModel;

import java.util.ArrayList;

public class CollaborationSelectBoardFragment extends BaseListingFragment implements LoaderManager.LoaderCallbacks<BoardLoadResult> {

    private static final String BUNDLE_LISTING_MODEL = "com.drarerio.android.bundle.board_property";
    /**
     * Passed to BoardLoader as its item limit when onCreateLoader builds the loader.
     */
    private static final int BOARD_ITEM_LIMIT_COUNT = 15;
    /**
     * Identifies the board loader to LoaderManager; initLoader with the same id returns an
     * existing loader instead of creating a new one.
     */
    private static final int LOADER_ID = 0x1010;

    // UI
    private FrameLayout slidingPanel;
    private View progressBar;
    private TextView selectBoardView;
    RecyclerView boardRecyclerView;
    DrarerioFloatingActionButton buttonCreateBoard;
    TextView emptyMessageView;
    FeatureIntroView featureIntroView;

    // Data
    BoardLoader boardLoader;
    BoardSelectCallback oneTimePanelSlideListener;
    private BoardAdapter mBoardAdapter;

    // State tracking vars
    private boolean firstExpand = true;
    /**
     * Favorite flag per board adapter index. In commitBoardChanges, true sends that board to the
     * remove list, false sends it to the add list, and an index with no entry is skipped.
     */
    SparseArray<Boolean> favoritedPropertyCache = new SparseArray<>();
    /**
     * Board indices to consider on the next commit. The list is cleared after each commit and
     * whenever the listing changes, because indices recorded for an earlier listing no longer
     * apply.
     */
    ArrayList<Integer> mActionCache = new ArrayList<>();
    FeatureIntroPrefs prefs;
    /**
     * Set by openForListing and expandPanel, cleared by collapsePanel; onLoadFinished reports
     * boards to the base class only while it is true.
     */
    private boolean isSlidePanelActive;
    private View buttonDone;

    /**
     * Distance the create button moves at a slide offset of 1; onPanelSlide scales it linearly by
     * the offset.
     */
    int buttonCreateTranslationY;
    SlidingUpPanelLayout mSlidingUpPanelLayout;

    private BroadcastReceiver mLocalReceiver = new BoardLocalReceiver(this);
    View.OnClickListener onItemClickListener = new BoardItemClickListener(this);

    // Helpers used by the panel's listener and runnable classes.
    static void setHeartIcon(ImageView view, boolean favorited) {
        view.setImageResource(favorited ? R.drawable.btn_heart_favorite : R.drawable.btn_heart_normal);
    }

    /**
     * Clears the fragment's one-time slide callback and always returns null.
     */
    static BoardSelectCallback clearOneTimePanelSlideListener(CollaborationSelectBoardFragment fragment) {
        fragment.oneTimePanelSlideListener = null;
        return null;
    }

    static FeatureIntroView clearFeatureIntroView(CollaborationSelectBoardFragment fragment) {
        fragment.featureIntroView = null;
        return null;
    }

    static void clearActionCache(CollaborationSelectBoardFragment fragment) {
        fragment.mActionCache.clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new FeatureIntroPrefs(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        slidingPanel = (FrameLayout) inflater.inflate(R.layout.collaboration_select_board_panel, container, false);

        selectBoardView = (TextView) slidingPanel.findViewById(R.id.collaboration_select_board);
        // The title stays unclickable until expandPanel enables it; collapsePanel disables it
        // again.
        selectBoardView.setClickable(false);

        buttonCreateBoard = (DrarerioFloatingActionButton) slidingPanel.findViewById(R.id.fragment_collab_board_select_create_new_board);
        buttonCreateBoard.setIcon(new FabIconDrawable(getResources()));
        buttonCreateBoard.setOnClickListener(new CreateBoardClickListener(this));
        buttonCreateBoard.addOnLayoutChangeListener(new CreateBoardLayoutListener(this));

        buttonDone = slidingPanel.findViewById(R.id.fragment_collab_board_select_done);
        buttonDone.setEnabled(true);
        buttonDone.setOnClickListener(new DoneClickListener(this));

        boardRecyclerView = (RecyclerView) slidingPanel.findViewById(R.id.fragment_collab_board_select_recyclerview);
        boardRecyclerView.setItemViewCacheSize(getResources().getInteger(R.integer.recyclerview_item_cache_size));

        boardRecyclerView.setHasFixedSize(true);

        final LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(getActivity());
        // horizontal orientation
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        boardRecyclerView.setLayoutManager(layoutManager);

        mBoardAdapter = new BoardAdapter(this);
        boardRecyclerView.setAdapter(mBoardAdapter);

        progressBar = slidingPanel.findViewById(R.id.collaboration_select_board_progress_bar);

        return slidingPanel;
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Focusable in touch mode so that requestFocus in expandPanel and onResume can focus the
        // panel, which lets its key listener receive key events.
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(new KeyListener(this));
        view.setOnFocusChangeListener(new FocusListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.drarerio.android.intent.deselect_property");
        filter.addAction("com.drarerio.android.logoutReceiverIntent");
        filter.addAction("com.drarerio.android.intent.property_saved_to_db");
        filter.addAction(CollabSyncService.ACTION_SYNC_SUCCESS);
        // Registered in onStart and unregistered in onStop, so these broadcasts are handled only
        // while the fragment is started.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mLocalReceiver, filter);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Skips the lookup when attachSlidingPanel has already been given a layout.
        if (mSlidingUpPanelLayout == null) {
            final SlidingUpPanelLayout panelLayout = (SlidingUpPanelLayout) getActivity().findViewById(R.id.collaboration_sliding_up_layout);
            if (panelLayout == null) {
                // Fails at once, because onResume, onDestroyView and the panel methods use the
                // layout without a null check.
                throw new IllegalStateException("Activity must have SlidingUpPaneLayout, and this is the secondchild layout");
            }
            attachSlidingPanel(panelLayout);
        }
    }

    public final void attachSlidingPanel(SlidingUpPanelLayout panelLayout) {
        mSlidingUpPanelLayout = panelLayout;
        // Sliding stays off until expandPanel enables it, and collapsePanel turns it off again.
        mSlidingUpPanelLayout.setSlidingEnabled(false);
        final PanelSlideListener panelSlideListener = new PanelSlideListener(this);
        mSlidingUpPanelLayout.setPanelSlideListener(panelSlideListener);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        switch (requestCode) {
            case 8016:

                if (resultCode == ManageBoardActivity.RESULT_PROPERTY_SAVED) {
                    // After a board is saved in ManageBoardActivity, the board runnable is posted
                    // with a 250 ms delay and the panel runnable with a 500 ms delay, so the board
                    // step comes first.
                    uiHandler.postDelayed(new ShowBoardRunnable(this), 250);
                    uiHandler.postDelayed(new ShowPanelRunnable(this), 500);
                }

                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved when no listing has been opened yet.
        if (listingModel != null) {
            outState.putParcelable(BUNDLE_LISTING_MODEL, listingModel);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null until the first expansion starts the loader. After that, a content change makes the
        // loader load the boards again.
        if (boardLoader != null) {
            boardLoader.onContentChanged();
        }

        // If the session ended while the fragment was away, an open panel is collapsed. Otherwise
        // the panel takes focus again and the current listing is refreshed.
        if (mSlidingUpPanelLayout.isPanelExpanded()) {
            if (!UserSession.getInstance().isLoggedIn()) {
                mSlidingUpPanelLayout.collapsePanel();
            } else {
                getView().requestFocus();
                refreshListing(listingModel);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mLocalReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches this fragment's listener, because the layout belongs to the activity and
        // outlives this view.
        mSlidingUpPanelLayout.setPanelSlideListener(null);
    }

    final void openForListing(SearchListingModel listingModel, BoardSelectCallback onboardingCallback) {
        // A null listing leaves the panel and all state unchanged.
        if (listingModel == null) return;
        // Kept so the code below can tell whether a different listing object is being opened; the
        // comparison is by reference, not equals.
        final SearchListingModel previousListing = this.listingModel;
        setListingModel(listingModel); // save listing model

        oneTimePanelSlideListener = onboardingCallback;
        // Cleared on every opening; commitBoardChanges opens an auto-created board only while this
        // flag is true.
        autoSavedToBoard = false;
        isSlidePanelActive = true;

        // Throw all cached messages away because we're opening the panel again
        mCollabMessageHandler.clearMessages();

        // Logged-out users have to log in first
        if (!UserSession.getInstance().isLoggedIn()) {
            requestLogin();
        } else {
            updatePanelState();
            // After the first expansion the loader already holds boards, so they are reported
            // again at once. On the first opening firstExpand is still true and nothing is
            // reported here.
            boolean refresh = !firstExpand;

            if (refresh) {
                // A different listing object clears the adapter's selection; reopening the same
                // object keeps the selection.
                if (previousListing != this.listingModel) {
                    mBoardAdapter.resetSelection();
                }
                // Reports the first board, or null when the adapter is empty.
                onBoardsLoaded(boardLoader, mBoardAdapter.getBoardCount() > 0 ? mBoardAdapter.getBoard(0) : null);
            }

            mSlidingUpPanelLayout.expandPanel();
        }
    }

    @Override
    final void onFeatureIntroResult(boolean userFinished, int requestCode) {
        // Only a finished intro with request code 8015 schedules the follow-up runnable, 250 ms
        // later.
        if (userFinished && requestCode == 8015) {
            uiHandler.postDelayed(new FeatureIntroRunnable(this), 250);
        }
    }

    @Override
    final boolean isPanelActive() {
        return isSlidePanelActive;
    }

    /**
     * Handles back button presses while the panel or its feature intro is shown.
     *
     * @return true if this fragment handled the back press event.
     */
    final boolean handleBackPress() {
        // An open feature intro is removed before the panel is considered, so one back press
        // dismisses only the intro and leaves the panel expanded.
        if (featureIntroView != null) {
            final FeatureIntroView introView = featureIntroView;
            final ViewParent parent = introView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(introView);
            }
            featureIntroView = null;
            return true;
        } else if (mSlidingUpPanelLayout.isPanelExpanded()) {
            mSlidingUpPanelLayout.collapsePanel();
            return true;
        }
        return false;
    }

    /**
     * Moves the create button by slideOffset times buttonCreateTranslationY and fades the empty
     * message to 1 minus slideOffset. For example, an offset of 0.25 with a translation of 200 px
     * moves the button 50 px and leaves the message at alpha 0.75.
     */
    protected final void onPanelSlide(float slideOffset) {

        // Hardware layers keep the slide animation smooth; the button's layer is
        // removed again once the panel is expanded.
        if (buttonCreateBoard.getVisibility() == View.INVISIBLE) {
            buttonCreateBoard.setVisibility(View.VISIBLE);
        }
        if (buttonCreateBoard.getLayerType() != View.LAYER_TYPE_HARDWARE) {
            buttonCreateBoard.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        buttonCreateBoard.setTranslationY(slideOffset * buttonCreateTranslationY);
        if (emptyMessageView != null) {
            if (emptyMessageView.getLayerType() != View.LAYER_TYPE_HARDWARE) {
                emptyMessageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            // Alpha runs opposite to the offset: an offset of 0 gives a fully opaque message, and
            // an offset of 1 a fully transparent one.
            emptyMessageView.setAlpha(-slideOffset + 1.0f);
        }
    }

    protected final void collapsePanel() {
        // Each collapse first commits the cached board changes, then marks the panel inactive and
        // disables sliding and the title.
        commitBoardChanges();
        isSlidePanelActive = false;
        mSlidingUpPanelLayout.setSlidingEnabled(false);
        selectBoardView.setClickable(false);

        final View view = getView();
        if (view.hasFocus()) {
            view.clearFocus();
        }
        // Messages gathered while the panel was open are shown only after it collapses;
        // openForListing discards any left over from before.
        if (mCollabMessageHandler.hasMessages()) {
            mCollabMessageHandler.showMessages(getActivity());
        }

    }

    protected final void expandPanel() {
        isSlidePanelActive = true;
        getView().requestFocus();
        selectBoardView.setClickable(true);
        mSlidingUpPanelLayout.setSlidingEnabled(true);

        // See onPanelSlide for information about when to set the Layer Type
        buttonCreateBoard.setLayerType(View.LAYER_TYPE_NONE, null);

        // fetch boards first time panel is expanded
        if (firstExpand) {
            // The progress bar stays visible until onLoadFinished hides it.
            progressBar.setVisibility(View.VISIBLE);
            // Runs once per fragment instance, because firstExpand is cleared right after. Later
            // reloads come from onContentChanged.
            boardLoader = (BoardLoader) LoaderManager.getInstance(this).initLoader(LOADER_ID, null, this);
            firstExpand = false;
        }
    }

    @Override
    public final Loader<BoardLoadResult> onCreateLoader(final int id, final Bundle args) {
        return new BoardLoader(getActivity(), BOARD_ITEM_LIMIT_COUNT);
    }

    @Override
    public final void onLoadFinished(final Loader<BoardLoadResult> loader, final BoardLoadResult data) {

        if (progressBar.isShown()) {
            progressBar.setVisibility(View.GONE);
        }

        // Status 1 appends the new boards to those already shown; any other status replaces the
        // whole list.
        switch (data.getStatus()) {
            case 1:
                mBoardAdapter.addBoards(data.getBoards());
                break;

            default:
                mBoardAdapter.setBoards(data.getBoards());
                break;
        }

        if (mBoardAdapter.getBoardCount() == 0) {
            if (emptyMessageView == null) {
                final FrameLayout panel = slidingPanel;
                final LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
                emptyMessageView = (TextView) layoutInflater.inflate(R.layout.feature_intro, panel, false);
                final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                emptyMessageView.setText(R.string.collaboration_pdp_ftux_create_board);
                emptyMessageView.setClickable(false);
                emptyMessageView.setFocusable(false);
                panel.addView(emptyMessageView, params);
                emptyMessageView.post(new EmptyMessageRunnable(this, panel));
                // Records the intro as shown in FeatureIntroPrefs, the same preferences checked
                // further down before a feature intro is built.
                prefs.markFeatureIntroShown();
            }
            // INVISIBLE rather than GONE keeps the list's space in the panel layout.
            boardRecyclerView.setVisibility(View.INVISIBLE);
        } else {
            boardRecyclerView.setVisibility(View.VISIBLE);
            if (emptyMessageView != null) {
                slidingPanel.removeView(emptyMessageView);
                emptyMessageView = null;
            }
            // Shows the non-dismissible intro, anchored on the create button, only when the
            // preferences say it has not been shown.
            if (!prefs.hasShownFeatureIntro()) {
                featureIntroView = new FeatureIntroBuilder(getActivity())
                        .applyDefaults()
                        .anchor(buttonCreateBoard)
                        .applyAnchorStyle()
                        .setDismissible(false)
                        .applyOverlay()
                        .setListener(new FeatureIntroListener(this))
                        .show();
            }
        }

        // Boards are passed to the base class only while the panel is active; updatePanelState
        // runs in either case.
        if (isSlidePanelActive) {
            onBoardsLoaded(boardLoader, mBoardAdapter.getBoardCount() > 0 ? mBoardAdapter.getBoard(0) : null);
        }
        updatePanelState();
    }

    @Override
    public final void onLoaderReset(final Loader<BoardLoadResult> loader) {
        mBoardAdapter.setBoards(null);
    }

    final void commitBoardChanges() {

        // reuse the arrays, only their contents change
        if (mBoardsToAddProperty == null) {
            mBoardsToAddProperty = new ArrayList<>();
        } else {
            mBoardsToAddProperty.clear();
        }
        if (mBoardsToRemoveProperty == null) {
            mBoardsToRemoveProperty = new ArrayList<>();
        } else {
            mBoardsToRemoveProperty.clear();
        }

        // Look up each touched board by its index and sort it into the add or remove list
        // depending on whether the property was a favorite on it.
        for (Integer cachedIndex : mActionCache) {
            final Boolean isFavorite = favoritedPropertyCache.get(cachedIndex);
            if (isFavorite != null) {
                final BoardModel matchingBoard = mBoardAdapter.getBoard(cachedIndex);
                if (isFavorite) {
                    mBoardsToRemoveProperty.add(matchingBoard);
                } else {
                    mBoardsToAddProperty.add(matchingBoard);
                }
            }
        }

        saveBoardChanges(mBoardsToAddProperty, mBoardsToRemoveProperty);

        // Clearing here means each touched index is committed only once; favoritedPropertyCache
        // keeps its flags.
        mActionCache.clear();

        // Nothing else changed: show the board that was created automatically.
        if (autoSavedToBoard && mBoardsToAddProperty.isEmpty() && mBoardsToRemoveProperty.isEmpty() && !TextUtils.isEmpty(autoCreatedBoardId)) {
            Intent intent = ManageBoardActivity.createAutoCreateIntent(getActivity(), autoCreatedBoardId);
            startActivity(intent);
            // The id is cleared after the board is opened, so the same auto-created board is not
            // opened again.
            autoCreatedBoardId = null;
        }
    }

    @Override
    final void onListingChanged(String eventName, SearchListingModel listingModel) {
        super.onListingChanged(eventName, listingModel);

        // Makes an existing loader load the boards again, so their state matches the changed
        // listing.
        if (boardLoader != null) {
            boardLoader.onContentChanged();
        }
        // The listing is saved on a separate thread instead of the UI thread.
        new ListingSaveThread(listingModel).start();

        // clear the look ups because they were associated with a prior listing
        mActionCache.clear();
    }

    /**
     * Scrolls the container so the child at itemIndex ends no lower than its height plus
     * yCorrection, then builds a ScrollHighlightCallback for that child. Returns null when
     * itemIndex is not a current child index. dyBottom is the room left below the child: with a
     * height of 800, a yCorrection of -100 and a child bottom of 750 it is -50, so the container
     * scrolls by 50 and dyBottom becomes 0.
     */
    public static BoardSelectCallback createScrollHighlight(ViewGroup viewGroup, int itemIndex, int yCorrection) {
        final BoardSelectCallback change;
        if (itemIndex >= 0 && itemIndex < viewGroup.getChildCount()) {
            final View child = viewGroup.getChildAt(itemIndex);
            // Half the floating action button size in pixels, passed on to the callback.
            final int buttonHalfHeight = DrarerioApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.float_action_button_size_half_positive);
            final int dyTop = 0;
            int dyBottom = dyTop + viewGroup.getHeight() + yCorrection - child.getBottom();

            if (dyBottom < 0) {
                // ListView receives the distance and a 10 ms duration. RecyclerView receives dx
                // then dy, so dyTop of 0 is the horizontal part and the offset is vertical.
                final int offset = 0 - dyBottom;
                if (viewGroup instanceof ListView) {
                    ((ListView) viewGroup).smoothScrollBy(offset, 10);
                } else if (viewGroup instanceof RecyclerView) {
                    ((RecyclerView) viewGroup).smoothScrollBy(dyTop, offset);
                }
                dyBottom = 0;
            }
            // The child's layer type from before the switch to hardware is handed to the callback,
            // together with the remaining gap.
            final int originalLayerType = child.getLayerType();
            child.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            change = new ScrollHighlightCallback(viewGroup, buttonHalfHeight, dyBottom, originalLayerType);
        } else {
            change = null;
        }
        return change;
    }
}
