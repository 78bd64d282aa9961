/*
 * Draws a count badge over the image's top-right corner. setBubbleCount stores the count and
 * invalidates; onDraw then paints the image first and the badge on top of it. The badge is a
 * filled rounded shape in the dark_orange resource color with the count in white. Sizes and colors
 * are read from resources once, in the constructors. The rect, path and text bounds are reused on
 * every draw, so onDraw allocates none of them.
 */
package com.drarerio.android.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.drarerio.android.res.ResourceIds.ColorResources;
import com.drarerio.android.res.ResourceIds.DimenResources;

public class BubbleImageView extends ImageView {

	private Paint fillPaint;
	private Paint textPaint;
	private Path bubblePath = new Path();
	private RectF bubbleRect;
	/**
	 * A value of 0 means no badge is drawn.
	 */
	private int bubbleCount;
	private int circleRadius;
	private Rect textBounds;
	
	public BubbleImageView(final Context context) {
		super(context);
		initPaints();
	}
	
	public BubbleImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public BubbleImageView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	private void initPaints() {
		final Resources resources = getResources();
		circleRadius = resources.getDimensionPixelSize(DimenResources.small_badge_circle_raduis);
		
		final int textSize = resources.getDimensionPixelSize(DimenResources.small_badge_text_size);
		
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setColor(resources.getColor(ColorResources.dark_orange));
		
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(textSize);
		textPaint.setStrokeWidth(10);
		textPaint.setFakeBoldText(true);
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Align.CENTER);
		
		bubbleRect = new RectF();
		textBounds = new Rect();
	}

	public void setBubbleCount(final int bubbleCount) {
		this.bubbleCount = bubbleCount;
		invalidate();
	}

	@Override
	public void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		
		// Check if there's anything to draw
		if (bubbleCount != 0) {
			String bubbleText = String.valueOf(bubbleCount);
			// Counts above 9 are shown as 9+; negative counts are drawn as their digits with a
			// minus sign.
			if (bubbleCount > 9) {
				bubbleText = "9+";
			}
			
			textPaint.getTextBounds(bubbleText, 0, bubbleText.length(), textBounds);
			
			// The badge is the text bounds plus one radius of margin on each side, with the margin
			// also used as the corner radius. For example, radius 8 and text 10 by 12 give a 26 by
			// 28 rect flush with the top and right edges.
			final int width = circleRadius * 2 + textBounds.width();
			final int height = circleRadius * 2 + textBounds.height();
			
			bubblePath.reset();
			bubbleRect.set(getWidth() - width, 0, getWidth(), height);
			bubblePath.addRoundRect(bubbleRect, circleRadius, circleRadius,
					Direction.CW);
			canvas.drawPath(bubblePath, fillPaint);

			// Center alignment makes x the badge's horizontal center; the baseline sits at half
			// the height plus one radius, which is 14 + 8 = 22 for the rect above.
			canvas.drawText(bubbleText, getWidth() - width / 2, height / 2
					+ circleRadius, textPaint);
		}
	}
}
