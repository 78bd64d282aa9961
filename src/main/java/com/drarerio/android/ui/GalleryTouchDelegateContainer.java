/*
 * A FrameLayout that makes its own click decisions and paints a pressed-state color layer over its
 * children, keeping that highlight in step with a checked state. dispatchTouchEvent records the
 * down point and posts a SHOW_PRESS message on gestureHandler, due at the tap timeout. That
 * message is removed when the finger moves past the touch slop, when the gesture is cancelled or
 * lifts, and when the view detaches. The overlay takes its state from getDrawableState in
 * drawableStateChanged and is painted last in dispatchDraw. While checked, setPressed is ignored,
 * so a checked item stays highlighted until setChecked(false).
 */
package com.drarerio.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Checkable;
import android.widget.FrameLayout;

import com.drarerio.android.R;

public class GalleryTouchDelegateContainer extends FrameLayout implements Checkable {
    /**
     * What identifies the pending tap message; it is posted on down and removed on every path that
     * ends or abandons the tap.
     */
    private static final int SHOW_PRESS = 1;
    private boolean checked = false;
    private boolean pressed = false;
    private StateListDrawable touchFeedbackDrawable;
    /**
     * Overwritten in every constructor through initTouchFeedback with the scaled system slop in
     * pixels.
     */
    private int touchSlop = 10;
    private final Handler gestureHandler;
    /**
     * The down position and the latest move position, in view pixels; ACTION_UP compares them to
     * tell a tap from a drag.
     */
    private int initialX = 0;
    private int initialY = 0;
    private int newX = 0;
    private int newY = 0;
    private int tapTimeOut = 0;

    public GalleryTouchDelegateContainer(Context context) {
        super(context);
        // The handler field is final, so every constructor must set it before building the
        // overlay.
        gestureHandler = new GestureTapHandler(this);
        initTouchFeedback(context);
    }

    public GalleryTouchDelegateContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureHandler = new GestureTapHandler(this);
        initTouchFeedback(context);
    }

    public GalleryTouchDelegateContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureHandler = new GestureTapHandler(this);
        initTouchFeedback(context);
    }

    private void initTouchFeedback(Context context) {
        touchFeedbackDrawable = new StateListDrawable();
        // Only the pressed state has an entry, so in any other state the drawable paints nothing.
        touchFeedbackDrawable.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(getResources().getColor(R.color.transparent_list_activated_holo_light)));
        final ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        tapTimeOut = ViewConfiguration.getTapTimeout();
    }

    @Override
    public void setChecked(boolean checked) {
        // The flag is cleared before pressed is set because setPressed does nothing while checked.
        // Setting true here is what keeps a checked item highlighted.
        if (this.checked != checked) {
            this.checked = false;
            setPressed(checked);
            this.checked = checked;
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public void setPressed(boolean pressed) {
        // Checked views keep their current press state, and repeated values are dropped so
        // super.setPressed and the drawable refresh run only on real changes.
        if (!checked && this.pressed != pressed) {
            this.pressed = pressed;
            super.setPressed(pressed);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Bounds are reset on each draw to cover the whole view, and drawing after super puts the
        // overlay above the children.
        touchFeedbackDrawable.setBounds(0, 0, getWidth(), getHeight());
        touchFeedbackDrawable.draw(canvas);
    }

    @Override
    protected void drawableStateChanged() {
        // Syncing the overlay state here is what shows or hides the highlight when pressed
        // changes; invalidate forces the redraw.
        touchFeedbackDrawable.setState(getDrawableState());
        invalidate();
        super.drawableStateChanged();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A view that is not clickable returns false without passing the event to its children at
        // all.
        boolean handled = false;
        if (isClickable()) {
            boolean inView = false;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    initialX = newX = (int) event.getX();
                    initialY = newY = (int) event.getY();
                    // Timed from the event's down time rather than from this call, so the message
                    // is due tapTimeOut after the finger went down.
                    gestureHandler.sendEmptyMessageAtTime(SHOW_PRESS, event.getDownTime() + tapTimeOut);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    gestureHandler.removeMessages(SHOW_PRESS);
                    setPressed(false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    newX = (int) event.getX();
                    newY = (int) event.getY();
                    // Either axis reaching touchSlop drops the pending press: with a 16 px slop, a
                    // 16 px move cancels and a 15 px move does not.
                    if (Math.abs(initialX - newX) >= touchSlop || Math.abs(initialY - newY) >= touchSlop) {
                        gestureHandler.removeMessages(SHOW_PRESS);
                        setPressed(false);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Uses the last MOVE position, not the UP event's own coordinates, so a
                    // gesture counts as a tap when its last move stayed inside the slop on both
                    // axes.
                    inView = Math.abs(initialX - newX) < touchSlop && Math.abs(initialY - newY) < touchSlop;
                    if (inView) {
                        // Pressing before performClick gives a tap shorter than tapTimeOut a
                        // visible pressed state.
                        setPressed(true);
                        performClick();
                    }
                    gestureHandler.removeMessages(SHOW_PRESS);
                    if (!inView) {
                        setPressed(false);
                    }
                    break;
            }
            // A tap is consumed here; anything else goes on to the children
            handled = inView || super.dispatchTouchEvent(event);
        }
        return handled;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the pending message stops the handler from acting on this view after it has
        // left the window.
        gestureHandler.removeMessages(SHOW_PRESS);
    }
}
