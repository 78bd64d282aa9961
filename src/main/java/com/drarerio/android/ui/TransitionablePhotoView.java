/*
 * PhotoView variant that copies its drawable and a stored vertical offset onto another ImageView,
 * so that view starts from the same image and position. Set the offset before calling
 * applyTransition.
 */
package com.drarerio.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.drarerio.android.transition.TransitionContract;

import uk.co.senab.photoview.PhotoView;

public class TransitionablePhotoView extends PhotoView implements TransitionContract.TransitionTarget {
    private float mRelativeTranslateY = 0;

    public TransitionablePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyTransition(ImageView imageView) {
        imageView.setImageDrawable(getDrawable());
        imageView.setTranslationY(mRelativeTranslateY);
    }

    public void setRelativeTranslateY(float relativeTranslateY) {
        mRelativeTranslateY = relativeTranslateY;
    }
}
