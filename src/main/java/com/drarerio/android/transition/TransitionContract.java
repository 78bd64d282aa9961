/*
 * Declares only the target side of the shared-image transition; any View that implements
 * TransitionTarget already has requestLayout through View's own method.
 */
package com.drarerio.android.transition;

import android.widget.ImageView;

/**
 * The shared-image transition between the detail screen's photo and the gallery: the view that a
 * screen opens from hands its picture on to the opening screen's image.
 */
public interface TransitionContract {

    interface TransitionTarget {
        /** Gives the image view this view's picture and offset. */
        void applyTransition(ImageView imageView);

        void requestLayout();
    }
}
