/*
 * Replays the create button's click once the intro is over.
 */
package com.drarerio.android.fragment;

/**
 * After the feature intro that points at the create button, the button does what the user tapped
 * it for.
 */
class FeatureIntroRunnable implements Runnable {

    private final CollaborationSelectBoardFragment fragment;

    FeatureIntroRunnable(CollaborationSelectBoardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Skipped when the fragment is no longer added, since its button may be gone by then.
        if (fragment.isAdded()) {
            fragment.buttonCreateBoard.performClick();
        }
    }
}
