/*
 * Fills the screen, takes every touch and places its text just above the anchor. anchorRect gives
 * the anchor's bounds in this view's coordinates and serves both the layout and the tap test.
 * finish removes the view first, then tells the listener how it ended.
 */
package com.drarerio.android.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A feature intro over the screen (FeatureIntroBuilder): a text beside the view that it points at,
 * on an overlay. A tap on that view ends it as done by the user; a tap elsewhere ends it only when
 * it is dismissible.
 */
public class FeatureIntroView extends FrameLayout {

    /** Hears of the intro's end. */
    public interface Listener {
        void onFeatureIntroFinished(boolean userFinished);
    }

    private final TextView textView;
    private android.view.View anchor;
    private boolean dismissible = true;
    private Listener listener;

    FeatureIntroView(Context context, TextView textView) {
        super(context);
        this.textView = textView;
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setClickable(true);
    }

    void setAnchor(android.view.View anchor) {
        this.anchor = anchor;
    }

    void setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
    }

    void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (anchor != null) {
            final Rect rect = anchorRect();
            // Runs after super.onLayout, so the text already has its size. Example: an anchor with
            // right edge 300 and top 500, and a text 200 by 80, puts the text at 100, 420. An
            // anchor right edge of 150 would give -50, which is clamped to 0.
            textView.setX(Math.max(0, rect.right - textView.getWidth()));
            textView.setY(Math.max(0, rect.top - textView.getHeight()));
        }
    }

    private Rect anchorRect() {
        final int[] anchorPosition = new int[2];
        final int[] position = new int[2];
        anchor.getLocationInWindow(anchorPosition);
        getLocationInWindow(position);
        final int x = anchorPosition[0] - position[0];
        final int y = anchorPosition[1] - position[1];
        // Both window positions are subtracted so the rect is in this view's own coordinates, the
        // ones touch events use.
        return new Rect(x, y, x + anchor.getWidth(), y + anchor.getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger's lift decides. Down and move events are still consumed by returning
        // true, so nothing beneath gets them.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (anchor != null && anchorRect().contains((int) event.getX(), (int) event.getY())) {
                finish(true);
            } else if (dismissible) {
                finish(false);
            }
        }
        return true;
    }

    private void finish(boolean userFinished) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (listener != null) {
            listener.onFeatureIntroFinished(userFinished);
        }
    }
}
