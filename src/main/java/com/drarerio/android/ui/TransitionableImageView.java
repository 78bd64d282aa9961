/*
 * Image view that can pass its current drawable and a stored vertical offset to another ImageView,
 * and can stop responding to layout requests once an exit transition starts. The offset from
 * setRelativeTranslateY is read only when applyTransition runs, so it must be set first to take
 * effect.
 */
package com.drarerio.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.drarerio.android.transition.TransitionContract;

/**
 * Simple [ImageView] with a transition capabilities
 */
public class TransitionableImageView extends AppCompatImageView implements TransitionContract.TransitionTarget {
    private boolean mStartExitTransition = false;
    private float mRelativeTranslateY = 0;

    public TransitionableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyTransition(ImageView imageView) {
        imageView.setImageDrawable(getDrawable());
        imageView.setTranslationY(mRelativeTranslateY);
    }

    public void startExitTransition() {
        // One-way switch: nothing here clears it, so the view ignores relayout requests for the
        // rest of its life.
        mStartExitTransition = true;
    }

    @Override
    public void requestLayout() {
        //Once an exit transition has started, relayout requests are ignored
        if (!mStartExitTransition) {
            super.requestLayout();
        }
    }

    public void setRelativeTranslateY(float relativeTranslateY) {
        mRelativeTranslateY = relativeTranslateY;
    }
}
