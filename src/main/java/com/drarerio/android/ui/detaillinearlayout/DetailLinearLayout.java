/*
 * Lays out children in one vertical stack that starts below a top background offset, while
 * children flagged overTopOffset are placed by gravity and stay out of the stack. The container's
 * left and right padding is captured at construction and moved into the padding (or margins) of
 * each added child, so the container itself spans the full width. Children that show a divider get
 * a divider drawable as background, and onMeasure sets its bounds. onMeasure also rebuilds an
 * anchor dependency graph that onLayout uses to notify dependents once positions are final.
 * onTouchEvent reports taps above the background offset to a listener.
 */
package com.drarerio.android.ui.detaillinearlayout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.core.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.drarerio.android.AttrStyleables;
import com.drarerio.android.util.DisplayUtils;
import com.drarerio.android.ui.drawables.DividerDrawable;
import com.drarerio.android.ui.drawables.LayeredDividerDrawable;

import java.util.List;

public class DetailLinearLayout extends ViewGroup {

    /**
     * Shared by every DividerDrawable this layout creates, so all dividers paint with
     * mDividerColor.
     */
    private Paint mPaint;
    /**
     * Holds the down-event coordinates of the current gesture; the value is -1 when no gesture is
     * being tracked.
     */
    private int mInitialX = -1;
    private int mInitialY = -1;
    private int mTouchSlopSquare;
    /**
     * True from ACTION_DOWN until the pointer moves farther than the touch slop or the gesture
     * ends.
     */
    private boolean mAlwaysInTapRegion = false;
    /**
     * Set only when the down event landed at or above mBackgroundOffsetTop.
     */
    boolean mDownOnTransparentArea = false;
    private ScrollListener mOnTransparentAreaClickListener;
    private int mDividerColor;
    /**
     * Holds the horizontal padding captured at construction, before the view's own left and right
     * padding is zeroed; addView adds these values to children instead.
     */
    int mLeftPadding = 0;
    int mRightPadding = 0;
    private int mBackgroundOffsetLeft = 0;
    private int mBackgroundOffsetRight = 0;
    private int mBackgroundOffsetTop = 0;
    /**
     * While true, requestLayout is swallowed, so a batch of adds triggers one layout at
     * endAddOperations.
     */
    private boolean mBeginAddOperations = false;
    private int mDividerHeight = 1;
    private int mDividerPaddingLeft = 0;
    private int mDividerPaddingRight = 0;
    /**
     * Created lazily, only once some child's listener reports a dependency.
     */
    private ChildDependencyGraph<View> mChildDag;
    private int mFloatButtonId = -1;
    /**
     * MIN_VALUE until a float button is added and -1 after it is removed; either negative value
     * disables the reordering in addView.
     */
    private int mFloatButtonIndex = Integer.MIN_VALUE;
    /**
     * Mirrors the last value passed to setClipChildren and starts true, like ViewGroup's own
     * default.
     */
    private boolean mClipChildren = true;

    public DetailLinearLayout(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public DetailLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public DetailLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    @TargetApi(21)
    public DetailLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Without attributes, every offset stays 0, the divider height stays 1 and the divider
        // color stays 0, which is fully transparent.
        if (attrs != null) {
            // The integer indices are positions in that styleable array. Recycling in finally
            // releases the TypedArray even if a read throws.
            final TypedArray a = context.obtainStyledAttributes(attrs, AttrStyleables.DetailLinearLayout);
            try {
                mBackgroundOffsetTop = a.getDimensionPixelSize(1, 0);
                mBackgroundOffsetRight = a.getDimensionPixelSize(2, 0);
                mBackgroundOffsetLeft = a.getDimensionPixelSize(3, 0);
                mDividerColor = a.getColor(0, 0xFF000000);
                mDividerPaddingLeft  = a.getDimensionPixelSize(5, 0);
                mDividerPaddingRight = a.getDimensionPixelSize(6, 0);
                mDividerHeight = a.getDimensionPixelSize(4, 1);
                mFloatButtonId = a.getResourceId(7, -1);
            } finally {
                a.recycle();
            }
        }
        setClipToPadding(false);
        // Comparing squared distances with the squared slop avoids a square root; for example, a
        // slop of 8px gives 64.
        final int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTouchSlopSquare = touchSlop * touchSlop;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(mDividerColor);
        mPaint.setStyle(Paint.Style.FILL);

        // The padding must be read before it is zeroed below. After this, getPaddingLeft and
        // getPaddingRight return 0 unless padding is set again, while vertical padding is kept.
        mLeftPadding = getPaddingLeft();
        mRightPadding = getPaddingRight();
        super.setPadding(0, getPaddingTop(), 0, getPaddingBottom());
    }

    @Override
    public void requestLayout() {
        // Suppresses every layout request, including those caused by child changes, between
        // beginAddOperations and endAddOperations.
        if (!mBeginAddOperations) {
            super.requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rebuilding on each pass keeps the graph matched to the current children. Every ordered
        // pair of children is tested, so the cost grows with the square of the child count.
        if (mChildDag != null) {
            mChildDag.clear();
        }
        // Record which children are anchored to which, so anchors can be notified after layout.
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            DetailLayoutParams lp = (DetailLayoutParams) child.getLayoutParams();
            if (lp.mOnAnchorChangedListener != null) {
                for (int j = 0; j < childCount; j++) {
                    if (j != i) {
                        final View other = getChildAt(j);
                        if (lp.mOnAnchorChangedListener.dependsOn(other)) {
                            if (mChildDag == null) {
                                mChildDag = new ChildDependencyGraph<View>();
                            }
                            mChildDag.addNode(other);
                            mChildDag.addNode(child);
                            // The edge runs from anchor to dependent, so getDependents(anchor)
                            // later yields the views to notify.
                            mChildDag.addEdge(other, child);
                        }
                    }
                }
            }
        }

        int maxWidth = 0;
        // getPaddingLeft and getPaddingRight are normally 0 here (see initAttributes), so
        // horizontal space is reserved mostly by the background offsets.
        int leftPadding = getPaddingLeft() + mBackgroundOffsetLeft;
        int topPadding = getPaddingTop() + mBackgroundOffsetTop;
        int rightPadding = getPaddingRight() + mBackgroundOffsetRight;
        int bottomPadding = getPaddingBottom();
        int count = getChildCount();
        // Height starts at the top padding plus top offset plus bottom padding, then grows by each
        // stacked child's height and margins. For example, offset 40, bottom padding 8 and
        // children of 100 and 50px with no margins give 198.
        int childTop = topPadding + bottomPadding;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                final DetailLayoutParams lp = (DetailLayoutParams) child.getLayoutParams();
                final int horizontalMargin = lp.leftMargin + lp.rightMargin;
                int childWidthMeasureSpec;
                // drawOverParentPadding children get the full width without even their margins
                // subtracted. drawOverContentPadding children lose only their margins and the
                // background offsets, and all other children also lose the padding.
                if (lp.drawOverParentPadding) {
                    // Children drawn over padding get a generated id when they have none; on API
                    // 16 and below, the id stays NO_ID.
                    if (child.getId() == View.NO_ID) {
                        setNewId(child);
                    }
                    childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec,
                            0, lp.width);
                } else if (lp.drawOverContentPadding) {
                    if (child.getId() == View.NO_ID) {
                        setNewId(child);
                    }
                    childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec,
                            horizontalMargin + (mBackgroundOffsetLeft + mBackgroundOffsetRight), lp.width);
                } else {
                    childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec,
                            horizontalMargin + (leftPadding + rightPadding), lp.width);
                }
                int verticalMargin = lp.topMargin + lp.bottomMargin;
                int childHeightMeasureSpec = getChildMeasureSpec(
                        heightMeasureSpec, verticalMargin, lp.height);
                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                // overTopOffset children are measured but add nothing to the measured height or
                // width.
                if (!lp.overTopOffset) {
                    childTop += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                    // Divider bounds are pushed into the child's background during measure, so
                    // they follow the child's new size. For example, a 300px-wide child with 16px
                    // divider padding on each side is given left 16 and width 268.
                    if (shouldDrawDivider(lp)) {
                        final Drawable drawable = child.getBackground();
                        final int width = child.getMeasuredWidth() - mDividerPaddingRight - mDividerPaddingLeft;
                        final int height = child.getMeasuredHeight();
                        if (drawable instanceof DividerDrawable) {
                            ((DividerDrawable) drawable).setDividerBounds(mDividerPaddingLeft, width,
                                    child.getMeasuredHeight());
                        } else if (drawable instanceof LayeredDividerDrawable) {
                            ((LayeredDividerDrawable) drawable).getDividerDrawable()
                                    .setDividerBounds(mDividerPaddingLeft, width, height);
                        }
                    }
                    maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
                    childTop += getChildSpacing(child, i);
                }
            }
        }
        // Masking with MEASURED_SIZE_MASK drops the too-small state bit that resolveSizeAndState
        // may set.
        setMeasuredDimension(
                resolveSizeAndState(Math.max(getSuggestedMinimumWidth(), maxWidth),
                        widthMeasureSpec, 0) & View.MEASURED_SIZE_MASK,
                resolveSizeAndState(Math.max(getSuggestedMinimumHeight(), childTop),
                        heightMeasureSpec, 0) & View.MEASURED_SIZE_MASK);
    }

    @SuppressWarnings("deprecation")
    private void setNewId(View child) {
        if (Build.VERSION.SDK_INT > 16) {
            child.setId(View.generateViewId());
        } else {
            child.setId(View.NO_ID);
        }
    }

    /**
     * Package-private hook for extra vertical space after the stacked child at index, counted in
     * onMeasure; the base adds none.
     */
    int getChildSpacing(View child, int index) {
        return 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int leftPadding = getPaddingLeft() + mBackgroundOffsetLeft;
        int topPadding = getPaddingTop() + mBackgroundOffsetTop;
        int rightPadding = getPaddingRight() + mBackgroundOffsetRight;
        int count = getChildCount();
        // edge is the top of the next stacked child; it starts below the top padding plus
        // background offset.
        int edge = topPadding;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                final DetailLayoutParams lp = (DetailLayoutParams) child.getLayoutParams();
                // overTopOffset children are positioned by gravity alone and never move edge.
                if (lp.overTopOffset) {
                    final int leftOffset;
                    final int rightOffset;
                    if (lp.drawOverParentPadding) {
                        leftOffset = rightOffset = 0;
                    } else if (lp.drawOverContentPadding) {
                        leftOffset = mBackgroundOffsetLeft;
                        rightOffset = mBackgroundOffsetRight;
                    } else {
                        leftOffset = getPaddingLeft() + mBackgroundOffsetLeft;
                        rightOffset = getPaddingRight() + mBackgroundOffsetRight;
                    }
                    final int left;
                    switch (lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                        case Gravity.CENTER_HORIZONTAL:
                        case Gravity.CENTER:
                            // Centers the child between the offsets, then shifts it by the margin
                            // difference. For example, width 400, offsets of 16 each, a 56px child
                            // and no margins give (400-32-56)/2 = 156, so left is 172.
                            final int horizontalOffset = (getMeasuredWidth() - leftOffset - rightOffset - child.getMeasuredWidth()) / 2;
                            left = leftOffset + horizontalOffset + lp.leftMargin - lp.rightMargin;
                            break;

                        case Gravity.RIGHT:
                        case Gravity.END:
                            left = getMeasuredWidth() - rightOffset - child.getMeasuredWidth() - lp.rightMargin;
                            break;
                        default:
                            left = lp.leftMargin + leftOffset;
                            break;
                    }

                    final int top;
                    switch (lp.gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                        case Gravity.CENTER_VERTICAL:
                        case Gravity.CENTER:
                            // Vertical centering uses the whole measured height, ignoring padding
                            // and offsets.
                            top = (0 + getMeasuredHeight() - child.getMeasuredHeight()) / 2
                                    + lp.topMargin - lp.bottomMargin;
                            break;
                        case Gravity.TOP:
                            top = 0 + lp.topMargin;
                            break;
                        // With no vertical gravity bits, the child's bottom lands bottomMargin
                        // above mBackgroundOffsetTop. For example, an offset of 40 and a 56px
                        // child give top -16, outside the view's bounds.
                        default:
                            // Sits just above the background's top offset.
                            top = mBackgroundOffsetTop - child.getMeasuredHeight() - lp.bottomMargin;
                            break;
                    }
                    child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                } else {
                    final int leftOffset;
                    final int rightOffset;
                    if (lp.drawOverParentPadding) {
                        leftOffset = rightOffset = 0;
                    } else if (lp.drawOverContentPadding) {
                        leftOffset = mBackgroundOffsetLeft;
                        rightOffset = mBackgroundOffsetRight;
                    } else {
                        leftOffset = leftPadding;
                        rightOffset = rightPadding;
                    }
                    final int childLeft;
                    switch (lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                        case Gravity.CENTER_HORIZONTAL:
                        case Gravity.CENTER:
                            final int width = getMeasuredWidth() - (leftOffset + rightOffset + lp.leftMargin + lp.rightMargin) - child.getMeasuredWidth();
                            // Takes half of the width left after offsets, margins and the child.
                            // For example, width 400, offsets of 16, no margins and a 100px child
                            // leave 268, so left is 150.
                            childLeft = leftOffset + lp.leftMargin + width / 2;
                            break;

                        case Gravity.RIGHT:
                        case Gravity.END:
                            childLeft = getMeasuredWidth() - (rightOffset + lp.rightMargin) - child.getMeasuredWidth();
                            break;
                        default:
                            childLeft = leftOffset + lp.leftMargin;
                            break;
                    }

                    final int childTop = edge + lp.topMargin;
                    final int childBottom = childTop + child.getMeasuredHeight();
                    final int childRight = childLeft + child.getMeasuredWidth();
                    // layoutChild is a package-private hook. The next edge is read from the
                    // child's actual bottom, so an override that changes the bottom shifts every
                    // later stacked child.
                    layoutChild(child, i, childLeft, childTop, childBottom);
                    edge = child.getBottom() + lp.bottomMargin;
                }
            }
        }

        // Runs once all children have final positions. Dependents are notified per anchor in child
        // order, so a view anchored to two children is notified twice.
        if (mChildDag != null && mChildDag.size() != 0) {
            final int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                List<View> dependent = mChildDag.getDependents(child);
                if (dependent != null) {
                    for (int j = 0, size = dependent.size(); j < size; j++) {
                        View dependentChild = dependent.get(j);
                        DetailLayoutParams lp = (DetailLayoutParams) dependentChild.getLayoutParams();
                        if (lp.mOnAnchorChangedListener != null) {
                            lp.mOnAnchorChangedListener.onAnchorChanged(dependentChild, child);
                        }
                    }
                }
            }
        }
    }

    void layoutChild(View child, int index, int left, int top, int bottom) {
        child.layout(left, top, left + child.getMeasuredWidth(), bottom);
    }

    private boolean shouldDrawDivider(DetailLayoutParams lp) {
        // A divider needs both a positive divider height and the child's showDivider flag.
        return mDividerHeight > 0 && lp.showDivider;
    }

    public void setOnTransparentAreaClickListener(ScrollListener listener) {
        mOnTransparentAreaClickListener = listener;
    }

    final boolean isClipChildren() {
        return mClipChildren;
    }


    @Override
    public void setClipChildren(boolean clipChildren) {
        mClipChildren = clipChildren;
        super.setClipChildren(clipChildren);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean retVal = false;
        // Taps are tracked only when the view is clickable and a listener is set; otherwise every
        // event returns false.
        if (isClickable() && mOnTransparentAreaClickListener != null) {
            switch (MotionEventCompat.getActionMasked(event)) {
                case MotionEvent.ACTION_DOWN:
                    mInitialX = (int) event.getX();
                    mInitialY = (int) event.getY();
                    // Returning true only for a down at or above the background offset makes this
                    // view receive the rest of that gesture. Other downs return false, so the
                    // later events of that gesture are not delivered here.
                    if (mInitialY <= mBackgroundOffsetTop) {
                        mDownOnTransparentArea = true;
                        retVal = true;
                    }
                    mAlwaysInTapRegion = true;
                    break;
                case MotionEvent.ACTION_UP:
                    if (mAlwaysInTapRegion && mDownOnTransparentArea) {
                        // Reports the down position, not the up position.
                        mOnTransparentAreaClickListener.onTransparentAreaClick(this, mInitialX, mInitialY);
                        retVal = true;
                    }
                    // fall through
                case MotionEvent.ACTION_CANCEL:
                    // Shared reset for up and cancel, where -1 marks that no gesture is in
                    // progress.
                    mAlwaysInTapRegion = false;
                    mDownOnTransparentArea = false;
                    mInitialX = -1;
                    mInitialY = -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    int deltaX = x - mInitialX;
                    int deltaY = y - mInitialY;
                    // For example, with a squared slop of 64, a move of 6px on both axes gives 72
                    // and ends the tap.
                    if (deltaX * deltaX + deltaY * deltaY > mTouchSlopSquare) {
                        mAlwaysInTapRegion = false;
                    }

                    break;
            }
        }

        return retVal;
    }

    public int getBackgroundOffsetTop() {
        return mBackgroundOffsetTop;
    }

    public int getBackgroundOffsetLeft() {
        return mBackgroundOffsetLeft;
    }

    public int getBackgroundOffsetRight() {
        return mBackgroundOffsetRight;
    }

    /**
     * Must be paired with endAddOperations; views added in between go in through addViewInLayout,
     * and no layout is requested until the end.
     */
    public final void beginAddOperations() {
        mBeginAddOperations = true;
    }

    public final void endAddOperations() {
        if (mBeginAddOperations) {
            mBeginAddOperations = false;
            // A single request covers the whole batch.
            requestLayout();
        }
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        final DetailLayoutParams lp;
        // Params of another type are replaced by defaults, not converted, so their values are not
        // carried over.
        if (!checkLayoutParams(params)) {
            lp = createDefaultLayoutParams();
        } else {
            lp = (DetailLayoutParams) params;
        }

        if (shouldDrawDivider(lp)) {
            setDividerToChildBackground(child);
        }

        // The configured float button is recorded at the index it gets when appended and is forced
        // into overTopOffset.
        if (mFloatButtonId > 0 && child.getId() == mFloatButtonId) {
            mFloatButtonIndex = getChildCount();
            lp.overTopOffset = true;
        } else if (mFloatButtonIndex >= 0 && lp.overTopOffset) {
            mFloatButtonIndex = getChildCount();
            index = Math.max(0, mFloatButtonIndex - 1);
        }

        // Stacked children take the container's saved horizontal padding on top of their own, and
        // the originals are kept in the params. overTopOffset children get it as extra margin
        // instead, and other drawOver children get neither.
        if (!lp.drawOverContentPadding && !lp.drawOverParentPadding && !lp.overTopOffset) {
            lp.oldPaddingLeft = child.getPaddingLeft();
            lp.oldPaddingRight = child.getPaddingRight();
            int paddingLeft = lp.oldPaddingLeft + mLeftPadding;
            int paddingRight = lp.oldPaddingRight + mRightPadding;
            child.setPadding(paddingLeft, child.getPaddingTop(), paddingRight, child.getPaddingBottom());
            if (lp.changingPadding) {
                child.addOnLayoutChangeListener(new ChangingPaddingListener());
            }
        }
        if (lp.overTopOffset) {
            lp.leftMargin += mLeftPadding;
            lp.rightMargin += mRightPadding;
        }
        // The false flag would allow a layout request, but requestLayout itself is suppressed
        // during a batch.
        if (mBeginAddOperations) {
            addViewInLayout(child, index, lp, false);
        } else {
            super.addView(child, index, lp);
        }
    }

    private void setDividerToChildBackground(View child) {
        // An existing background is wrapped rather than replaced. Its callback is pointed at the
        // child so that its invalidations still reach the child.
        Drawable background = child.getBackground();
        DividerDrawable dividerDrawable = new DividerDrawable(mPaint, mDividerHeight);
        if (background == null) {
            DisplayUtils.setBackground(child, dividerDrawable);
        } else {
            LayeredDividerDrawable layeredDividerDrawable = new LayeredDividerDrawable(background, dividerDrawable);
            DisplayUtils.setBackground(child, layeredDividerDrawable);
            background.setCallback(child);
        }
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
        clearFloatButtonIndex(view);
    }

    @Override
    public void removeViewAt(int index) {
        // The child is fetched before removal, because afterwards index refers to a different view
        // or to none.
        final View child = getChildAt(index);
        super.removeViewAt(index);
        clearFloatButtonIndex(child);
    }

    private void clearFloatButtonIndex(View view) {
        // Only the configured float button resets the index, which stops later overTopOffset
        // children from being reordered.
        if (mFloatButtonId >= 0 && view != null && view.getId() == mFloatButtonId) {
            mFloatButtonIndex = -1;
        }
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Any other type makes addView substitute default params.
        return p instanceof DetailLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return createLayoutParams(p);
    }

    /**
     * The generate methods delegate to these factories, so overriding them changes the params type
     * for every framework-created params object.
     */
    public DetailLayoutParams createLayoutParams(AttributeSet attrs) {
        return new DetailLayoutParams(getContext(), attrs);
    }

    protected DetailLayoutParams createDefaultLayoutParams() {
        return new DetailLayoutParams();
    }

    protected DetailLayoutParams createLayoutParams(LayoutParams p) {
        return new DetailLayoutParams(p);
    }

}
