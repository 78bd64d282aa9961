/*
 * Once viewConfig is set, dispatchDraw fills the whole view with a fixed color through an
 * offscreen bitmap and then draws the children on top. With no viewConfig the view draws like a
 * plain FrameLayout. Every touch the view receives goes to a GestureDetectorCompat built around an
 * IntroGestureListener that holds this view. The click listener is stored here and exposed to the
 * package through a getter.
 */
package com.drarerio.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.view.GestureDetectorCompat;

import com.drarerio.android.util.DisplayUtils;

/*
 * Overlay layout that draws a translucent background color behind its children.
 */
public class IntroScreen extends FrameLayout {
    private static final int MIN_WIDTH_DP = 200;
    private final int backgroundColor = 0xCC000000;
    private Paint eraser;
    private Canvas offscreenCanvas;
    private int extraMargin = 8;
    private GestureDetectorCompat gestureDetector;
    private IntroClickListener listener;
    /**
     * Package-private; dispatchDraw takes the overlay path only while this is non-null.
     */
    IntroViewConfig viewConfig;
    private GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new IntroGestureListener(this);

    public IntroScreen(Context context) {
        super(context);
        initialize(context);
    }

    public IntroScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public IntroScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context context) {
        DisplayUtils.setLayerType(this, null);
        gestureDetector = new GestureDetectorCompat(context, simpleOnGestureListener);
        setDrawingCacheEnabled(true);

        // Scale the extra margin from dp to pixels
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The compound assignment truncates the float product to int: 8 dp at density 1.5 gives 12
        // px, and at 2.0 gives 16 px.
        extraMargin *= metrics.density;

        // Skips onDraw; the overlay is painted in dispatchDraw, which a ViewGroup still runs.
        setWillNotDraw(true);

        PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);

        eraser = new Paint();
        eraser.setAntiAlias(true);
        eraser.setColor(0xFFFFFF);
        eraser.setXfermode(mode);
        eraser.setAlpha(0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (viewConfig == null) {
            super.dispatchDraw(canvas);
        } else {
            // The canvas is reused across frames, but a new bitmap is created, filled, drawn and
            // recycled on every draw.
            if (null == offscreenCanvas) {
                offscreenCanvas = new Canvas();
            }
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            // Before the first measure the sizes are zero, so the default display size is used
            // instead, because createBitmap rejects a zero dimension.
            if (width <= 0 || height <= 0) {
                WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                Point size = new Point();
                wm.getDefaultDisplay().getSize(size);
                width = size.x;
                height = size.y;
            }
            Bitmap offscreenBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            offscreenCanvas.setBitmap(offscreenBitmap);
            offscreenCanvas.drawColor(backgroundColor);

            if (null != offscreenBitmap) {
                canvas.drawBitmap(offscreenBitmap, 0f, 0f, null);
                offscreenBitmap.recycle();
            }
            // Children are drawn after the fill, so they appear above the overlay color.
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns the detector's result, so the view consumes the gesture only if the listener
        // accepts the down event.
        return gestureDetector.onTouchEvent(event);
    }

    public void setOnIntroScreenClickListener(IntroClickListener clickListener) {
        this.listener = clickListener;
    }

    IntroClickListener getOnIntroScreenClickListener() {
        return listener;
    }

}
