package com.drarerio.android.srp;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import contract.SearchViewContract;

/**
 * What the search results screen offers to its list and map child fragments.
 */
public interface MainToChildCallbacks {

    /** The layout that local info panels are shown in; null before the view exists. */
    @Nullable
    CoordinatorLayout getCoordinatorLayout();

    /** The screen's header bar controls. */
    SearchViewContract getActivityResultListener();

    /** List and map are shown side by side. */
    boolean isHybridMode();

    /** The app shares the screen with another one (multi-window). */
    boolean isSplitScreen();
}
