/*
 * A MarginLayoutParams carrying the per-child flags that DetailLinearLayout reads; the no-argument
 * form is match-parent wide and wrap-content high. oldPaddingLeft and oldPaddingRight are
 * package-private, and ChangingPaddingListener keeps them current.
 */
package com.drarerio.android.ui.detaillinearlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * How a child sits in a DetailLinearLayout: a full-width row under a divider by default, inside the
 * layout's horizontal padding (which is added to the child's own padding, kept in oldPadding*);
 * or drawn over that padding, or over the top offset at its gravity. An anchored child hears
 * through its listener when a view it depends on has been laid out.
 */
public class DetailLayoutParams extends ViewGroup.MarginLayoutParams {

    /** A child that follows another (its anchor) in the layout. */
    public interface OnAnchorChangedListener {
        boolean dependsOn(View other);

        void onAnchorChanged(View child, View anchor);
    }

    /**
     * Package-private; stays null until setOnAnchorChangedListener is called.
     */
    OnAnchorChangedListener mOnAnchorChangedListener;
    public boolean showDivider = true;
    public boolean drawOverParentPadding;
    public boolean drawOverContentPadding;
    public boolean overTopOffset;
    public boolean changingPadding;
    /**
     * Every constructor starts from these initialisers: a shown divider, top-start gravity and
     * every other flag off.
     */
    public int gravity = Gravity.TOP | Gravity.START;
    /**
     * Zero until ChangingPaddingListener first stores the child's own padding.
     */
    int oldPaddingLeft;
    int oldPaddingRight;

    public DetailLayoutParams() {
        super(MATCH_PARENT, WRAP_CONTENT);
    }

    public DetailLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    public void setOnAnchorChangedListener(OnAnchorChangedListener listener) {
        mOnAnchorChangedListener = listener;
    }
}
