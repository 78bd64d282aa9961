/*
 * A LinearLayout that hosts a ViewPager and replays its own touches onto it. Each touch is shifted
 * so the finger-down point lands at the container's center, which lets swipes anywhere in the
 * wider area drive the pager. It also listens to the pager's page changes, both to keep a parent
 * ScrollView from taking the gesture and to redraw while the pages move. setPager must be called
 * before any touch event, and setScrollView must be called before paging starts.
 */
package com.drarerio.android.ui;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Container that forwards its touch events to a ViewPager, shifted so that the point where
 * the touch started lands on the center of this container.
 */
public class PagerContainer extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPager pager;
    private ScrollView scrollView;
    /**
     * True while the pager is dragging or settling. It is set in onPageScrollStateChanged and read
     * in onPageScrolled.
     */
    boolean scrolling = false;

    private Point center = new Point();
    private Point touchDown = new Point();

    public PagerContainer(Context context) {
        super(context);
        init();
    }

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PagerContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setPager(ViewPager pager) {
        this.pager = pager;
        this.pager.setOnPageChangeListener(this);
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    private void init() {
        //Disabling clip children allows pages to be drawn outside the container's bounds
        setClipChildren(false);
        //Render with a software layer
        if (Build.VERSION.SDK_INT > 11) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    public ViewPager getViewPager() {
        return pager;
    }

    @Override
    protected void onSizeChanged(int w, int h, int wOld, int hOld) {
        // The center is recomputed on every resize; a 720 by 300 container gives (360, 150).
        center.x = w / 2;
        center.y = h / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDown.x = (int) event.getX();
                touchDown.y = (int) event.getY();
                break;

            default:
                break;
        }
        // Every event in a gesture gets the same offset, taken from its down point. A touch
        // starting at (100, 150) in that container is shifted by (260, 0), so a later move at
        // (140, 150) reaches the pager as (400, 150).
        event.offsetLocation(center.x - touchDown.x, center.y - touchDown.y);
        return pager.dispatchTouchEvent(event);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // This request is made on every scroll callback so the ScrollView does not take over a
        // sideways drag.
        scrollView.requestDisallowInterceptTouchEvent(true);
        if (scrolling) {
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrolling = state != ViewPager.SCROLL_STATE_IDLE;
    }

}
