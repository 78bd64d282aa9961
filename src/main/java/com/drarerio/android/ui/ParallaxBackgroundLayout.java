package com.drarerio.android.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.drarerio.android.R;
import com.drarerio.android.util.DisplayUtils;
import connectivity.ConnectivityUtils;

public class ParallaxBackgroundLayout extends LinearLayout {
    private static final int VELOCITY_RELATIVE_TO_SCROLLING = 6;
    private Bitmap bitmap;
    private int offsetY = 0;
    private Rect srcRect = new Rect();
    private Rect destRect = new Rect();
    private int visibleWindowHeight = -1;
    private int mAnimationDurationUnit = 5;
    private int startScrollingPoint;

    Animator mAnimator = null;

    public ParallaxBackgroundLayout(Context context) {
        super(context);
        initialize();
    }

    public ParallaxBackgroundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public ParallaxBackgroundLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        setWillNotDraw(false);
        mAnimationDurationUnit = getResources().getDimensionPixelSize(R.dimen.parallax_layout_animation_unit);
    }

    /**
     * Sets the scroll offset immediately, cancelling any running offset animation.
     * @param offset new offset value
     */
    public final void setScrollOffset(int offset) {
        // Cancelled first, so a running animation cannot overwrite the offset set here.
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        postOffsetUpdate(offset);
    }

    private boolean shouldSkipParallax() {
        // skip parallax if
        // 1) no image bitmap
        // 2) image height <= measured view height
        // 3) view is not in the current layout
        return bitmap == null || bitmap.getHeight() <= getMeasuredHeight() || !isShown();
    }

    /**
     * Stores the offset and redraws on the next animation frame when parallax applies.
     * @param offset new offset value
     */
    final void postOffsetUpdate(int offset) {
        // The offset is stored even when parallax is skipped, so a later draw uses it.
        offsetY = offset;
        if (!shouldSkipParallax()) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Animates from the current offset to the given one.
     * @param offset target offset value
     */
    public final void animateOffset(int offset) {
        if (offset == offsetY) {
            return;
        }
        if (shouldSkipParallax()) {
            // With no parallax to show, this jumps straight to the target without animating.
            offsetY = offset;
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(offsetY, offset);
        // The duration is clamped to 150–400 ms, with integer division first. With a unit of 5, a
        // distance of 300 gives 300 / 10 * 5 = 150 ms, and 1000 gives 500, clamped to 400.
        animator.setDuration(Math.min(400, Math.max(150, (Math.abs(offsetY - offset) / 10 * mAnimationDurationUnit))));
        animator.setInterpolator(new FastOutSlowInInterpolator());
        animator.addUpdateListener(new OffsetUpdateListener(this));
        animator.addListener(new OffsetAnimatorListener(this));
        animator.start();
        mAnimator = animator;
    }

    /**
     * Hint for the estimated scroll height.
     * @param windowHeight the layout window height, negative for unknown
     * @return the estimated content height
     */
    public final int getScrollHeight(final int windowHeight) {
        // The given height is stored and overwritten by the estimate when it is negative.
        visibleWindowHeight = windowHeight;
        int result;
        if (ConnectivityUtils.isParallaxSupported()) {
            if (visibleWindowHeight < 0) {
                // Use device height
                Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int translucent = 2 * DisplayUtils.getStatusBarHeight(getContext());
                // The estimate is the display height minus twice the status bar height and 25 dp.
                visibleWindowHeight = size.y - translucent - (int) DisplayUtils.dpToPx(25.0F, getContext());
            }
            // Set a bonus height for parallax scrolling
            result = visibleWindowHeight / VELOCITY_RELATIVE_TO_SCROLLING + getMeasuredHeight();
        } else {
            result = getMeasuredHeight();
        }
        return result;
    }

    public void setImageBitmap(Bitmap bitmapInput) {
        bitmap = bitmapInput;
        invalidate();
    }

    public static boolean isParallaxEnabled() {
        return ConnectivityUtils.isParallaxSupported();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        final int measuredWidth = getMeasuredWidth();
        srcRect.left = 0;
        srcRect.right = measuredWidth;

        destRect.left = 0;
        destRect.right = measuredWidth;

        int height = getMeasuredHeight();
        // Image bottom is put on the position before scrolling.
        startScrollingPoint = height - height / VELOCITY_RELATIVE_TO_SCROLLING;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            if (bitmap.getHeight() <= canvas.getHeight()) {
                canvas.drawBitmap(bitmap, 0, 0, null);
            } else {
                // Draw the bitmap according to the scroll position.
                // Calculate source rect according to scroll position.
                int tmpCanvasHeight = canvas.getHeight();
                int tmpBitmapHeight = bitmap.getHeight();
                // Translate the image more slowly than scrolling
                int srcTop = tmpBitmapHeight - startScrollingPoint - offsetY / VELOCITY_RELATIVE_TO_SCROLLING;
                if (srcTop < 0) {
                    // Image top reached: draw its upper part aligned to the canvas bottom
                    srcRect.top = 0;
                    // For example, srcTop -100 on a 600 px canvas copies bitmap rows 0–500 into
                    // canvas rows 100–600. The top band is left undrawn.
                    srcRect.bottom = srcTop + tmpCanvasHeight;

                    destRect.bottom = tmpCanvasHeight;
                    destRect.top = destRect.bottom - srcRect.height();

                } else {
                    srcRect.top = srcTop;
                    // Clamped so the source never runs past the bitmap bottom. The destination
                    // shrinks to match, so nothing is stretched.
                    srcRect.bottom = Math.min(srcTop + tmpCanvasHeight, tmpBitmapHeight);

                    destRect.top = 0;
                    destRect.bottom = srcRect.height();
                }

                canvas.drawBitmap(bitmap, srcRect, destRect, null);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After reattaching, nothing is drawn until setImageBitmap is called again.
        bitmap = null; // Release
    }
}
