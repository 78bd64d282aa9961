/*
 * Before the first draw, pads the root's left and right sides equally, so its content is at most
 * 600dp wide and centred.
 */
package com.drarerio.android.delegate;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * On a large screen, keeps the profile form at most 600dp wide, centred, once the screen is laid
 * out.
 */
class ProfilePreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    private static final int MAX_WIDTH_DP = 600;

    private final View root;

    ProfilePreDrawListener(UserProfileDelegate delegate, View root) {
        this.root = root;
    }

    @Override
    public boolean onPreDraw() {
        // The listener removes itself at once, so the padding is set for one draw only and not on
        // every frame.
        root.getViewTreeObserver().removeOnPreDrawListener(this);
        int maxWidth = (int) (MAX_WIDTH_DP * root.getResources().getDisplayMetrics().density);
        // At density 2, maxWidth is 1200px, so a 1600px root gets 200px on each side; a narrower
        // root gets 0.
        int margin = Math.max(0, (root.getWidth() - maxWidth) / 2);
        root.setPadding(margin, root.getPaddingTop(), margin, root.getPaddingBottom());
        return true;
    }
}
