/*
 * Lays out children in two columns: child 0 alone on the left, and every later child that isn't
 * GONE stacked top to bottom on its right. onMeasure sizes child 0 first, gives the second column
 * the width left over, and makes the view as tall as the taller column plus padding. onLayout then
 * places the children using those measured sizes and each child's MortgageLayoutParams margins.
 * The layout needs at least one child, and every child's params must be MortgageLayoutParams,
 * which checkLayoutParams and the generateLayoutParams overrides enforce.
 */
package com.drarerio.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class DetailMortgageDetailTabletLayout extends ViewGroup {

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        // Children added without params get these, so the margin reads in measure and layout
        // always find MortgageLayoutParams.
        return new MortgageLayoutParams();
    }

    @Override
    public LayoutParams generateLayoutParams(final AttributeSet attrs) {
        return new MortgageLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(final LayoutParams p) {
        return new MortgageLayoutParams(p);
    }

    public DetailMortgageDetailTabletLayout(final Context context) {
        super(context);
    }

    public DetailMortgageDetailTabletLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailMortgageDetailTabletLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        final int myPaddingLeft = getPaddingLeft();
        final int myPaddingTop = getPaddingTop();
        final int myPaddingRight = getPaddingRight();
        final int myPaddingBottom = getPaddingBottom();

        int maxHeight = 0;
        int maxWidth = 0;
        
        // Child 0 is measured even when GONE. Its height spec subtracts its margins and this
        // view's vertical padding.
        final View viewToCenter = getChildAt(0);
        
        final MortgageLayoutParams layoutParams = (MortgageLayoutParams) viewToCenter.getLayoutParams();
        // Child 0 gets the parent's spec less its own margins and this view's padding, on each
        // axis.
        final int scrubberMeasureSpec = getChildMeasureSpec(widthMeasureSpec, layoutParams.leftMargin + layoutParams.rightMargin + myPaddingLeft + myPaddingRight,  layoutParams.width);
        final int widthMeasureSpecPlusHeight = getChildMeasureSpec(heightMeasureSpec, layoutParams.topMargin + layoutParams.bottomMargin + myPaddingTop + myPaddingBottom,  layoutParams.height);
        
        viewToCenter.measure(scrubberMeasureSpec, widthMeasureSpecPlusHeight);
        final int childWidth  = viewToCenter.getMeasuredWidth() + layoutParams.leftMargin;
        // First-column width including both margins; the second column starts right after it.
        final int maxChildWidth = childWidth + layoutParams.rightMargin;
        
        // The first column's height including its margins
        final int childHeight  = viewToCenter.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
        final int maxChildHeight = childHeight;

        final int count = getChildCount();
        int maxChildSelfHeight = 0;
        
        int columnSelfWidthMeasureSpec;
        // With an unspecified parent width, the second column is left unconstrained too.
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            columnSelfWidthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        } else {
            // The second column gets the width left after the first column, its margins and the
            // horizontal padding, in the parent's mode. For example, 800 exact minus 300 leaves 500.
            columnSelfWidthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(0, widthSize-maxChildWidth-myPaddingLeft-myPaddingRight),widthMode);
        }

        // Measure all visible children of the second column in the width left over by the first column,
        // summing their heights and keeping the widest one
        for (int i = 1; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                final MortgageLayoutParams lp = (MortgageLayoutParams) child.getLayoutParams();
                // Only the child's margins are taken out here, because the horizontal padding was
                // already removed from the column width.
                final int hMeasureSpecPlusPadding = getChildMeasureSpec(columnSelfWidthMeasureSpec, lp.leftMargin + lp.rightMargin,  lp.width);
                // The height spec is the parent's full height less the child's margins; this
                // view's vertical padding is not subtracted.
                final int vMeasureSpecPlusPadding = getChildMeasureSpec(heightMeasureSpec, lp.topMargin + lp.bottomMargin, lp.height);
                child.measure(hMeasureSpecPlusPadding, vMeasureSpecPlusPadding);
                
                maxChildSelfHeight += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            }
        }

        // Now that all the sizes of children are known. Determine the maximum height considering padding.
        maxHeight = Math.max(maxChildHeight, maxChildSelfHeight);
        
        // The taller column wins: a 400 px first column beside children of 150 and 200 px gives
        // 400, and 16 px padding top and bottom makes 432.
        maxHeight += myPaddingTop + myPaddingBottom;
        
        // Width is the widest second-column child plus the whole first column and the horizontal
        // padding, for example 500 + 300 + 0 = 800.
        final int minWidth = maxWidth + maxChildWidth + myPaddingLeft + myPaddingRight;
        //Support for view background
        final int desiredWidth = Math.max(getSuggestedMinimumWidth(), minWidth);
        final int desiredHeight = Math.max(getSuggestedMinimumHeight(), maxHeight);
        
        // Masking with MEASURED_SIZE_MASK drops the too-small state bit that resolveSizeAndState
        // may set, leaving only the size.
        this.setMeasuredDimension(resolveSizeAndState(desiredWidth, widthMeasureSpec, 0) & View.MEASURED_SIZE_MASK, resolveSizeAndState(desiredHeight, heightMeasureSpec, 0) & View.MEASURED_SIZE_MASK);
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        final int myPaddingLeft = getPaddingLeft();
        final int myPaddingTop = getPaddingTop();

        int childLeft = myPaddingLeft;
        int childTop = myPaddingTop;
        
        final View viewToCenter = getChildAt(0);

        // Lay out the first column
        final MortgageLayoutParams currentToCenterLp = (MortgageLayoutParams) viewToCenter.getLayoutParams();
        childLeft += currentToCenterLp.leftMargin;
        childTop += currentToCenterLp.topMargin;
        // Child 0 sits at the top left, inside the padding and its own margins.
        viewToCenter.layout(childLeft, childTop, childLeft+viewToCenter.getMeasuredWidth(), childTop+viewToCenter.getMeasuredHeight());
        
        //Begin layout of second column
        childLeft = viewToCenter.getRight() + currentToCenterLp.rightMargin;
        // Subtracting the top margin brings childTop back to the top padding, so both columns
        // start on the same line.
        childTop = viewToCenter.getTop() - currentToCenterLp.topMargin;
        
        final int count = getChildCount();
        for (int i = 1; i < count; i++) {
            // Stack the visible children of the second column vertically
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                final MortgageLayoutParams clp = (MortgageLayoutParams) child.getLayoutParams();
                final int mainLeftOffset = childLeft + clp.leftMargin;
                final int mainTopOffset = childTop + clp.topMargin;
                child.layout(mainLeftOffset, mainTopOffset, mainLeftOffset+child.getMeasuredWidth(), mainTopOffset+child.getMeasuredHeight());
                // The next child starts below this one's bottom margin.
                childTop = child.getBottom() + clp.bottomMargin;
            }
        }
    }
    
    @Override
    protected boolean checkLayoutParams(final LayoutParams p) {
        // When a child is added, ViewGroup replaces any other params through
        // generateLayoutParams(LayoutParams), so the casts in measure and layout hold.
        return p instanceof MortgageLayoutParams;
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

}
