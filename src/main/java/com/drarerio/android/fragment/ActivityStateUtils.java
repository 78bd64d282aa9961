package com.drarerio.android.fragment;

import androidx.annotation.NonNull;

import com.drarerio.android.homedetail.HomeDetailInputModel;

/**
 * What a detail screen's fragment offers its activity (taking the back press first), and what
 * the activity offers the fragment.
 */
public interface ActivityStateUtils {

    /** True when the fragment handled the back press itself. */
    boolean consumeBackPress();

    /**
     * The activity side: it tells the fragment what to show.
     */
    interface ActivityStateListener {
        @NonNull
        HomeDetailInputModel getHomeDetailInputModel();
    }

    /** The host activity registers itself; nothing reads it back, so nothing is kept. */
    static void registerListener(ActivityStateListener listener) {
    }
}
