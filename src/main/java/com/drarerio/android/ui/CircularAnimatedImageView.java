/*
 * Draws a white filled circle over the image that grows from the center in fixed steps, fades in
 * as it grows and then wraps back to zero. start posts frameRunnable, which invalidates the view
 * and reposts itself every 25 ms, with one 400 ms pause per cycle. onDraw, not the runnable,
 * advances the radius, so any redraw moves the animation one step. onLayout computes the center,
 * the largest radius and the step. Attach and detach remove and repost the callbacks, so a running
 * animation resumes after the view is attached again.
 */
package com.drarerio.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircularAnimatedImageView extends ImageView {

    private Handler handler = new Handler();
    private Paint paint;
    private float radius;
    private float maxRadius = 0;
    private float centerX = 0;
    private float centerY = 0;
    private Rect bounds;
    private int step;
    private boolean running;

    public CircularAnimatedImageView(Context context) {
        super(context);
        radius=0;
        initPaint(context);
    }

    public CircularAnimatedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius=0;
        initPaint(context);
    }

    public CircularAnimatedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        radius=0;
        initPaint(context);
    }

    private void initPaint(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    protected void onLayout (boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        // The radius fits the smaller side less 3 pixels, and the step aims for about 80 frames
        // per cycle, at least 1. maxRadius is trimmed to a multiple of step so the radius returns
        // to 0 at each wrap; 500 by 500 gives 497 / 2 = 248, step 3, and 248 - 248 % 3 = 246.
        int temp = Math.min(w, h) - 3;
        maxRadius = temp / 2;

        step = (int)maxRadius / 80;

        if(step<=0) {

            step = 1;

        }

        maxRadius = maxRadius - (maxRadius % step);

        centerX = w / 2;
        centerY = h / 2;

        // Once layout has run, only this square around the center is redrawn for each frame.
        bounds = new Rect((int)(centerX-maxRadius), (int)(centerY-maxRadius), (int)(centerX+maxRadius), (int)(centerY+maxRadius));
    }

    final long shortDelay = 25;
    final long longDelay = 400;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        radius = (radius+step)%maxRadius;
        float numerator = 255.0f * 2.0f * radius;
        float denominator = maxRadius * 10.0f;
        // Alpha equals 51 * radius / maxRadius, so it rises from 0 to just under 51; radius 123 of
        // 246 gives 25.
        int alpha = (int)(numerator/denominator);

        paint.setAlpha(alpha);
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    public void start() {

        running = true;
        handler.post(frameRunnable);
    }

    public void stop() {

        running = false;
        // removeCallbacks drops every pending post of frameRunnable, which ends the chain of
        // reposts.
        handler.removeCallbacks(frameRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reposts only when start was called without a later stop; removing first leaves a single
        // pending callback.
        if (running) {
            handler.removeCallbacks(frameRunnable);
            handler.post(frameRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Callbacks are removed so the handler stops invalidating a detached view, while running
        // is kept for the next attach.
        handler.removeCallbacks(frameRunnable);
        super.onDetachedFromWindow();
    }

    private Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {

            if(bounds!=null) {
                invalidate(bounds);
            } else {
                invalidate();
            }

            // Pause longer once per cycle, shortly before the circle wraps around
            long delay;
            // With maxRadius 246 and step 3, this matches radius 240, two steps before the wrap.
            if (radius == maxRadius - (2 * step)) {
                delay = longDelay;
            }
            else {
                delay = shortDelay;
            }
            handler.postDelayed(this, delay);
        }
    };
}
