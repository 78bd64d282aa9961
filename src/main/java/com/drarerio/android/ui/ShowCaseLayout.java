/*
 * A full-screen overlay made only through its builder, since the constructor is private. The
 * builder sets the target, texts, colours, radius and listener, then show adds the layout over the
 * activity's content and starts the pulse. focalCenter finds the target's centre in this view's
 * coordinates. Layout, drawing and the tap test all use it, so the target must be set before show.
 * The pulse feeds focalScale to onDraw, growing the circle by up to 15 percent.
 */
package com.drarerio.android.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * A tip laid over the whole screen: a circle of the focal colour around its target view, which
 * pulses, and a title and subtitle. A tap on the target tells the listener and passes the tap on;
 * a tap elsewhere dismisses a dismissible tip.
 */
public class ShowCaseLayout extends ViewGroup {

    public interface ShowCaseListener {
        void onDismissed(ShowCaseLayout showCaseLayout);

        void onTargetClicked(ShowCaseLayout showCaseLayout);
    }

    public static class ShowCaseBuilder {
        private final ShowCaseLayout layout;

        public ShowCaseBuilder(Activity activity, int id) {
            layout = new ShowCaseLayout(activity);
            layout.setId(id);
        }

        public void setTarget(View target) {
            layout.target = target;
        }

        public void setTitle(int titleRes, Context context) {
            layout.title.setText(context.getString(titleRes));
        }

        public void setSubtitle(int subtitleRes, Context context) {
            layout.subtitle.setText(context.getString(subtitleRes));
        }

        public void setBackgroundColor(int colorRes, Context context) {
            layout.backgroundPaint.setColor(ContextCompat.getColor(context, colorRes));
            // setColor replaces the alpha as well, so the alpha is applied after it; 0xE0 is 224
            // of 255, mostly opaque.
            layout.backgroundPaint.setAlpha(BACKGROUND_ALPHA);
        }

        public void setAccentColor(int colorRes, Context context) {
            layout.title.setTextColor(ContextCompat.getColor(context, colorRes));
            layout.subtitle.setTextColor(ContextCompat.getColor(context, colorRes));
        }

        public void setDismissible(boolean dismissible) {
            layout.dismissible = dismissible;
        }

        public void setFocalRadius(int radiusRes, Context context) {
            layout.focalRadius = context.getResources().getDimensionPixelSize(radiusRes);
        }

        /** The circle is half see-through, so the target shows through it. */
        public void setFocalColor(int color) {
            layout.focalPaint.setColor(color);
            layout.focalPaint.setAlpha(FOCAL_ALPHA);
        }

        public void setListener(ShowCaseListener listener) {
            layout.listener = listener;
        }

        /** Lays the tip over the activity's content and starts its pulse. */
        public ShowCaseLayout show(Activity activity) {
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(layout,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // The pulse repeats without end, so it runs until pause or dismiss.
            layout.pulse.start();
            return layout;
        }
    }

    private static final int BACKGROUND_ALPHA = 0xE0;
    private static final int FOCAL_ALPHA = 0x80;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint focalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final LinearLayout texts;
    private final TextView title;
    private final TextView subtitle;
    /**
     * Runs from 1 to 1.15 and back over each 1500 ms cycle.
     */
    private final ValueAnimator pulse = ValueAnimator.ofFloat(1f, 1.15f, 1f);
    /**
     * focalCenter reuses this for both window lookups; each value is read before the next lookup
     * overwrites it.
     */
    private final int[] location = new int[2];
    private View target;
    private ShowCaseListener listener;
    private boolean dismissible;
    private int focalRadius;
    private float focalScale = 1f;

    private ShowCaseLayout(Context context) {
        super(context);
        // ViewGroups skip onDraw by default; this turns it on for the dim and the circle.
        setWillNotDraw(false);
        texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        title = new TextView(context);
        title.setTextSize(20);
        subtitle = new TextView(context);
        texts.addView(title);
        texts.addView(subtitle);
        addView(texts);
        pulse.setDuration(1500);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.addUpdateListener(animation -> {
            focalScale = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    public void pause() {
        pulse.pause();
    }

    public void resume() {
        pulse.resume();
    }

    private float[] focalCenter() {
        getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        target.getLocationInWindow(location);
        return new float[] {location[0] - left + target.getWidth() / 2f, location[1] - top + target.getHeight() / 2f};
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The texts are measured AT_MOST this view's size, so they wrap their content but never
        // exceed the overlay.
        texts.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST));
    }

    /** The texts go under the focal circle. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        float[] center = focalCenter();
        // Example: a centre at y 400 with radius 60 puts the top of the texts at 490, half a
        // radius below the circle.
        int top = (int) (center[1] + focalRadius * 1.5f);
        int left = (getWidth() - texts.getMeasuredWidth()) / 2;
        texts.layout(left, top, left + texts.getMeasuredWidth(), top + texts.getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle is painted over the dim at half alpha, not cut out of it.
        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
        float[] center = focalCenter();
        // At the pulse's peak, a radius of 60 draws as 69.
        canvas.drawCircle(center[0], center[1], focalRadius * focalScale, focalPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed, so nothing below gets it; only the lift decides.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        float[] center = focalCenter();
        // The hit test uses the unscaled radius. With radius 60, a lift 50 px from the centre hits
        // the target, and one 70 px away does not.
        if (Math.hypot(event.getX() - center[0], event.getY() - center[1]) <= focalRadius) {
            if (listener != null) {
                listener.onTargetClicked(this);
            }
            // Passes the tap on to the target's own click handling, then closes the tip.
            target.performClick();
            dismiss();
        } else if (dismissible) {
            dismiss();
        }
        return true;
    }

    private void dismiss() {
        // Stopped first so the endless pulse no longer redraws the view once it is removed.
        pulse.cancel();
        // Both a target tap and a dismissing tap end here, so onDismissed follows onTargetClicked
        // and comes before removal.
        if (listener != null) {
            listener.onDismissed(this);
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
