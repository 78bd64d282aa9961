/*
 * A capitalizing text view that can draw a solid, rounded-corner colored background behind its
 * text. The color and corner radius come from XML attributes at construction, and each setter
 * redraws the background when either one changes.
 */
package com.drarerio.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.PaintDrawable;
import android.util.AttributeSet;

import com.drarerio.android.res.ResourceIds;
import com.drarerio.android.openSource.ui.CapitalizingTextView;

public class LabelCapitalizingTextView extends CapitalizingTextView {

    private int labelColor;
    private int cornerRadius;

    public LabelCapitalizingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelCapitalizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.styleable.LabelCapitalizingTextView, defStyle, 0);
        labelColor = a.getColor(ResourceIds.styleable.LabelCapitalizingTextView_labelColor, 0);
        cornerRadius = a.getDimensionPixelSize(ResourceIds.styleable.LabelCapitalizingTextView_radius, 0);
        a.recycle();

        updateBackground();
    }

    public int getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
        updateBackground();
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        updateBackground();
    }

    /**
     * A color of 0 is fully transparent black and is also the default when the attribute is
     * absent; it means no label. In that case the existing background is left as it is, so setting
     * the color back to 0 through setLabelColor does not remove an earlier label background.
     */
    private void updateBackground() {
        if (labelColor != 0) {
            PaintDrawable drawable = new PaintDrawable(labelColor);
            drawable.setCornerRadius(cornerRadius);
            setBackgroundDrawable(drawable);
        }
    }
}
