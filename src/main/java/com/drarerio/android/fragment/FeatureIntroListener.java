/*
 * Ends the create button's feature intro in a fixed order: the intro view is removed, the
 * preferences record that it was shown, and only then does the fragment receive the outcome.
 */
package com.drarerio.android.fragment;

import com.drarerio.android.ui.FeatureIntroView;

/**
 * The end of the create button's feature intro (request 8015): the intro is dropped and the
 * fragment told whether the user went through it.
 */
class FeatureIntroListener implements FeatureIntroView.Listener {

    private final CollaborationSelectBoardFragment fragment;

    FeatureIntroListener(CollaborationSelectBoardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFeatureIntroFinished(boolean userFinished) {
        CollaborationSelectBoardFragment.clearFeatureIntroView(fragment);
        fragment.prefs.markFeatureIntroShown();
        fragment.onFeatureIntroResult(userFinished, 8015);
    }
}
