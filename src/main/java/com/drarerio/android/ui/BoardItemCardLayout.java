/*
 * Lays out a card whose children stack top to bottom, except child 2, which sits beside child 1 on
 * one row. onMeasure offers children 1 and 2 half of the content width each and counts only child
 * 1's height for that row. onLayout stacks every other child by its margins and places child 2 to
 * the right of child 1, starting from child 1's top. Both passes cast each child's params to
 * CardLayoutParams, which the generate and check overrides supply. Below Lollipop the constructors
 * draw the card's shadow as a padded background.
 */
package com.drarerio.android.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.drarerio.android.R;
import com.drarerio.android.util.DisplayUtils;

public class BoardItemCardLayout extends ViewGroup {

    /**
     * Children added without params get CardLayoutParams, so the casts in onMeasure and onLayout
     * succeed.
     */
    @Override
    public android.view.ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new CardLayoutParams();
    }

    @Override
    public android.view.ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new CardLayoutParams(getContext(), attrs);
    }

    @Override
    protected android.view.ViewGroup.LayoutParams generateLayoutParams(android.view.ViewGroup.LayoutParams p) {
        return new CardLayoutParams(p);
    }

    public BoardItemCardLayout(Context context) {
        super(context);

        applyCardElevation();
    }

    public BoardItemCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyCardElevation();

    }

    public BoardItemCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyCardElevation();

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BoardItemCardLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        applyCardElevation();
    }

    /**
     * Runs only below Lollipop. The background becomes a white ShadowDrawable sized by the card
     * elevation dimension, and padding equal to that elevation on every side keeps the children
     * inside it. On newer versions nothing is changed here.
     */
    private void applyCardElevation() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            int elevation = getResources().getDimensionPixelSize(R.dimen.collaboration_all_board_card_elevation);

            com.drarerio.android.ui.drawable.ShadowDrawable background = new com.drarerio.android.ui.drawable.ShadowDrawable(getResources(), Color.WHITE,elevation, elevation);

            setPadding(elevation,elevation,elevation,elevation);

            DisplayUtils.setBackground(this,background);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(widthMeasureSpec);
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        int heightSize = 0;

        final int selfWidth = width - paddingLeft - paddingRight;

        final int childCount = getChildCount();

        // This is half of the content width, with the mode of the incoming width spec. Example: a
        // width of 400 with padding 10 on each side gives 380, so children 1 and 2 are each
        // offered 190 before their own margins are subtracted.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(selfWidth/2, heightMode);

        for (int a = 0 ; a < childCount ; a ++) {
            final View child = getChildAt(a);
            final CardLayoutParams cardLayoutParams = (CardLayoutParams)child.getLayoutParams();

            int childHeightSpec = heightMeasureSpec;
            int childWidthSpecToUse = widthMeasureSpec;

            // Children 1 and 2 share a row, each measured against half of the content width
            if (a==1 || a == 2) {
                childWidthSpecToUse = childWidthSpec;

                childWidthSpecToUse = getChildMeasureSpec(childWidthSpecToUse, cardLayoutParams.leftMargin + cardLayoutParams.rightMargin, cardLayoutParams.width);

            } else {
                // Every other child is measured against the full width spec, less both paddings
                // and its own margins.
                childWidthSpecToUse =  getChildMeasureSpec(childWidthSpecToUse, paddingLeft + paddingRight + cardLayoutParams.leftMargin + cardLayoutParams.rightMargin, cardLayoutParams.width);
            }


            childHeightSpec = getChildMeasureSpec(heightMeasureSpec, cardLayoutParams.topMargin + cardLayoutParams.bottomMargin, cardLayoutParams.height);

            child.measure(childWidthSpecToUse, childHeightSpec);

            // Child 2 shares child 1's row, so its height is left out and the row's height comes
            // from child 1 alone.
            if (a != 2) {
                heightSize += cardLayoutParams.topMargin;
                heightSize += child.getMeasuredHeight();
                heightSize += cardLayoutParams.bottomMargin;
            }
        }

        heightSize += getPaddingTop() +  getPaddingBottom();

        // The width is the spec size whatever its mode; the height is the counted rows plus
        // vertical padding.
        setMeasuredDimension(width , heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();

        int top = getPaddingTop();

        final int paddingLeft = getPaddingLeft();


        for (int a = 0 ; a < childCount ; a ++) {
            final View child = getChildAt(a);
            final CardLayoutParams cardLayoutParams = (CardLayoutParams)child.getLayoutParams();

            int topMargin = cardLayoutParams.topMargin;
            int bottomMargin = cardLayoutParams.bottomMargin;

            // Child 1 is laid out earlier in this loop, and its right edge and top are read here.
            if (a == 2) {
                // Placed to the right of the previous child, on the same row
                final View previousChild = getChildAt(a-1);
                final CardLayoutParams previousChildParams = (CardLayoutParams) previousChild.getLayoutParams();



                final int left = previousChild.getRight() + previousChildParams.rightMargin + cardLayoutParams.leftMargin;
                final int childTop = previousChild.getTop() + topMargin;

                child.layout(left , childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());

            } else {
                // Children other than 2 stack down from the top padding, each moving top past its
                // margins and measured height.
                top += topMargin;

                final int left = paddingLeft + cardLayoutParams.leftMargin;

                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());

                top += child.getMeasuredHeight();
                top += bottomMargin;
            }

        }

    }

    /**
     * When a view is added with another params type, this check fails and the params are converted
     * through generateLayoutParams(LayoutParams).
     */
    @Override
    protected boolean checkLayoutParams(android.view.ViewGroup.LayoutParams p) {
        return p instanceof CardLayoutParams;
    }
}
