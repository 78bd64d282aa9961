/*
 * Declares the back-press contract that a detail fragment offers its activity, and the
 * activity-side listener that hands the fragment a HomeDetailInputModel. It also holds a static
 * helper that blocks or restores focus and accessibility for the activity's content while a
 * full-screen dialog covers it.
 */
package com.drarerio.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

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

    /**
     * Lets the screen under a full-screen dialog take focus and reach accessibility services, or
     * stops it while the dialog covers it.
     */
    static void setInteractionEnabled(Context context, boolean enabled) {
        // Any context that is not an Activity, such as an application context, is ignored.
        if (context instanceof Activity) {
            ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
            // Blocking descendant focus keeps focus out of the covered views, and
            // NO_HIDE_DESCENDANTS hides the content and all its children from accessibility
            // services.
            content.setDescendantFocusability(enabled ? ViewGroup.FOCUS_AFTER_DESCENDANTS : ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            content.setImportantForAccessibility(enabled ? View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
                    : View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }
}
