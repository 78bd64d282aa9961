/*
 * Draws a pie-chart wheel of weighted, coloured wedges with a round hole in the middle, and lets
 * the user pick a wedge by touch. setWedges turns the weights into start angles and sweeps in
 * wedgeCache. onSizeChanged works out the centre, both radii and the clip path for the hole.
 * onDraw paints each arc and its label, then fits the selected wedge's weight, followed by a
 * percent sign, into the hole. onTouchEvent tracks a press in the ring, maps the touch angle to a
 * wedge with wedgeIndexAt, and on release selects that wedge and notifies the listener.
 */
package com.drarerio.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PieWheelView extends View {
    private static final int DESIRED_HEIGHT_DIP = 250;
    private static final int DESIRED_WIDTH_DIP = 250;
    /**
     * Unselected wedges use 90% of the base radius, so the selected wedge, drawn at full radius,
     * sticks out by that 10%.
     */
    private static final float UNSELECTED_RADIUS_DIFF_FRACTION = 0.1f;

    private static final float CENTER_TEXT_SIZE_MULTIPLIER = 0.9f;

    /**
     * Hole radius as a fraction of circleRadius: a circleRadius of 200 px gives a 70 px hole.
     */
    private static final float INNER_CIRCLE_RADIUS_FRACTION = 0.35f;
    private Paint wedgePaint;
    private TextPaint wedgeTextPaint;
    private RectF circleRect = new RectF();
    private RectF selectedCircleRect = new RectF();
    private float offsetAngle = 0;
    private boolean pressed;

    private int centerCircleRadiusPx;
    private float circleRadius;
    private Path centerExclusionPath = new Path();

    private List<PieWedgeArc> wedgeCache = new ArrayList<PieWedgeArc>();
    private List<PieWedge> wedges;
    private int selectedWedgeIndex = 0;
    private int pressedWedgeIndex = 0;
    private OnWedgeClickListener wedgeClickListener;
    private int desiredWidthPx;
    private int desiredHeightPx;

    // Text painting
    private TextPaint centerTextPaint;

    private int centerX;
    private int centerY;

    public PieWheelView(Context context) {
        super(context);
        initPaints();
    }

    public PieWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public PieWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        // Hardware-accelerated canvases on older platform levels do not support clipPath, which
        // onDraw uses.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        final DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // Both desired dimensions come from the same 250 dip conversion in desiredSizePx.
        desiredWidthPx = desiredSizePx(displayMetrics);
        desiredHeightPx = desiredSizePx(displayMetrics);

        wedgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        
        centerTextPaint = new TextPaint(TextPaint.FAKE_BOLD_TEXT_FLAG | TextPaint.ANTI_ALIAS_FLAG);
        centerTextPaint.setTextAlign(Paint.Align.CENTER);

        wedgeTextPaint = new TextPaint();
        wedgeTextPaint.setTextAlign(Paint.Align.CENTER);
        wedgeTextPaint.setFlags(TextPaint.FAKE_BOLD_TEXT_FLAG | TextPaint.ANTI_ALIAS_FLAG);
    }

    /**
     * Flushes the caches by parsing the provided list of {@link PieWedge}
     */
    public void setWedges(final List<PieWedge> wedges) {
        // The list is kept as passed and no invalidate is issued, so the new wedges show on the
        // next redraw.
        this.wedges = wedges;
        wedgeCache.clear();

        // Calculate sum
        float totalWeight = 0;
        // The weights need not sum to anything in particular: each wedge gets its share of 360
        // degrees.
        for (final PieWedge wedge : wedges) {
            totalWeight += wedge.weight;
        }

        // Calculate the angles
        float previousAngle = 0;
        for (int i = 0, wedgesSize = wedges.size(); i < wedgesSize; i++) {
            final PieWedge wedge = wedges.get(i);
            // Example: weights 1, 1 and 2 give sweeps of 90, 90 and 180 degrees.
            final float angleSweep = (360 * wedge.weight / totalWeight);

            // Only the drawn sweep of the last wedge grows by half a degree, so it overlaps the
            // first arc where the float sum falls short of 360. previousAngle still advances by
            // the unextended sweep.
            float finalSweep = i == wedgesSize - 1
                            ? angleSweep + 0.5f        // Extend the last wedge by half a degree
                            : angleSweep;

            // Start angles run negative and sweeps are stored negated. For weights 1, 1 and 2 the
            // starts are 0, -90 and -180, and the sweeps are -90, -90 and -180.5.
            wedgeCache.add(new PieWedgeArc(wedge, previousAngle, -finalSweep));
            previousAngle -= angleSweep;
        }

        // Keeps the selection inside the new list, because onDraw indexes wedges with it.
        // pressedWedgeIndex is left as it was.
        if (selectedWedgeIndex >= wedges.size()) {
            selectedWedgeIndex = 0;
        }
    }

    /**
     * Register a callback to be invoked when a wedge is clicked.
     *
     * @param listener The callback that will run
     */
    public void setOnWedgeClickListener(final OnWedgeClickListener listener) {
        wedgeClickListener = listener;
    }

    /**
     * Sets the rotation, in degrees, added to the start angle of every wedge, and redraws.
     */
    public void setOffsetAngle(float offsetAngle) {
        this.offsetAngle = offsetAngle;
        invalidate();
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no wedges, nothing is drawn, not even the centre text.
        if (null == wedges || wedges.isEmpty()) {
            return;
        }

        final Paint paint = wedgePaint;
        final TextPaint textPaint = wedgeTextPaint;

        canvas.save();
        // DIFFERENCE removes the hole circle built in onSizeChanged, so nothing drawn before the
        // matching restore paints inside it.
        canvas.clipPath(centerExclusionPath, Region.Op.DIFFERENCE);
        for (int i = 0, wedgeCacheSize = wedgeCache.size(); i < wedgeCacheSize; i++) {
            final PieWedgeArc wedgeArc = wedgeCache.get(i);
            final PieWedge wedge = wedgeArc.wedge;
            if (pressed && i == pressedWedgeIndex) {
                // A pressed wedge is drawn fully opaque, with each RGB channel raised by 30 and
                // capped at 255. For example, (200, 240, 100) becomes (230, 255, 130).
                paint.setColor(Color.argb(255,
                        Math.min(Color.red(wedge.color) + 30, 255),
                        Math.min(Color.green(wedge.color) + 30, 255),
                        Math.min(Color.blue(wedge.color) + 30, 255)));
            } else {
                paint.setColor(wedge.color);
            }

            // Only the selected wedge uses the full-radius rectangle.
            final RectF rect = i == selectedWedgeIndex ? selectedCircleRect
                    : circleRect;
            canvas.drawArc(
                    rect,
                    wedgeArc.angleStart + offsetAngle,
                    wedgeArc.angleSweep, true, paint);

            // Draw the text
            textPaint.setTextSize(circleRect.width() * wedge.textSizeFraction);
            // Lay out the wedge label so it can be drawn onto the canvas
            final float textWidthPx = Layout.getDesiredWidth(wedge.name, textPaint);
            // The width is the single-line text width truncated to an int plus one pixel, which is
            // never narrower than the text, so the label stays on one line.
            final StaticLayout layout = new StaticLayout(wedge.name, textPaint,
                    (int) textWidthPx + 1, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);

            canvas.save();
            {
                // xFraction and yFraction place the label's top-left corner inside the unselected
                // circle's box, so labels move neither with the selection nor with offsetAngle.
                canvas.translate(
                        circleRect.left + circleRect.width() * wedge.xFraction,
                        circleRect.top + circleRect.height() * wedge.yFraction);

                textPaint.setColor(wedge.textColor);
                layout.draw(canvas);
            }
            canvas.restore();
        }

        canvas.restore();

        // selectedWedgeIndex has to stay inside the list; setWedges resets it when it falls outside.
        final PieWedge wedge = wedges.get(selectedWedgeIndex);

        // The centre text is drawn outside the clip, after the restore, so it appears inside the
        // hole.
        final TextPaint textPaint2 = centerTextPaint;
        final String centerText = wedge.weight + "%";

        // Calculate the center target text bounds using the distance from center (in the direction
        // that the text will draw) and then returning that distance *back* to the edges of the
        // incircle with the specified multiplier
        final int textWidthPx = (int) Math.ceil(Layout.getDesiredWidth(centerText, centerTextPaint));
        final StaticLayout layout = new StaticLayout(centerText, centerTextPaint, textWidthPx,
                Layout.Alignment.ALIGN_CENTER, 1, 1, false);
        // Angle of the text box's diagonal, used to size a box of the same shape whose corners lie
        // on 90% of the hole radius. For a layout of 80 x 60 the angle is atan2(60, 80), with cos
        // 0.8 and sin 0.6. A 70 px hole then gives deltaX = 0.8 x 70 x 0.9 = 50.4 and deltaY =
        // 37.8, so the target box is 100.8 x 75.6.
        final double triAngle = Math.atan2(layout.getHeight(), layout.getWidth());

        final float deltaY = (float) (Math.sin(triAngle) * (float) centerCircleRadiusPx) * CENTER_TEXT_SIZE_MULTIPLIER;
        final float deltaX = (float) (Math.cos(triAngle) * (float) centerCircleRadiusPx) * CENTER_TEXT_SIZE_MULTIPLIER;
        final RectF targetBounds =
                new RectF(centerX - deltaX, centerY - deltaY, centerX + deltaX, centerY + deltaY);

        // Changes centerTextPaint's size in place, and the search starts from the size the
        // previous draw left behind.
        fitTextSize(centerText, textPaint2, (int) targetBounds.width(), (int) targetBounds.height());

        // Moves the baseline down by half the ascent-to-descent height minus the descent, which
        // centres that box vertically on targetBounds.
        final float textHeight = textPaint2.descent() - textPaint2.ascent();
        final float textOffset = (textHeight / 2) - textPaint2.descent();
        canvas.drawText(centerText, targetBounds.centerX(),
                targetBounds.centerY() + textOffset, centerTextPaint);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        // Width takes the offered size unless the mode is UNSPECIFIED. Height takes the offered
        // size only under EXACTLY and otherwise uses the desired height plus padding.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getSuggestedMinimumWidth();
        } else {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }

        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            height = getSuggestedMinimumHeight();
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return desiredWidthPx + getPaddingLeft() + getPaddingRight();
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return desiredHeightPx + getPaddingTop() + getPaddingBottom();
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final int availableWidth = w - getPaddingLeft() - getPaddingRight();
        final int availableHeight = h - getPaddingTop() - getPaddingBottom();
        // Example: 500 x 400 with no padding gives centre (250, 200), base radius 200,
        // circleRadius 180 and a hole radius of 63 px.
        centerX = availableWidth / 2 + getPaddingLeft();
        centerY = availableHeight / 2 + getPaddingTop();
        final float baseWheelRadius = Math.min(availableWidth, availableHeight) / 2f;

        circleRadius = baseWheelRadius * (1.0f - UNSELECTED_RADIUS_DIFF_FRACTION);
        centerCircleRadiusPx = (int) (circleRadius * (INNER_CIRCLE_RADIUS_FRACTION));

        selectedCircleRect.set(
                centerX - baseWheelRadius,
                centerY - baseWheelRadius,
                centerX + baseWheelRadius,
                centerY + baseWheelRadius);

        circleRect.set(
                centerX - circleRadius,
                centerY - circleRadius,
                centerX + circleRadius,
                centerY + circleRadius);

        // Set up a clipping path to be used later to block drawing in the center
        centerExclusionPath.reset();
        // Rebuilt on every size change, so the clip follows the new centre and hole radius.
        centerExclusionPath.addCircle(centerX, centerY, centerCircleRadiusPx,
                Path.Direction.CCW);
    }

    private static int desiredSizePx(final DisplayMetrics displayMetrics) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, DESIRED_WIDTH_DIP, displayMetrics);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        // The value returned below, not super's result, decides whether this view keeps receiving
        // the gesture.
        super.onTouchEvent(event);
        final float ex = event.getX() - centerX;
        final float ey = event.getY() - centerY;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                final float distanceFromCenter =
                    (float) Math.sqrt((ex * ex) + (ey * ey));
                // The hit test uses the unselected radius, so the outer 10% band of the selected
                // wedge does not register.
                final boolean hit = distanceFromCenter > centerCircleRadiusPx
                        && distanceFromCenter < circleRadius;
                // Returning false on ACTION_DOWN declines the gesture, so the MOVE and UP events
                // that follow are not delivered here.
                if (!hit) {
                    pressed = false;
                    return false;
                }

                pressed = true;
                pressedWedgeIndex = wedgeIndexAt(ex, ey);

                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                // The press holds only while the touch stays in the ring over the same wedge.
                // Otherwise it is cancelled, so the later UP selects nothing.
                final boolean hasHit = pressedWedgeIndex == wedgeIndexAt(ex, ey);
                final float newDistance = (float) Math.sqrt((ex * ex) + (ey * ey));
                final boolean stillHitting = newDistance > centerCircleRadiusPx
                    && newDistance < circleRadius;
                if (hasHit && stillHitting) {
                    return false;
                }

                pressed = false;
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                if (pressed) {
                    pressed = false;
                    selectedWedgeIndex = pressedWedgeIndex;
                    // pressedWedgeIndex comes from wedgeIndexAt over the current cache, and the
                    // empty check guards the get.
                    if (null != wedgeClickListener && !wedgeCache.isEmpty()) {
                        wedgeClickListener.onWedgeClick(wedgeCache.get(selectedWedgeIndex).wedge);
                    }
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                invalidate();
                break;

            default:
                return false;
        }

        return true;

    }

    private int wedgeIndexAt(final float ex, final float ey) {

        // atan2 gives -180..180 degrees with y pointing down, and the value held in radians is in
        // degrees. Positive values are moved down by 360, so every angle lies in -360..0, like the
        // wedge angles. For example, 90 (straight down) becomes -270, and -45 stays -45.
        double angle = Math.atan2(ey, ex);
        double radians = Math.toDegrees(angle);
        if (radians > 0) {
            radians = -(360 - radians);
        }

        // Undoes the drawing rotation. Java's % keeps the sign of the dividend: -270 with an
        // offset of 100 gives -370, which becomes -10.
        radians -= offsetAngle;
        radians %= 360;

        for (int i = 0, wedgeCacheSize = wedgeCache.size(); i < wedgeCacheSize; i++) {
            final PieWedgeArc wedgeArc = wedgeCache.get(i);
            final float start = wedgeArc.angleStart;
            final float end = wedgeArc.angleEnd;

            // Compared as magnitudes, so the negative angles order the same way positive ones
            // would.
            final float absAngle = Math.abs((float) radians);
            final float absStart = Math.abs(start);
            final float absEnd = Math.abs(end);
            if (absAngle >= absStart && absAngle <= absEnd) {
                return i;
            }
        }

        // If no wedge matches, the first wedge is used.
        return 0;
    }

    /**
     * Adjusts the text size of the paint until the height of the laid-out text is no larger than
     * the target height and within 10% of it, halving the step each time the direction changes.
     *
     * @param text
     *            Displayed text
     * @param paint
     *            Paint whose text size is updated
     * @param targetWidth
     *            Width of the target bounds
     * @param targetHeight
     *            Height of the target bounds
     */
    private static void fitTextSize(final String text, final TextPaint paint, final int targetWidth,
            final int targetHeight) {
        // The first step equals the whole starting size. Example: starting at 12 with text too
        // short gives 24, then 36. If 36 is too tall, the direction changes, the step halves to 6,
        // and the next size is 30.
        final float initialTextSize = paint.getTextSize();
        float changeAmount = initialTextSize;
        float previousTextSize = initialTextSize;
        float newTextSize = initialTextSize;
        StaticLayout layout = createTextLayout(text, paint, targetWidth, newTextSize);

        // Iterate till we converge below the target height (but not by more than 10%).
        // Give up after 50 iterations.
        int iterations = 0;
        // Keeps going while the height is above the target or more than 10% below it: a target of
        // 100 accepts heights from 90 to 100.
        while (layout.getHeight() > targetHeight
                || Math.abs((float) targetHeight - layout.getHeight()) / targetHeight > 0.10f) {
            iterations++;
            final float nextTextSize;
            if (layout.getHeight() > targetHeight) {
                // Reduce bounds
                if (newTextSize - previousTextSize > 0) {
                    changeAmount /= 2;
                }
                nextTextSize = newTextSize - changeAmount;
            } else {
                // Increase bounds
                if (newTextSize - previousTextSize < 0) {
                    changeAmount /= 2;
                }
                nextTextSize = newTextSize + changeAmount;
            }

            layout = createTextLayout(text, paint, targetWidth, nextTextSize);
            // On the 51st step the loop stops and keeps that step's size without checking it.
            if (iterations > 50) {
                newTextSize = nextTextSize;
                break;
            }
            previousTextSize = newTextSize;
            newTextSize = nextTextSize;
        }

        paint.setTextSize(newTextSize);
    }

    private static StaticLayout createTextLayout(final String text, final TextPaint paint,
            final int targetWidth, final float size) {
        // Measures with a copy, so the caller's paint keeps its size until fitTextSize sets the
        // final one.
        final TextPaint clone = new TextPaint(paint);
        clone.setTextSize(size);
        // Text wraps within targetWidth, so a larger size makes the layout taller, which is what
        // the height search depends on.
        return new StaticLayout(text, clone, targetWidth, Layout.Alignment.ALIGN_CENTER, 1.0f,
                0.0f, false);
    }

}
