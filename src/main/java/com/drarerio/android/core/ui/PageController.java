/*
 * View that draws a horizontal row of count indicator drawables, using the selected drawable for
 * the item at index current and the unselected one for the rest. Drawables and the count come from
 * layout attributes or from defaults. Each item occupies a fixed slot, sized to the larger
 * intrinsic width and height of the two drawables. setCount changes the measured width and so
 * requests a new layout, while setCurrent only redraws.
 */
package com.drarerio.android.core.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.drarerio.android.core.ProviderConstants;
import com.drarerio.android.core.logging.Logger;

public class PageController extends View {

    private static final int selectedResId = ProviderConstants.Drawables.pagecontroller_selected;
    private static final int unselectedResId = ProviderConstants.Drawables.pagecontroller_unselected;

    Drawable    selectedDrawable;
    Drawable    unselectedDrawable;
    private int count = 0;
    private int current = 0;
    private int itemHeight = 0;
    private int itemWidth = 0;

    /**
     * Without attributes, both default drawables are used and the slot size comes from the
     * selected drawable alone; count starts at 0, so nothing is drawn until setCount is called.
     */
    public PageController(Context context) {

        super(context);

        Resources resources = getContext().getResources();
        selectedDrawable = resources.getDrawable(selectedResId);
        unselectedDrawable = resources.getDrawable(unselectedResId);
        itemWidth = selectedDrawable.getIntrinsicWidth();
        itemHeight = selectedDrawable.getIntrinsicHeight();
    }

    public PageController(Context context, AttributeSet attrs) {

        super(context, attrs);
        readAttributes(context, attrs);
    }

    public PageController(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {

        // Only attributes present in the layout are visited; drawables still null afterwards fall
        // back to the defaults before the slot size is taken as the larger of the two intrinsic
        // sizes.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ProviderConstants.Styleables.PageController);
        final int N = typedArray.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == ProviderConstants.Styleables.PageController_selectedDrawable) {
                selectedDrawable = typedArray.getDrawable(attr);
            } else if (attr == ProviderConstants.Styleables.PageController_unselectedDrawable) {
                unselectedDrawable = typedArray.getDrawable(attr);
            } else if (attr == ProviderConstants.Styleables.PageController_count) {
                count = typedArray.getInteger(attr, 0);
            }
        }
        typedArray.recycle();
        if (selectedDrawable == null) {
            selectedDrawable = context.getResources().getDrawable(selectedResId);
        }
        if (unselectedDrawable == null) {
            unselectedDrawable = context.getResources().getDrawable(unselectedResId);
        }
        itemWidth = Math.max(selectedDrawable.getIntrinsicWidth(), unselectedDrawable.getIntrinsicWidth());
        itemHeight = Math.max(selectedDrawable.getIntrinsicHeight(), unselectedDrawable.getIntrinsicHeight());
    }

    /**
     * An index outside 0 to count minus 1 leaves every item drawn as unselected.
     */
    public void setCurrent(int current) {

        this.current = current;
        invalidate();
    }

    public synchronized void setCount(int count) {

        this.count = count;
        invalidate();
        requestLayout();
    }

    private synchronized int getCount() {

        return count;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getCount(); i++) {
            // Each drawable is drawn at its own intrinsic size from the top padding, but x always
            // advances by the common slot width, so items stay evenly spaced when the two
            // drawables differ in width.
            if (current == i) {
                selectedDrawable.setBounds(left, top, left + selectedDrawable.getIntrinsicWidth(), top + selectedDrawable.getIntrinsicHeight());
                selectedDrawable.draw(canvas);
            } else {
                unselectedDrawable.setBounds(left, top, left + unselectedDrawable.getIntrinsicWidth(), top + unselectedDrawable.getIntrinsicHeight());
                unselectedDrawable.draw(canvas);
            }
            left += itemWidth;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int width = measureWidth(widthMeasureSpec);
        final int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int measureWidth(int measureSpec) {

        // Example: count 5, slot width 12 and 4 pixels of padding on each side give 68, which an
        // AT_MOST limit of 50 cuts to 50.
        int width = getCount() * itemWidth + getPaddingLeft() + getPaddingRight();

        width = resolveDimension(measureSpec, width);

        return width;
    }

    private int measureHeight(int measureSpec) {

        int height = itemHeight + getPaddingTop() + getPaddingBottom();

        height = resolveDimension(measureSpec, height);

        return height;
    }

    /**
     * UNSPECIFIED keeps the wanted size, AT_MOST caps it at the spec size, and EXACTLY returns the
     * spec size whatever is wanted.
     */
    private int resolveDimension(int measureSpec, int size) {

        int result = size;
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (MeasureSpec.getMode(measureSpec)) {
        case MeasureSpec.UNSPECIFIED:
            result = size;
            break;
        case MeasureSpec.AT_MOST:
            result = Math.min(size, specSize);
            break;
        case MeasureSpec.EXACTLY:
            result = specSize;
            break;
        }

        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        // Logs the old and new widths, then passes the change on to View.
        Logger.log("size changed old width: " + oldw + ", new width: " + w, 1);
        super.onSizeChanged(w, h, oldw, oldh);
    }

}
