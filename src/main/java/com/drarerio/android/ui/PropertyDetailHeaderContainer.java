/*
 * Builds a header row for an expandable detail section. Each constructor does the same three
 * things: it reads an optional title id from XML, inflates the detail_header layout into itself to
 * find the expand indicator, and sets a 48 dip minimum height. The title is either a lazily
 * inflated default TextView, set through setTitle, or a caller-supplied view, set through
 * setTitleView. Expand and collapse calls from ExpandStateListener are passed straight to the
 * indicator, so they rely on the inflation done in readAttributes.
 */
package com.drarerio.android.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drarerio.android.AttrStyleables;
import com.drarerio.android.R;
import com.drarerio.android.util.DisplayUtils;
import com.drarerio.android.ui.detaillinearlayout.ExpandStateListener;

public class PropertyDetailHeaderContainer extends FrameLayout implements ExpandStateListener {
    private static final int MARGIN_RIGHT_IN_DP = 64;
    private TextView mDefaultTitleView;
    private ExpandIndicatorView mExpandIndicatorView;
    private View mCustomTitleView;
    /**
     * Resource id given to the default title view when it is created. It stays -1 when there is no
     * XML attribute or the attribute is unset.
     */
    private int mTitleId;

    public PropertyDetailHeaderContainer(final Context context) {
        super(context);
        mTitleId = -1;
        readAttributes(null);
    }

    public PropertyDetailHeaderContainer(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mTitleId = -1;
        readAttributes(attrs);
    }

    public PropertyDetailHeaderContainer(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTitleId = -1;
        readAttributes(attrs);
    }

    @TargetApi(21)
    public PropertyDetailHeaderContainer(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mTitleId = -1;
        readAttributes(attrs);
    }

    /**
     * Runs from every constructor, so the indicator field is filled before any expand or collapse
     * call. Index 0 of the styleable holds the title id. Code-only construction passes null attrs
     * and keeps -1.
     */
    private void readAttributes(final AttributeSet attrs) {
        final Context context = getContext();
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, AttrStyleables.PropertyDetailHeaderContainer);
            mTitleId = a.getResourceId(0, -1);
            a.recycle();
        }

        LayoutInflater.from(context).inflate(R.layout.detail_header, this, true);
        mExpandIndicatorView = (ExpandIndicatorView) findViewById(R.id.expend_indicator);

        setMinimumHeight((int) DisplayUtils.dipToPx(48.0f, context));
    }

    public void setTitle(final CharSequence text) {
        ensureDefaultTitleView();
        mDefaultTitleView.setText(text);
    }

    public void setTitle(final int resId) {
        ensureDefaultTitleView();
        mDefaultTitleView.setText(resId);
    }

    /**
     * Inflates the default title only once, and later setTitle calls reuse it. Inflating with
     * attachToRoot false still gives the view layout params generated by this FrameLayout, which
     * is what the cast below relies on.
     */
    private void ensureDefaultTitleView() {
        if (mDefaultTitleView == null) {
            final Context context = getContext();
            mDefaultTitleView = (TextView) LayoutInflater.from(context).inflate(R.layout.pdp_header, this, false);
            // The two kinds of title are not kept together: switching to the default title removes
            // the custom one.
            if (mCustomTitleView != null) {
                removeView(mCustomTitleView);
                mCustomTitleView = null;
            }

            FrameLayout.LayoutParams flLayoutParams = (FrameLayout.LayoutParams) mDefaultTitleView.getLayoutParams();
            flLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            // Uses the same 64 dip right margin as setTitleView, so both kinds of title stop the
            // same distance from the right edge.
            flLayoutParams.rightMargin = (int) DisplayUtils.dipToPx(MARGIN_RIGHT_IN_DP, context);
            flLayoutParams.topMargin = 0;
            flLayoutParams.bottomMargin = 0;
            flLayoutParams.leftMargin = 0;

            // Without the XML attribute this sets -1, which is View.NO_ID.
            mDefaultTitleView.setId(mTitleId);
            addView(mDefaultTitleView);
        }
    }

    /**
     * Removes only a previous custom view. An existing default title stays attached, and a later
     * setTitle call removes this custom view again.
     */
    public void setTitleView(final View customTitleView) {
        if (mCustomTitleView != null) {
            removeView(mCustomTitleView);
            mCustomTitleView = null;
        }
        mCustomTitleView = customTitleView;
        final FrameLayout.LayoutParams layoutParams = generateDefaultLayoutParams();
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.rightMargin = (int) DisplayUtils.dipToPx(MARGIN_RIGHT_IN_DP, getContext());
        addView(mCustomTitleView, layoutParams);
    }

    public void setIndicatorExpandState(boolean isExpanding) {
        // Sets the indicator state from the flag, unlike expandIndicator and collapseIndicator,
        // which also pass a duration and an interpolator.
        mExpandIndicatorView.setStateExpanded(isExpanding);
    }

    @Override
    public final void expandIndicator(int duration, Interpolator interpolator) {
        mExpandIndicatorView.expand(duration, interpolator);
    }

    @Override
    public final void collapseIndicator(int duration, Interpolator interpolator) {
        mExpandIndicatorView.collapse(duration, interpolator);
    }

    public final void hideIndicator() {
        // GONE takes the indicator out of layout as well as hiding it.
        mExpandIndicatorView.setVisibility(GONE);
    }

}
