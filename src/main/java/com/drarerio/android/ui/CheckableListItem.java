package com.drarerio.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * A LinearLayout that carries a checked state and publishes it as state_checked, so state-list
 * drawables on this view react to it.
 */
public class CheckableListItem extends LinearLayout implements Checkable {

    private OnCheckChangedListener mListener;

    private boolean mChecked;

    /**
     * Constructor
     * @param context Context
     */
    public CheckableListItem(Context context) {
        super(context);
    }

    /**
     * Constructor
     * @param context Context
     * @param attrs AttributeSet
     */
    public CheckableListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyle int
     */
    public CheckableListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the Listener
     * @param listener Listener
     */
    public void setOnCheckChangedListener(final OnCheckChangedListener listener) {
        mListener = listener;
    }

    /**
     * Checks if its checked
     * @return true if its checked
     */
    @Override
    public boolean isChecked() {
        return mChecked;
    }

    /**
     * Pass true to set it as checked
     * @param checked True if its checked
     */
    @Override
    public void setChecked(final boolean checked) {
        // The drawable state is refreshed and the listener told only on an actual change.
        if (mChecked != checked) {
            mChecked = checked;

            refreshDrawableState();
            if (mListener != null) {
                mListener.onCheckChanged(this, checked);
            }
        }
    }

    /**
     * Toggles its state
     */
    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    private static final int[] CheckedStateSet = {
            android.R.attr.state_checked
    };

    @Override
    protected int[] onCreateDrawableState(final int extraSpace) {
        // One extra slot is reserved so mergeDrawableStates has room for state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CheckedStateSet);
        }
        return drawableState;
    }

}
