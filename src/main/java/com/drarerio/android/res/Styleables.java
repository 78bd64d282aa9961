/*
 * Re-exports the styleable arrays of ShadowFrameLayout and DrarerioFloatingActionButton from R. It
 * also re-exports the indexes that read ShadowFrameLayout's attributes out of the TypedArray.
 */
package com.drarerio.android.res;

import com.drarerio.android.R;

/**
 * The custom views' styleable arrays, as aapt generates them into R.
 */
public final class Styleables {
    /**
     * This shares R's array object. The three indexes below are valid only against a TypedArray
     * obtained with it.
     */
    public static final int[] ShadowFrameLayout = R.styleable.ShadowFrameLayout;
    public static final int ShadowFrameLayout_shadowForegroundGravity = R.styleable.ShadowFrameLayout_shadowForegroundGravity;
    public static final int ShadowFrameLayout_hasFixedHeight = R.styleable.ShadowFrameLayout_hasFixedHeight;
    public static final int ShadowFrameLayout_useShadowDrawable = R.styleable.ShadowFrameLayout_useShadowDrawable;

    public static final int[] DrarerioFloatingActionButton = R.styleable.DrarerioFloatingActionButton;

    private Styleables() {
    }
}
