/*
 * Keeps one expanded flag per row and mirrors it onto every child but the first, by visibility.
 * startBuild and its alias prepare reset the flag to collapsed, and finishBuild and finishSetup
 * apply it to whatever children were added in between. toggle flips the flag and animates the
 * header's indicator. In single expand mode it also closes any open sibling rows, snapping their
 * indicators back without animation.
 */
package com.drarerio.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import com.drarerio.android.ui.detaillinearlayout.DetailExpandableLayout;

/**
 * A row of an expandable card that opens on its own: its first child is its header, the others
 * show only while it is expanded. It is built collapsed (startBuild or prepare, then its children,
 * then finishBuild or finishSetup). In a card of single expand mode, opening one closes the others
 * beside it.
 */
public class ExpandableHeaderLayout extends LinearLayout {

    private static final int INDICATOR_DURATION = 200;

    private boolean expanded;

    public ExpandableHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void startBuild() {
        expanded = false;
    }

    public void finishBuild() {
        setStateExpanded(expanded);
    }

    public void prepare() {
        startBuild();
    }

    public void finishSetup() {
        finishBuild();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setStateExpanded(boolean expanded) {
        this.expanded = expanded;
        // Starts at 1 so the header, child 0, always stays visible; closed rows use GONE so they
        // take no space.
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(expanded ? VISIBLE : GONE);
        }
    }

    /** Opens or closes it, turning its header's indicator along. */
    public void toggle(DetailExpandableLayout card, ExpandIndicatorView indicator) {
        // The flag is flipped first, so the branch below reads the new state.
        setStateExpanded(!expanded);
        if (expanded) {
            indicator.expand(INDICATOR_DURATION, new AccelerateDecelerateInterpolator());
            // A detached row has no parent and so closes no siblings.
            if (card.isSingleExpandMode() && getParent() instanceof ViewGroup) {
                collapseOthers((ViewGroup) getParent());
            }
        } else {
            indicator.collapse(INDICATOR_DURATION, new AccelerateDecelerateInterpolator());
        }
    }

    private void collapseOthers(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child != this && child instanceof ExpandableHeaderLayout && ((ExpandableHeaderLayout) child).expanded) {
                ExpandableHeaderLayout other = (ExpandableHeaderLayout) child;
                other.setStateExpanded(false);
                // Looks for the indicator inside the sibling's header. With no such view, or one
                // of another type, the sibling's children are still hidden and its arrow is left
                // as it is.
                View indicator = other.getChildAt(0).findViewById(com.drarerio.android.R.id.floor_plan_indicator);
                if (indicator instanceof ExpandIndicatorView) {
                    ((ExpandIndicatorView) indicator).setStateExpanded(false);
                }
            }
        }
    }
}
