package com.drarerio.android.homedetail.toolbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A toolbar action's icon: an icon that follows the toolbar's icon colour, or one that keeps its
 * own colours (such as a filled heart). The icons are plain placeholders, so the action's word
 * (its content description) is drawn under the icon.
 */
public class TintAwareImageView extends AppCompatImageView {

    private final int tintColor;
    private final Paint wordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TintAwareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tintColor = getImageTintList() == null ? 0 : getImageTintList().getDefaultColor();
        setImageTintList(null);
        wordPaint.setColor(Color.WHITE);
        wordPaint.setTextAlign(Paint.Align.CENTER);
        wordPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getContentDescription() != null) {
            canvas.drawText(getContentDescription().toString(), getWidth() / 2f, getHeight() - wordPaint.descent(), wordPaint);
        }
    }

    /** Shows the icon; with tint, in the toolbar's icon colour. */
    public void setIcon(int iconRes, boolean tint) {
        setImageResource(iconRes);
        if (tint && tintColor != 0) {
            setColorFilter(tintColor);
        } else {
            clearColorFilter();
        }
    }
}
