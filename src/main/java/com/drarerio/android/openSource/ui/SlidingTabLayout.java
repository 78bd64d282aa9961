package com.drarerio.android.openSource.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drarerio.android.R;
import com.drarerio.android.ui.drawable.ShadowDrawableWrapper;
import com.drarerio.android.util.DisplayUtils;

/**
 * To be used with ViewPager to provide a tab indicator component.
 * <p/>
 * To use the component, simply add it to your view hierarchy. Then in your
 * {@link android.app.Activity} or {@link androidx.fragment.app.Fragment} call
 * {@link #setViewPager(ViewPager)} providing it the ViewPager this layout is being used for.
 * <p/>
 * The colors can be customized in two ways. The first and simplest is to provide an array of
 * colors via {@link #setSelectedIndicatorColors(int...)}. The
 * alternative is via the {@link TabColorizer} set with {@link #setCustomTabColorizer(TabColorizer)}.
 * <p/>
 * The views used as tabs can be customized by calling {@link #setTabViewResources()}.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Tab offset in dp, converted to pixels once in the constructor. For example, at density 2.0,
     * 24dp becomes 48px.
     */
    private static final int TITLE_OFFSET_DIPS = 24;

    private static final int TAB_VIEW_PADDING_DIPS = 16;

    private static final int TAB_VIEW_TEXT_SIZE_SP = 12;


    private int mTitleOffset;

    private int mTabViewLayoutId;

    private int mTabViewTextViewId;

    /**
     * Index of the tab last marked selected. selectTab clears this child before it selects the new
     * one.
     */
    private int mPrevSelectTabIndex = 0;

    ViewPager mViewPager;
    ViewPager.OnPageChangeListener mViewPagerPageChangeListener;

    final TabStrip mTabStrip;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);

        // Make room for the foreground shadow below the tabs
        if (getForeground() != null) {
            // The bottom padding grows by the foreground's intrinsic height so the shadow drawn at
            // the bottom does not cover the tabs. For example, a 6px shadow on 0 padding gives
            // 6px.
            final int shadowHeight = getForeground().getIntrinsicHeight();
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom()+ shadowHeight);
            setForegroundGravity(Gravity.BOTTOM|Gravity.LEFT | Gravity.FILL_HORIZONTAL);
            // Wrap the background so that it draws a shadow
            if (getBackground() != null) {
                // The background is wrapped only when both a foreground and a background exist.
                DisplayUtils.setBackground(this, new ShadowDrawableWrapper(getBackground(), shadowHeight, true));
            }
        }

        // Convert the DIP title offset to pixels
        mTitleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);

        mTabStrip = new TabStrip(context);

        // HorizontalScrollView takes a single direct child, so every tab goes into mTabStrip and
        // never into this view.
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mTabStrip.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //account for the shadow height when setting the height
        heightMeasureSpec = getForeground() != null ? MeasureSpec.makeMeasureSpec(getForeground().getIntrinsicHeight() + MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.getMode(heightMeasureSpec)) : heightMeasureSpec;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Set the custom {@link TabColorizer} to be used.
     * <p/>
     * If you only require simple customisation then you can use
     * {@link #setSelectedIndicatorColors(int...)} to achieve
     * similar effects.
     */
    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mTabStrip.setTabColorizer(tabColorizer);
    }

    /**
     * Sets the colors to be used for indicating the selected tab. These colors are treated as a
     * circular array. Providing one color will mean that all tabs are indicated with the same color.
     */
    public void setSelectedIndicatorColors(int... colors) {
        mTabStrip.setIndicatorColors(colors);
    }

    /**
     * Sets the colors to be used for tab dividers. These colors are treated as a circular array.
     * Providing one color will mean that all tabs are indicated with the same color.
     */
    public void setDividerColors(int... colors) {
        mTabStrip.setDividerColors(colors);
    }

    /**
     * Set the {@link ViewPager.OnPageChangeListener}. When using {@link com.drarerio.android.openSource.ui.SlidingTabLayout} you are
     * required to set any {@link ViewPager.OnPageChangeListener} through this method. This is so that the layout
     * can update it's scroll position correctly.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPagerPageChangeListener = listener;
    }

    /**
     * Uses the pager tab title layout for the tabs.
     */
    public final void setTabViewResources() {
        // Call this before setViewPager. Tabs read these ids only when they are built; with no ids
        // set, plain TextView tabs are created.
        mTabViewLayoutId = R.layout.pager_tab_title_view;
        mTabViewTextViewId = R.id.tab_title;
    }

    /**
     * Sets the associated view pager and creates one tab for each of its pages.
     */
    public void setViewPager(ViewPager viewPager) {
        // Clears the old tabs first so that a repeated call does not duplicate them. A null pager
        // leaves the strip empty.
        mTabStrip.removeAllViews();

        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new TabPageChangeListener(this, (byte) 0));
            PagerAdapter adapter = mViewPager.getAdapter();

            final TabClickListener tabClickListener = new TabClickListener(this, (byte) 0);

            // One tab per page, counted at call time. Later adapter changes show up only after
            // this is called again.
            for (int i = 0; i < adapter.getCount(); i++) {
                View tabView = null;
                TextView tabTitleView = null;

                if (mTabViewLayoutId != 0) {
                    // If there is a custom tab view layout id set, try and inflate it

                    tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
                    tabTitleView = (TextView) tabView.findViewById(mTabViewTextViewId);
                }

                // Fallback used when no layout id is set.
                if (tabView == null) {

                    final Context context = getContext();

                    tabView = new TextView(context);
                    ((TextView)tabView).setGravity(Gravity.CENTER);
                    ((TextView)tabView).setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
                    ((TextView)tabView).setTypeface(Typeface.DEFAULT_BOLD);

                    // Use the theme's selectable item background
                    TypedValue value = new TypedValue();
                    // Passing true resolves references, so resourceId points at the actual
                    // drawable.
                    getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
                    ((TextView)tabView).setBackgroundResource(value.resourceId);

                    // Make the text all caps
                    ((TextView)tabView).setAllCaps(true);

                    // For example, 16dp at density 2.0 gives 32px on every side.
                    int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
                    tabView.setPadding(padding,padding,padding,padding);
                }

                // A custom layout without the title id still works if its root is itself a
                // TextView.
                if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                    tabTitleView = (TextView) tabView;
                }

                tabTitleView.setText(adapter.getPageTitle(i));
                // All tabs share one click listener.
                tabView.setOnClickListener(tabClickListener);

                mTabStrip.addView(tabView);


            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    /**
     * For example, a measured height of 54 with a 6px foreground returns 48.
     */
    public int getMeasuredHeightWithoutForegroundHeight() {

        int foregroundHeight = 0;

        if (getForeground() != null) {
            foregroundHeight = getForeground().getIntrinsicHeight();;
        }

        return getMeasuredHeight() - foregroundHeight;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (mViewPager != null) {
            // Reapplies selection and scroll for the pager's current page once attached, with no
            // page offset.
            selectTab(mViewPager.getCurrentItem(), 0);
        }


    }

    /**
     * Selects the tab at the given position and scrolls it into view.
     */
    final void selectTab(int position, int positionOffset) {
        // Positions outside the strip, including every position on an empty strip, are ignored
        // without changing the selection.
        final int tabStripChildCount = mTabStrip.getChildCount();
        if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
            return;
        }

        View previousSelectedChild = mTabStrip.getChildAt(mPrevSelectTabIndex);
        if (previousSelectedChild != null) {
            // Unselect the previous Tab
            previousSelectedChild.setSelected(false);
        }

        // Recorded before the new child is checked, so the next call clears this position.
        mPrevSelectTabIndex = position;

        View selectedChild = mTabStrip.getChildAt(position);
        if (selectedChild != null) {
            // Select the child at the given position.
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            // The first tab at zero offset scrolls exactly to its left edge. Any other position is
            // pulled back by mTitleOffset so part of the preceding tab stays visible. For example,
            // left 300, offset 0 and a 48px title offset give scrollX 252.
            if (position > 0 || positionOffset > 0) {
                // If we're not at the first child and then decrease the scroll x by our offset
                targetScrollX -= mTitleOffset;
            }

            scrollTo(targetScrollX, 0);
            selectedChild.setSelected(true);
        }
    }
}
