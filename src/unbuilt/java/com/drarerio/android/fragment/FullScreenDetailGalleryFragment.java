/*
 * A full-screen image gallery that takes its pages from a DetailGalleryAdapter and can run a
 * shared-element image transition supplied by the host activity. Behavior is split between a
 * gallery delegate chosen in onCreate (auto-play or static), which receives every lifecycle, page,
 * panel and scroll event, and an analytics tracker that logs the same events. setViewPagerAdapter
 * is the only way to load content: it works out the starting page from the transition model and
 * then finishes any pending transition. Panel slide, open and close events also go to the current
 * detail page fragment when it implements PanelStateListener.
 */
package com.drarerio.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarerio.android.DrarerioApplication;
import com.drarerio.android.adapters.DetailGalleryAdapter;
import com.drarerio.android.analytics.AnalyticTracker;
import com.drarerio.android.transition.DetailTransitionModel;
import com.drarerio.android.transition.ImageTransitionHelper;
import com.drarerio.android.transition.TransitionCallback;
import com.drarerio.android.transition.TransitionUrlUtils;
import com.drarerio.android.ui.GalleryView;
import com.drarerio.android.ui.PanelStateListener;
import com.drarerio.android.ui.SlideListener;
import com.drarerio.android.ui.SlideableScrollView;
import com.drarerio.android.ui.VisibilityListener;
import com.drarerio.android.ui.detaillinearlayout.ScrollListener;
import com.drarerio.javacore.model.DetailListingBaseModel;

import java.util.List;

public class FullScreenDetailGalleryFragment extends FullScreenGalleryFragment implements GalleryCallbacks, ScrollListener, PanelStateListener, SlideListener, VisibilityListener {
    /**
     * Gets every attached child fragment and every panel visibility change, then restores panel
     * state in onStart.
     */
    private final PanelRestoreStateDispatcher mPanelRestoreStateDispatcher = new PanelRestoreStateDispatcher();

    DetailGalleryAdapter mDetailGalleryAdapter;
    GalleryDelegate mGalleryDelegate;
    ImageTransitionHelper mImageTransitionHelper;

    private DetailTransitionModel mTransitionModel;

    private AnalyticTracker mAnalyticTracker;

    /**
     * Detail fragment looked up on the first panel slide and cleared when the panel opens or
     * closes, so a slide sequence and its ending reach the same page fragment.
     */
    private Fragment mFragment;

    /**
     * Last selected page, used to skip repeated page-change tracking and as the position for panel
     * content.
     */
    private int mCurrentPosition = 0;

    private TransitionCallback mOnTransitionCallback = new TransitionCallbackAdapter(this);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        FragmentActivity activity = getActivity();
        // The host must implement HostActivity; the transition model is taken only when the host
        // reports transitions enabled, otherwise it stays null and every transition path is
        // skipped.
        if (!(activity instanceof HostActivity)) {
            throw new IllegalArgumentException("Please make sure Activity implements " + HostActivity.class.getCanonicalName());
        }

        HostActivity host = (HostActivity) activity;
        if (host.isTransitionEnabled(activity)) {
            mTransitionModel = host.getTransitionModel();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAnalyticTracker = new AnalyticTracker(this);
        mImageTransitionHelper = new ImageTransitionHelper(getActivity());

        // Auto-play is used only on non-tablet screens when PlaybackSettings allows it; all other
        // cases use the static delegate.
        final boolean useAutoPlayTransition = !DrarerioApplication.isTablet(getResources()) && new PlaybackSettings().mShouldAutoPlay;
        mGalleryDelegate = useAutoPlayTransition ? new AutoPlayGalleryDelegate(this) : new StaticGalleryDelegate(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        final View fragmentView = super.onCreateView(inflater, container, savedInstanceState);
        final ViewGroup contentView = (ViewGroup) fragmentView;

        // mViewPager must have been created by the superclass view, since paging and transitions
        // rely on it.
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager is not initialized");
        }

        // A transition needs transitions enabled, a model, an image URL and a transition name; if
        // any is missing the gallery appears without one.
        if (!isTransitionDisabled() && mTransitionModel != null && !TextUtils.isEmpty(mTransitionModel.imageUrl)) {
            if (!TextUtils.isEmpty(mTransitionModel.transitionName)) {
                // This fragment's callback is set first, and a parent fragment that implements
                // TransitionCallback is then passed as well.
                mImageTransitionHelper.setTransitionCallback(mOnTransitionCallback);
                if (getParentFragment() instanceof TransitionCallback) {
                    mImageTransitionHelper.setTransitionCallback((TransitionCallback) getParentFragment());
                }
                mImageTransitionHelper.setupTransition(contentView, mTransitionModel.transitionName, mTransitionModel.imageUrl);
            }
        }

        return fragmentView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The delegate builds its views only after the superclass has finished setting up the
        // view.
        mGalleryDelegate.initView((ViewGroup) view);
    }

    @Override
    public void onAttachFragment(final Fragment fragment) {
        super.onAttachFragment(fragment);

        mPanelRestoreStateDispatcher.attachFragment(fragment);
    }

    @Override
    public void onStart() {
        super.onStart();

        mGalleryDelegate.onStart();
        // Panel state is restored after the delegate has started, so the delegate exists in its
        // started state when panels are restored.
        mPanelRestoreStateDispatcher.restoreState();
    }

    @Override
    public void onResume() {
        super.onResume();

        mAnalyticTracker.start(this);
        mGalleryDelegate.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        mAnalyticTracker.stop();
        mGalleryDelegate.onPause();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        mGalleryDelegate.saveState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();

        mGalleryDelegate.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mImageTransitionHelper.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mAnalyticTracker.release();
        mGalleryDelegate.onDestroy();
    }

    final Fragment getCurrentDetailFragment() {
        // Returns null when no adapter is set yet or the adapter has no pages.
        if (mDetailGalleryAdapter == null || mDetailGalleryAdapter.getCount() == 0) {
            return null;
        }

        return mDetailGalleryAdapter.getFragment(mViewPager.getCurrentItem());
    }

    @Override
    public final void setModelWithImageList(final DetailListingBaseModel model, final List<String> imageList, final int selectedIndex) {
        // Content is loaded only through setViewPagerAdapter, so both inherited setters throw.
        throw new UnsupportedOperationException("Please use setViewPagerAdapter()");
    }

    @Override
    public final void setModelWithImageIndex(final DetailListingBaseModel model, final int selectedIndex) {
        throw new UnsupportedOperationException("Please use setViewPagerAdapter()");
    }

    public final void setViewPagerAdapter(final DetailGalleryAdapter adapter) {
        mDetailGalleryAdapter = adapter;

        // The start index stays 0 when transitions are disabled or no transition model or pictures
        // exist.
        int selectedIndex = 0;
        if (!isTransitionDisabled()) {
            final List<String> pictureList = adapter.getModel().getPictureList();

            if (mTransitionModel != null && pictureList != null && !pictureList.isEmpty()) {
                final int transitionIndex = mTransitionModel.position;
                selectedIndex = transitionIndex;
                // A position past the end is clamped: with 5 pictures and a transition position of
                // 7 the gallery opens on index 4.
                if (selectedIndex >= pictureList.size()) {
                    selectedIndex = pictureList.size() - 1;
                } else {
                    // If the picture at the transition position isn't the transition image, look for it elsewhere in the list
                    final String transitionUrl = TransitionUrlUtils.normalizeUrl(mTransitionModel.imageUrl);
                    if (transitionUrl != null && !TransitionUrlUtils.isSameImage(transitionUrl, TransitionUrlUtils.normalizeUrl(pictureList.get(transitionIndex)))) {
                        final int size = pictureList.size();
                        // Example: the transition position is 2 but picture 2 is another image and
                        // picture 3 matches, so index 3 is chosen; with no match it stays 2.
                        for (int i = 0; i < size; i++) {
                            if (i != transitionIndex && TransitionUrlUtils.isSameImage(transitionUrl, TransitionUrlUtils.normalizeUrl(pictureList.get(i)))) {
                                selectedIndex = i;
                                break;
                            }
                        }
                    }
                }
            }

            // Only a non-zero index is converted by the adapter; index 0 is used as is.
            if (selectedIndex > 0) {
                selectedIndex = adapter.getAdjustedIndex(selectedIndex);
            }
        }

        // The transition image URL goes to the adapter and delegate even when transitions are
        // disabled, as long as a model exists.
        final String transitionImageUrl = mTransitionModel != null ? mTransitionModel.imageUrl : null;
        adapter.setCurrentPosition(selectedIndex);
        adapter.setImageUrl(transitionImageUrl);
        setAdapterWithPosition(adapter, selectedIndex);
        mGalleryDelegate.setAdapter(mDetailGalleryAdapter, transitionImageUrl, selectedIndex);
        mAnalyticTracker.trackPageCount(adapter.getCount());
        mAnalyticTracker.trackPosition(selectedIndex);
        mAnalyticTracker.trackListing(adapter.getModel());

        // The delegate prepares only after the adapter and start page are set, and the helper
        // finishes the pending transition after that.
        if (mImageTransitionHelper.hasPendingTransition()) {
            mGalleryDelegate.prepareTransition();
            mImageTransitionHelper.finishTransition();
        }
    }

    @Override
    public void onPageSelected(final int position) {
        super.onPageSelected(position);

        // Page changes are tracked only when the page differs from the last one, but the delegate
        // is told on every selection.
        if (mCurrentPosition != position) {
            mAnalyticTracker.trackPageChange(position);
            mCurrentPosition = position;
        }

        mGalleryDelegate.onPageChanged(position);
    }

    @Override
    public final void addPageListener(final android.support.v4.view.da listener) {
        mGalleryDelegate.addPageListener(listener);
    }

    @Override
    public final boolean isGalleryLocked() {
        return mGalleryDelegate.isGalleryLocked();
    }

    @Override
    public final boolean isGalleryExpanded() {
        return mGalleryDelegate.isGalleryExpanded();
    }

    @Override
    public final void collapseGallery() {
        mGalleryDelegate.collapseGallery();
    }

    @Override
    public final void setPanelOffset(final float offset) {
        mGalleryDelegate.setPanelOffset(offset);
    }

    public final boolean hasValidCurrentImage() {
        final int position = mViewPager.getCurrentItem();
        return mDetailGalleryAdapter != null ? mDetailGalleryAdapter.isImageValid(position) : false;
    }

    public final void scrollToPreviousPage() {
        final int currentPage = mViewPager.getCurrentItem();
        // Moves back by the adapter's page step and stops at 0: from page 5 with a step of 2 it
        // goes to 3, from page 1 to 0, and from page 0 it does not move.
        final int previousPageIndex = Math.max(0, mViewPager.getCurrentItem() - mDetailGalleryAdapter.getPageStep());
        if (previousPageIndex < currentPage) {
            mViewPager.setCurrentItem(previousPageIndex, true);
        }
    }

    @Override
    public final void goBack() {
        getActivity().onBackPressed();
    }

    @Override
    public final void onPanelVisibilityChanged(final View panelView, final boolean visible) {
        mGalleryDelegate.onPanelVisibilityChanged(panelView, visible);

        mPanelRestoreStateDispatcher.onPanelVisibilityChanged(panelView, visible);
        mAnalyticTracker.trackPanelVisibility(panelView, visible);
    }

    @Override
    public final void onPanelSlide(final View panelView, final float slideOffset) {
        // Any panel slide ends a running image transition before the delegate reacts.
        mImageTransitionHelper.finishTransition();
        mGalleryDelegate.onPanelSlide(panelView, slideOffset);

        if (mFragment == null) {
            // Looked up once per slide sequence and reused until the panel opens or closes.
            mFragment = getCurrentDetailFragment();
        }

        if (mFragment != null && mFragment instanceof PanelStateListener) {
            ((PanelStateListener) mFragment).onPanelSlide(panelView, slideOffset);
        }

        mAnalyticTracker.trackPanelSlide(panelView, slideOffset);
    }

    @Override
    public final void onPanelOpened(final View panelView) {
        mGalleryDelegate.onPanelOpened(panelView);

        if (mFragment != null && mFragment instanceof PanelStateListener) {
            ((PanelStateListener) mFragment).onPanelOpened(panelView);
        }

        if (mFragment instanceof PanelContent) {
            // Uses the current page as both position arguments, with content taken from the
            // fragment cached during the slide.
            setPanelContent(mCurrentPosition, mCurrentPosition, ((PanelContent) mFragment).getPanelContent());
        }
        mFragment = null;

        mAnalyticTracker.trackPanelOpened(panelView);
    }

    @Override
    public final void onPanelClosed(final View panelView) {
        mGalleryDelegate.onPanelClosed(panelView);

        if (mFragment != null && mFragment instanceof PanelStateListener) {
            ((PanelStateListener) mFragment).onPanelClosed(panelView);
        }
        mFragment = null;

        mAnalyticTracker.trackPanelClosed(panelView);
    }

    public final GalleryView getGalleryView() {
        return mGalleryDelegate.getGalleryView();
    }

    @Override
    public final void onScrollStateChanged(final SlideableScrollView scrollView, final int oldY, final int newY, final boolean isTouchEvent) {
        mGalleryDelegate.onScrollStateChanged(scrollView, oldY, newY, isTouchEvent);
    }

    @Override
    public final void onChildScrolled(final View scrollingChild, final int oldY, final int newY) {
        final Fragment detailFragment = getCurrentDetailFragment();
        if (detailFragment != null && detailFragment instanceof ScrollListener) {
            ((ScrollListener) detailFragment).onChildScrolled(scrollingChild, oldY, newY);
        }
    }

    public final boolean isTransitionReady() {
        // Ready only while the helper reports a running transition, transitions are enabled, and
        // both a transition model and an adapter are set.
        return mImageTransitionHelper.isTransitionRunning() && !isTransitionDisabled() && mTransitionModel != null && mDetailGalleryAdapter != null;
    }

    public final void resetTransition() {
        // The helper's transition is cleared before the delegate releases the view registered
        // under the transition name.
        mImageTransitionHelper.clearTransition();
        mGalleryDelegate.releaseTransition(mTransitionModel.transitionName);
    }
}
