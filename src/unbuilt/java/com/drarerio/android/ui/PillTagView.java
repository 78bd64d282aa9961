/*
 * Draws a horizontal row of pill-shaped tags inside one view, each tag a Tag built by TagBuilder
 * with text, colour and a shared paint. addTag reuses a tag from a scrap list when one is
 * available, then requests layout and a redraw. onMeasure sums the tag widths plus spacing and
 * takes the tallest height, and onDraw places the tags left to right from the padding. recycleTags
 * moves up to four current tags to the scrap list and empties the view. Tags live in a HashSet, so
 * the drawing order follows the set's iteration order, not the order in which they were added.
 */
package com.drarerio.android.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.drarerio.android.AttrStyleables;
import com.drarerio.android.R;
import com.drarerio.android.ui.tag.Tag;
import com.drarerio.android.ui.tag.TagBuilder;

import java.util.ArrayList;
import java.util.HashSet;

public class PillTagView extends View implements TagContainer {

    /**
     * Being a set, a tag equal to one already present is not added again.
     */
    private HashSet<Tag> mTags = new HashSet<Tag>(4);

    private Paint mPaint;

    private int mTextSize = -1;
    private int mTextSpacingExtra = -1;
    private int mSpacing;

    /**
     * Recycled tags waiting to be reused. The list is created on the first recycleTags call, and
     * that call adds no more once it holds four.
     */
    private ArrayList<Tag> mScrapHead;

    public PillTagView(final Context context) {
        this(context, null);
    }

    public PillTagView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PillTagView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        mPaint = new ChipTextPaint();
        readAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PillTagView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mPaint = new ChipTextPaint();
        readAttributes(context, attrs);
    }

    /**
     * A value of 0 or an unset attribute falls back to a dimension resource: the caption text size
     * or the default tag text spacing. The spacing between tags always comes from a resource.
     */
    private void readAttributes(final Context context, final AttributeSet attrs) {
        int textSizeFromAttrs = -1;
        int textSpacingFromAttrs = -1;
        mSpacing = getResources().getDimensionPixelSize(R.dimen.material_baseline_grid_half);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, AttrStyleables.TagView);
            textSizeFromAttrs = a.getDimensionPixelSize(0, -1);
            textSpacingFromAttrs = a.getDimensionPixelSize(1, -1);
            a.recycle();
        }
        if (textSizeFromAttrs > 0) {
            mTextSize = textSizeFromAttrs;
        } else {
            mTextSize = getResources().getDimensionPixelSize(R.dimen.text_size_caption);
        }
        if (textSpacingFromAttrs > 0) {
            mTextSpacingExtra = textSpacingFromAttrs;
        } else {
            mTextSpacingExtra = getResources().getDimensionPixelSize(R.dimen.default_tag_text_spacing);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mTags.isEmpty()) {
            setMeasuredDimension(0, 0);
            return;
        }
        // Example: two tags 40 and 60 px wide, no padding and 8 px spacing give 100 + 8 x 2 - 1 =
        // 115.
        int width = getPaddingLeft() + getPaddingRight(), height = 0;
        for (Tag tag : mTags) {
            final Rect textSize = tag.getTextBounds();
            width += textSize.width();
            height = Math.max(height, textSize.height());
        }
        setMeasuredDimension(width + mSpacing * mTags.size() - 1, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    public final void addTag(final String text, final int color) {
        // Null or empty text adds nothing and triggers no layout.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // A reused tag gets only new text and colour, and keeps the text size, spacing and paint
        // it was built with.
        if (mScrapHead != null && !mScrapHead.isEmpty()) {
            final Tag tag = mScrapHead.remove(mScrapHead.size() - 1);
            tag.setText(text.toUpperCase());
            tag.setColor(color);
            mTags.add(tag);
        } else {
            final TagBuilder builder = new TagBuilder(getContext());
            builder.setColor(color);
            builder.setText(text.toUpperCase())
                    .useDefaults()
                    .textSize(mTextSize)
                    .textSpacing(mTextSpacingExtra)
                    .setPaint(mPaint);
            mTags.add(builder.build());
        }
        // The parent lays this view out again to measure the new tag, and it is redrawn.
        requestLayout();
        invalidate();
    }

    @Override
    public int getTagCount() {
        return mTags.size();
    }

    @Override
    public final void recycleTags() {
        if (mTags.isEmpty()) {
            return;
        }
        if (mScrapHead == null) {
            mScrapHead = new ArrayList<Tag>(4);
        }
        for (final Tag tag : mTags) {
            // Only the first four tags in set order are kept for reuse, and the rest are dropped
            // when the set is cleared.
            if (mScrapHead.size() >= 4) {
                break;
            }
            mScrapHead.add(tag);
        }
        mTags.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each tag's bounds start at the current x and the top padding and use the tag's text
        // size. The y += inside the call makes the bottom equal top plus height, and y is reset
        // afterwards. x then moves past the tag and mSpacing.
        int y = getPaddingTop();
        int x = getPaddingLeft();
        for (Tag tag : mTags) {
            final Rect bounds = tag.getTextBounds();
            final int left = x;
            x += bounds.width();
            tag.setBounds(left,
                    y,
                    x,
                    y += bounds.height());
            tag.draw(canvas);
            x += mSpacing;
            y = getPaddingTop();
        }
    }

}
