/*
 * Keeps two StaticLayouts of the same text: the full text, and a version cut to mCollapseLines
 * lines that ends in an ellipsis. Both are built during measure or in isCollapsible, and setText
 * discards them so they are rebuilt for the new text. Each layout has its own TextPaint, and the
 * layout is drawn only while that paint's alpha is above zero; setupExpandable sets those alphas
 * to 0 or 255. mStateExpanded picks the measured height. The animated expand and collapse each run
 * a 0-to-1 ValueAnimator whose listener receives this view.
 */
package com.drarerio.android.ui;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import com.drarerio.android.AttrStyleables;
import com.drarerio.android.util.DisplayUtils;
import com.drarerio.android.ui.detaillinearlayout.Expandable;

/**
 * A {@link View} that implements {@link Expandable}. It draws one piece of text either fully expanded or collapsed to a
 * limited number of lines ending with an ellipsis.
 */
public class DetailExpandableTextView extends View implements Expandable {

    /**
     * Appended to the truncated text; its length, 3, is also how many characters are removed
     * before it.
     */
    private static final String ELLIPSE_INDICATOR = "...";

    /** Number of lines to show when collapsed. */
    private static final int COLLAPSE_LINE = 2;

    private int mTextColor;

    private int mTextSize;

    private CharSequence mText;

    /**
     * Starts expanded; readAttributes applies this through setupExpandable.
     */
    private boolean mStateExpanded = true;

    private int mCollapseLines = COLLAPSE_LINE;

    private int mLineSpacingExtra = 0;

    /**
     * Null until the first measure or isCollapsible, and set back to null by setText.
     */
    StaticLayout mCollapseLayout;

    StaticLayout mExpandLayout;

    private TextPaint mCollapseTextPaint;

    private TextPaint mExpandTextPaint;

    public DetailExpandableTextView(final Context context) {
        this(context, null);
    }

    public DetailExpandableTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailExpandableTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DetailExpandableTextView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        readAttributes(attrs);
    }

    private void readAttributes(final AttributeSet attrs) {
        final Context context = getContext();

        final int defaultSize = (int) DisplayUtils.dpToPx(16, context);
        // Attributes are read by index: 0 text size (default 16 dp), 1 color (default black), 2
        // collapsed line count, 3 extra line spacing, 4 whether to use the custom font.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrStyleables.DetailExpandableTextView);

        boolean useCustomFont = true;
        try {
            mTextColor = typedArray.getColor(1, Color.BLACK);
            mTextSize = typedArray.getDimensionPixelSize(0, defaultSize);
            mCollapseLines = typedArray.getInt(2, COLLAPSE_LINE);
            mLineSpacingExtra = typedArray.getDimensionPixelSize(3, 0);
            useCustomFont = typedArray.getBoolean(4, true);

        } finally {
            // Save yourself up from memory leak
            typedArray.recycle();
        }

        // Uses a plain TextPaint in the layout editor or when the custom font is off, otherwise a
        // ChipTextPaint. The two layouts get separate paints so their alphas can differ.
        if (isInEditMode() || !useCustomFont) {
            mCollapseTextPaint = new TextPaint();
        } else {
            mCollapseTextPaint = new ChipTextPaint();
        }

        mCollapseTextPaint.setAntiAlias(true);
        mCollapseTextPaint.setColor(mTextColor);
        mCollapseTextPaint.setTextSize(mTextSize);

        if (isInEditMode() || !useCustomFont) {
            mExpandTextPaint = new TextPaint();
        } else {
            mExpandTextPaint = new ChipTextPaint();
        }
        mExpandTextPaint.setAntiAlias(true);
        mExpandTextPaint.setColor(mTextColor);
        mExpandTextPaint.setTextSize(mTextSize);

        setupExpandable(mStateExpanded);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (null == mText) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {

            final int width = MeasureSpec.getSize(widthMeasureSpec);
            final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            // The layouts need a concrete width to wrap against, so an UNSPECIFIED width throws.
            if (widthMode == MeasureSpec.UNSPECIFIED) {
                throw new IllegalArgumentException("Width can't be UNSPECIFIED");
            }

            // Text wraps inside the horizontal padding, and the measured width is that inner
            // width, read back from the collapse layout.
            final int textWidth = width - getPaddingLeft() - getPaddingRight();
            if (null != mCollapseLayout) {

                final CharSequence mLayoutText = mExpandLayout.getText();
                if (!mText.equals(mLayoutText)) {
                    // text changed, we need to rebuild layout here
                    buildLayouts(mLayoutText, textWidth);
                }
            } else {
                buildLayouts(mText, textWidth);
            }

            // The height follows mStateExpanded, not which paint is currently visible.
            setMeasuredDimension(mCollapseLayout.getWidth(), mStateExpanded ? mExpandLayout.getHeight() : mCollapseLayout.getHeight());
        }
    }

    @Override
    public final boolean isExpandable() {
        return true;
    }

    @Override
    public final void onStateChanged(final int state) {

    }

    @Override
    public final void onItemStateChanged(final int state) {
        // 1: expanded, 3: collapsed; other states are ignored
        switch (state) {
        case 1:
            mStateExpanded = true;

            break;
        case 3:
            mStateExpanded = false;
            requestLayout();
            break;

        default:
            break;
        }
    }

    public void setupExpandable(final boolean currentState) {

        mStateExpanded = currentState;

        if (mStateExpanded) {
            mCollapseTextPaint.setAlpha(0);
            mExpandTextPaint.setAlpha(255);
        } else {
            mCollapseTextPaint.setAlpha(255);
            mExpandTextPaint.setAlpha(0);
        }

        // forceLayout only marks the view for remeasuring on the next layout pass; it does not
        // schedule one.
        forceLayout();
    }

    @Override
    public int getExpandHeight() {
        // Extra height the full text needs over the collapsed text; both layouts must already
        // exist.
        return mExpandLayout.getHeight() - mCollapseLayout.getHeight();
    }

    public final boolean isCollapsible() {
        boolean canBeCollapsed = false;
        if (!TextUtils.isEmpty(mText)) {
            if (null == mCollapseLayout) {
                // Builds with the full measured width, without subtracting padding as onMeasure
                // does.
                buildLayouts(mText, getMeasuredWidth());
            }

            // True only when the text runs past mCollapseLines lines, making the collapsed layout
            // shorter.
            canBeCollapsed = (mCollapseLayout.getHeight() < mExpandLayout.getHeight());
        }

        return canBeCollapsed;
    }

    @Override
    public int getCurrentItemState() {
        // 101 while the expanded text is shown, 102 while the collapsed text is shown
        return (mCollapseTextPaint.getAlpha() == 0) ? 101 : 102;
    }

    @Override
    public final boolean expandWithAnimation(final int duration, final Interpolator interpolator) {
        mStateExpanded = true;
        // Layout is requested before the fade starts, so the view takes the full height at once;
        // the method always returns true.
        requestLayout();

        final ValueAnimator fadeAnim = ValueAnimator.ofFloat(0, 1);
        fadeAnim.setDuration(duration).setInterpolator(interpolator);
        fadeAnim.addUpdateListener(new ExpandAnimationListener(this));
        fadeAnim.start();
        return true;
    }

    @Override
    public final void collapseWithAnimation(final int duration, final Interpolator interpolator) {
        // No layout is requested here, so the measured height is left unchanged by this call.
        mStateExpanded = false;
        final ValueAnimator fadeAnim = ValueAnimator.ofFloat(0, 1);
        fadeAnim.setDuration(duration).setInterpolator(interpolator);
        fadeAnim.addUpdateListener(new CollapseAnimationListener(this));
        fadeAnim.start();
        return;
    }

    public void setText(final int resId) {
        setText(this.getResources().getString(resId));
    }

    public void setText(final CharSequence text) {
        this.mText = text;
        mExpandLayout = null;
        mCollapseLayout = null;
    }

    private void buildLayouts(final CharSequence text, final int width) {
        mExpandLayout = new StaticLayout(text, mExpandTextPaint, width, Layout.Alignment.ALIGN_NORMAL, 1, mLineSpacingExtra, true);

        // Text that already fits in mCollapseLines lines is used unchanged for the collapsed
        // layout.
        if (mExpandLayout.getLineCount() <= mCollapseLines) {
            mCollapseLayout = new StaticLayout(text, mCollapseTextPaint, width, Layout.Alignment.ALIGN_NORMAL, 1, mLineSpacingExtra, true);
        } else {
            // getLineEnd of the last collapsed line gives the character offset where the collapsed
            // text stops, and the three characters before it give way to the ellipsis. With 2
            // lines and line index 1 ending at offset 80, the result is the first 77 characters
            // plus "...", 80 in all. Math.max keeps the cut at 0 or more.
            final int end = mExpandLayout.getLineEnd(mCollapseLines - 1);

            final CharSequence subText = TextUtils.concat(mText.subSequence(0, Math.max(0, end - ELLIPSE_INDICATOR.length())), ELLIPSE_INDICATOR);
            mCollapseLayout = new StaticLayout(subText, mCollapseTextPaint, width, Layout.Alignment.ALIGN_NORMAL, 1, mLineSpacingExtra, true);
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {

        if (null != mCollapseLayout) {

            // Both layouts are drawn whenever both paints have alpha above zero.
            if (mCollapseTextPaint.getAlpha() > 0) {
                mCollapseLayout.draw(canvas);
            }

            if (mExpandTextPaint.getAlpha() > 0) {
                mExpandLayout.draw(canvas);
            }
        }

    }

    @Override
    public boolean hasOverlappingRendering() {
        // Declares that the content does not overlap, so the framework can apply view alpha
        // without an offscreen buffer.
        return false;
    }
}
