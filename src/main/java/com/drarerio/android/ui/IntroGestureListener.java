/*
 * Receives an IntroScreen's touches through a GestureDetector. On a single tap it reads the
 * screen's click listener at that moment and calls it if one is set.
 */
package com.drarerio.android.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

/*
 * The gestures of an IntroScreen: a tap on the overlay tells the screen's click listener.
 */
class IntroGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final IntroScreen introScreen;

    IntroGestureListener(IntroScreen introScreen) {
        this.introScreen = introScreen;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Taking the press lets the screen see the rest of the tap.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        IntroClickListener listener = introScreen.getOnIntroScreenClickListener();
        if (listener != null) {
            listener.onIntroScreenClick(introScreen);
        }
        // Returning true marks the tap as handled.
        return true;
    }
}
