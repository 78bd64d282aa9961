package com.drarerio.android.fragment;

import androidx.annotation.NonNull;

import com.drarerio.android.homedetail.HomeDetailInputModel;

import java.lang.ref.WeakReference;

/**
 * What a detail screen's fragment offers its activity (taking the back press first), and the
 * registry through which the fragment finds the activity that hosts it.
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

    /** Makes the listener the current host; it is held weakly. */
    static void registerListener(ActivityStateListener listener) {
        Registry.current = new WeakReference<>(listener);
    }

    /** The current host, or null when none is alive. */
    static ActivityStateListener getListener() {
        return Registry.current == null ? null : Registry.current.get();
    }

    /** Holds the current host. */
    final class Registry {
        private static WeakReference<ActivityStateListener> current;

        private Registry() {
        }
    }
}
