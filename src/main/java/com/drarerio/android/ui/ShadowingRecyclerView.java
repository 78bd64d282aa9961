/*
 * Draws drop shadows on top of the list's content: a shadow drawable along the top edge and one
 * along the bottom edge. initAttributes picks the two drawables from styled attributes, falling
 * back to the app's bottom_shadow and top_shadow resources, and registers a ShadowScrollListener.
 * onSizeChanged sizes each drawable to a strip of mShadowSize pixels. draw paints a strip only
 * while its flag is true.
 */
package com.drarerio.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

import com.drarerio.android.AttrStyleables;
import com.drarerio.android.R;

/**
 * A {@link androidx.recyclerview.widget.RecyclerView} that draws drop shadows on its top and bottom.
 */
public class ShadowingRecyclerView extends RecyclerView {

    /**
     * Drawn across the top strip, from y 0 down to mShadowSize.
     */
    Drawable mUpDownShadowDrawable;
    Drawable mBottomUpShadowDrawble;
    /**
     * Both flags start false, so no shadow is drawn until they are set; draw only reads them and
     * nothing in this class sets them.
     */
    boolean mDrawUpShadow = false;
    boolean mDrawBottomShadow = false;
    private int mShadowSize;

    public ShadowingRecyclerView(final Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ShadowingRecyclerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ShadowingRecyclerView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(final Context context, final AttributeSet attrs) {
        if (null != attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, AttrStyleables.ShadowingRecyclerView);

            try {
                // Indexes 0 and 1 are positions within the ShadowingRecyclerView styleable array,
                // not attribute ids.
                mUpDownShadowDrawable = a.getDrawable(0);
                mBottomUpShadowDrawble = a.getDrawable(1);
            } finally {
                a.recycle();
            }
        }

        // Falls back to a default drawable for each shadow not given in XML, so the drawables are
        // non-null when the view is built without attributes.
        if (null == mUpDownShadowDrawable) {
            mUpDownShadowDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.bottom_shadow, null);
        }

        if (null == mBottomUpShadowDrawble) {
            mBottomUpShadowDrawble = ResourcesCompat.getDrawable(getResources(), R.drawable.top_shadow, null);
        }

        // The same pixel size is used for the height of both strips.
        mShadowSize = getResources().getDimensionPixelSize(R.dimen.vertical_drop_shadow_size);

        addOnScrollListener(new ShadowScrollListener(this));
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The bottom strip is anchored to the new height; for example h = 800 and mShadowSize = 12
        // give bounds from y 788 to 800.
        if (w != oldw || h != oldh) {
            // Update bounds of the drawables

            mUpDownShadowDrawable.setBounds(0, 0, w, mShadowSize);
            mBottomUpShadowDrawble.setBounds(0, h - mShadowSize, w, h);
        }
    }

    @Override
    public void draw(final Canvas c) {
        // The shadows are painted after super.draw, so they sit on top of the children.
        super.draw(c);

        if (mDrawUpShadow) {
            mUpDownShadowDrawable.draw(c);
        }

        if (mDrawBottomShadow) {
            mBottomUpShadowDrawble.draw(c);
        }
    }
}
