/*
 * DetailExpandableLayout calls only isExpandable and the two animate methods; a child whose
 * isExpandable returns false is shown or hidden instead of animated.
 */
package com.drarerio.android.ui.detaillinearlayout;

import android.view.animation.Interpolator;

/**
 * A child of an expandable card that shrinks to a part of itself when the card collapses, instead
 * of being hidden; it grows back when the card expands.
 */
public interface Expandable {

    boolean isExpandable();

    void onStateChanged(int state);

    void onItemStateChanged(int state);

    /** The height it gains when expanding. */
    int getExpandHeight();

    int getCurrentItemState();

    boolean expandWithAnimation(int duration, Interpolator interpolator);

    void collapseWithAnimation(int duration, Interpolator interpolator);
}
