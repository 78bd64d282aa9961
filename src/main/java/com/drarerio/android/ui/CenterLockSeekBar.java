/*
 * A horizontal progress bar set by touch or by the left and right keys. The range 0..max is split
 * into max + 1 equal slots, and the thumb sits centered in the slot of the current progress
 * instead of sliding continuously. Touch goes through handleTouch and keys through onKeyDown; both
 * end in setProgressFromUser, which stores the progress, moves the thumb sideways and notifies the
 * SeekListener. layoutThumb sets the vertical bounds of bar and thumb on size changes, and later
 * moves keep them. A touch gesture is bracketed by onSeekStart and onSeekStop, while key steps
 * report only onProgressChanged.
 */
package com.drarerio.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ProgressBar;

public class CenterLockSeekBar extends ProgressBar {
    private Drawable thumb;

    /**
     * Distance in pixels a move must cover from touchDownX before a drag starts, when one is not
     * already running.
     */
    private int touchSlop;

    private float touchDownX;

    /**
     * True between startDrag and stopDrag; decides whether move and up events update the progress
     * directly.
     */
    private boolean dragging;

    private int keyProgressIncrement = 1;

    private SeekListener listener;

    /**
     * fromUser is true for every onProgressChanged call this class makes itself.
     */
    public interface SeekListener {
        public void onSeekStart(CenterLockSeekBar seekBar);
        public void onProgressChanged(CenterLockSeekBar seekBar, int progress, boolean fromUser);
        public void onSeekStop(CenterLockSeekBar seekBar);
    }

    public CenterLockSeekBar(Context context) {
        super(context);
        init(context);
    }

    public CenterLockSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public CenterLockSeekBar(Context context, AttributeSet attributeSet, int styleId) {
        super(context, attributeSet, styleId);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setThumb(Drawable thumb) {
        boolean needUpdate;
        // needUpdate is set only when an existing thumb is replaced by a different one; a first
        // thumb is positioned only by the next layoutThumb call, which onSizeChanged makes.
        if (this.thumb != null && thumb != this.thumb) {
            this.thumb.setCallback(null);
            needUpdate = true;
        } else {
            needUpdate = false;
        }

        if (thumb != null) {
            // this.thumb still holds the old drawable here, so old and new sizes are compared;
            // layout is requested only when the intrinsic size differs.
            thumb.setCallback(this);
            if (needUpdate
                    && (thumb.getIntrinsicWidth() != this.thumb.getIntrinsicWidth() || thumb
                            .getIntrinsicHeight() != this.thumb.getIntrinsicHeight())) {
                requestLayout();
            }
        }

        this.thumb = thumb;
        invalidate();

        if (needUpdate) {
            // The replacement is placed at once with the current size, since no size change has to
            // follow.
            layoutThumb(getWidth(), getHeight());
            if (thumb != null && thumb.isStateful()) {
                int[] state = getDrawableState();
                thumb.setState(state);
            }
        }
    }

    /**
     * @return The thumb drawable.
     */
    public Drawable getThumb() {
        return thumb;
    }

    /**
     * @param increment The increment for the progress when using the keyboard
     *            keys.
     */
    public void setKeyProgressIncrement(int increment) {
        // Negative values are stored as their magnitude, so -4 becomes 4.
        this.keyProgressIncrement = increment < 0 ? -increment : increment;
    }

    public int getKeyProgressIncrement() {
        return this.keyProgressIncrement;
    }

    @Override
    public void setMax(int max) {
        super.setMax(max);

        // The field reads 0 until its initializer runs after the superclass constructor returns;
        // the zero check keeps the division from failing before then. Larger ranges get an
        // increment of about a twentieth of max. For example, max 100 with increment 1 gives 100 >
        // 20, so the increment becomes round(5.0) = 5.
        if ((keyProgressIncrement == 0) || (getMax() / keyProgressIncrement > 20)) {
            setKeyProgressIncrement(Math.max(1, Math.round(getMax() / 20f)));
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // The thumb is also a drawable of this view, so invalidations it requests are accepted.
        return who == thumb || super.verifyDrawable(who);
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (thumb != null) {
            thumb.jumpToCurrentState();
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        if (thumb != null && thumb.isStateful()) {
            int[] state = getDrawableState();
            thumb.setState(state);
        }
    }

    public void setOnSeekBarChangeListener(SeekListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bounds are recomputed from the new size and are relative to the padded area, which
        // onDraw translates to.
        layoutThumb(w, h);
    }

    private void layoutThumb(int width, int height) {
        Drawable bar = getProgressDrawable();
        final Drawable thumb = this.thumb;

        int thumbHeight = thumb == null ? 0 : thumb.getIntrinsicHeight();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int vspace = height - getPaddingTop() - getPaddingBottom();

        int max = getMax();
        // Fraction of the range reached; it is 0 when max is not positive, which avoids dividing
        // by zero.
        float scale = max > 0 ? (float) getProgress() / (float) max : 0;

        // When the thumb is taller than the padded height, it starts at the top and the bar is
        // inset by half the excess. For example, a thumb of 40 in a space of 30 gives an inset of
        // 5.
        if (thumbHeight > vspace) {

            if (thumb != null)
                placeThumb(width, thumb, scale, 0);
            int barHeight = (thumbHeight - vspace) / 2;
            if (bar != null)
                bar.setBounds(0, barHeight, width - paddingRight - paddingLeft, height
                        - paddingBottom - barHeight - paddingTop);
        } else {

            if (bar != null)
                bar.setBounds(0, 0, width - paddingRight - paddingLeft,
                        height - paddingBottom - paddingTop);

            // Otherwise the bar fills the padded height and the thumb is centered vertically; a
            // space of 40 and a thumb of 20 give a top of 10.
            int thumbOffset = (vspace - thumbHeight) / 2;
            if (thumb != null)
                placeThumb(width, thumb, scale, thumbOffset);
        }
    }

    // Centers the thumb in the slot of its progress step; Integer.MIN_VALUE keeps the current vertical bounds.
    private void placeThumb(int width, Drawable drawable, float scale, int offset) {
        int available = width - getPaddingLeft() - getPaddingRight();
        final int drawableWidth = drawable.getIntrinsicWidth();
        final int drawableHeight = drawable.getIntrinsicHeight();

        int max = getMax();

        // Each of the max + 1 values owns one slot, and integer division leaves any leftover
        // pixels at the right end. With 220 available pixels and max 10, slots are 20 wide, and
        // progress 3 (max * scale) puts a 16-pixel thumb at 3 * 20 + 10 - 8 = 62.
        int slotWidth = available / (max + 1);
        int left = (int) ((max * scale) * slotWidth) + (slotWidth / 2) - drawableWidth / 2;

        final int bottom;
        final int top;
        if (offset == Integer.MIN_VALUE) {
            Rect oldBounds = drawable.getBounds();
            top = oldBounds.top;
            bottom = oldBounds.bottom;

        } else {
            top = offset;
            bottom = offset + drawableHeight;
        }
        drawable.setBounds(left, top, left + drawableWidth, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (thumb != null) {
            canvas.save();
            // Thumb bounds are relative to the padded area, so the canvas is shifted by the
            // padding before drawing and restored afterwards.
            canvas.translate(getPaddingLeft(), getPaddingTop());
            thumb.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable bar = getProgressDrawable();

        int thumbHeight = thumb == null ? 0 : thumb.getIntrinsicHeight();

        int dw = 0;
        int dh = 0;
        if (bar != null) {
            // The width asks for at least 200 pixels, and the height for the taller of thumb and
            // bar; without a progress drawable, only the padding is requested and the thumb height
            // is ignored too.
            dw = Math.max(200, bar.getIntrinsicWidth());
            dh = Math.max(thumbHeight, bar.getIntrinsicHeight());
        }
        dw += getPaddingLeft() + getPaddingRight();
        dh += getPaddingTop() + getPaddingBottom();

        // resolveSize lets the parent's measure spec cap or override these sizes.
        setMeasuredDimension(resolveSize(dw, widthMeasureSpec), resolveSize(dh, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        // Masking strips the pointer index bits, so pointer-down and pointer-up of additional
        // fingers match no case and are ignored.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:

                touchDownX = event.getX();

                setPressed(true);
                if (thumb != null) {
                    // Imitate to press state of the thumb, however do not
                    // require precise pointer location for that.
                    invalidate(thumb.getBounds());
                }

                // A press starts the drag and seeks at once, and the parent is asked to stop
                // intercepting so a scrolling container does not take over the gesture.
                startDrag();
                handleTouch(event);
                disallowParentIntercept();
                break;

            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    handleTouch(event);

                } else {

                    // Without a running drag, horizontal motion beyond touchSlop starts one at the
                    // current position.
                    if (Math.abs(event.getX() - touchDownX) > touchSlop) {
                        setPressed(true);
                        if (thumb != null) {
                            invalidate(thumb.getBounds());
                        }
                        startDrag();
                        handleTouch(event);
                        disallowParentIntercept();
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (dragging) {
                    handleTouch(event);
                    stopDrag();
                    setPressed(false);
                } else {
                    // Touch up when we never crossed the touch slop threshold
                    // should be interpreted as a tap-seek to that location.
                    startDrag();
                    handleTouch(event);
                    stopDrag();
                }
                invalidate();
                break;

            // A cancel ends the drag without applying the last position, so the progress stays at
            // the last reported value.
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    stopDrag();
                    setPressed(false);
                }
                invalidate();
                break;
        }
        // Every event is consumed while enabled, so the moves and the up that follow a press are
        // delivered here.
        return true;
    }

    private void handleTouch(MotionEvent event) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int width = getWidth();

        int pos = (int) event.getX();

        float scale;
        // Touches inside the padding clamp to the ends; the result is the slot touched, one of
        // max + 1 equal slots, e.g. scale 0.26 with max 10 gives progress 2.
        if (pos < paddingLeft) {
            scale = 0;
        } else if (pos > (width - paddingRight)) {
            scale = 1;
        } else {
            scale = (float) (pos - paddingLeft) / (width - paddingLeft - paddingRight);
        }

        int progress = 0;
        // The min clamps the right edge: scale 1 with max 10 gives 11, which becomes 10.
        progress = Math.min(getMax(), (int) (scale * (getMax() + 1)));

        setProgressFromUser(progress, true);
    }

    /**
     * Stores the progress and places the thumb while keeping its vertical bounds, then reports the
     * progress to the listener.
     */
    void setProgressFromUser(int progress, boolean fromUser) {
        setProgress(progress);
        float scale = getMax() > 0 ? (float) progress / (float) getMax() : 0;
        final Drawable thumb = this.thumb;
        if (thumb != null) {
            // Integer.MIN_VALUE keeps the vertical bounds that layoutThumb set, so only the
            // horizontal position changes.
            placeThumb(getWidth(), thumb, scale, Integer.MIN_VALUE);
            invalidate();
        }

        if (listener != null) {
            // The listener is called even when the progress did not change, as on each move within
            // one slot.
            listener.onProgressChanged(this, progress, fromUser);
        }
    }

    private void disallowParentIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    void startDrag() {
        dragging = true;
        if (listener != null) {
            listener.onSeekStart(this);
        }
    }

    void stopDrag() {
        dragging = false;
        if (listener != null) {
            listener.onSeekStop(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (isEnabled()) {
            int progress = getProgress();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Keys are consumed only while progress can still move that way; otherwise
                    // super handles them. A step stops at either end.
                    if (progress > 0) {
                        // For example, progress 3 with an increment of 5 steps to max(0, -2) = 0.
                        setProgressFromUser(Math.max(0, progress - keyProgressIncrement), true);
                        handled = true;
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (progress < getMax()) {
                        setProgressFromUser(Math.min(getMax(), progress + keyProgressIncrement), true);
                        handled = true;
                    }
                    break;
            }
        }

        if (!handled) {
            // Keys not consumed above, and every key while disabled, go to the superclass.
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }
}
