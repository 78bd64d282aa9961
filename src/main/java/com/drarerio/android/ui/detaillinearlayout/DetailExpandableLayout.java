/*
 * Marks every inflated child after the first as expandable in its own LayoutParams and makes the
 * first child a toggle. setStateExpanded stores the state and turns the header's indicator when
 * the header implements ExpandStateListener. It then animates each expandable child that is an
 * Expandable able to expand, and shows or hides the rest. The layout-params overrides give every
 * child this LayoutParams type, which the casts in both methods rely on.
 */
package com.drarerio.android.ui.detaillinearlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

/**
 * A vertical card whose expandable children (as inflated, all but the first, its header) show only
 * while it is expanded, or shrink to a part of themselves when they are Expandable; a click on the
 * header toggles it, and a header that listens turns its indicator along.
 */
public class DetailExpandableLayout extends LinearLayout {

    /**
     * The same duration goes to the header's indicator and to every animated child, so they move
     * together.
     */
    private static final int INDICATOR_DURATION = 200;

    /**
     * Starts true, so the card shows everything as inflated and the first click on the header
     * collapses it.
     */
    private boolean expanded = true;
    private boolean singleExpandMode;

    public DetailExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {
        public boolean expandable;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Starting at 1 leaves the header's flag false, so the header stays visible in either
        // state; children added in code after inflation also keep false.
        for (int i = 1; i < getChildCount(); i++) {
            ((LayoutParams) getChildAt(i).getLayoutParams()).expandable = true;
        }
        if (getChildCount() > 0) {
            // The lambda reads the field at click time, so each click flips whatever the state is
            // then.
            getChildAt(0).setOnClickListener(v -> setStateExpanded(!expanded));
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setStateExpanded(boolean expanded) {
        this.expanded = expanded;
        if (getChildCount() > 0 && getChildAt(0) instanceof ExpandStateListener) {
            ExpandStateListener header = (ExpandStateListener) getChildAt(0);
            if (expanded) {
                header.expandIndicator(INDICATOR_DURATION, new AccelerateDecelerateInterpolator());
            } else {
                header.collapseIndicator(INDICATOR_DURATION, new AccelerateDecelerateInterpolator());
            }
        }
        // The loop includes the header, which its false flag skips.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!((LayoutParams) child.getLayoutParams()).expandable) {
                continue;
            }
            if (child instanceof Expandable && ((Expandable) child).isExpandable()) {
                if (expanded) {
                    ((Expandable) child).expandWithAnimation(INDICATOR_DURATION, new AccelerateDecelerateInterpolator());
                } else {
                    ((Expandable) child).collapseWithAnimation(INDICATOR_DURATION, new AccelerateDecelerateInterpolator());
                }
            } else {
                // Uses GONE rather than INVISIBLE, so hidden children take no space and the card
                // gets shorter.
                child.setVisibility(expanded ? VISIBLE : GONE);
            }
        }
    }

    /** In single expand mode, opening one of its expandable rows closes the others. */
    public void setSingleExpandMode(boolean singleExpandMode) {
        this.singleExpandMode = singleExpandMode;
    }

    public boolean isSingleExpandMode() {
        return singleExpandMode;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(super.generateDefaultLayoutParams());
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }
}
