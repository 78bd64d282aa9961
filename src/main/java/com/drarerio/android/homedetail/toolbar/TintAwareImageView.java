package com.drarerio.android.homedetail.toolbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A toolbar action's icon: an icon that follows the toolbar's icon colour, or one that keeps its
 * own colours (such as a filled heart).
 */
public class TintAwareImageView extends AppCompatImageView {

    private final int tintColor;

    public TintAwareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tintColor = getImageTintList() == null ? 0 : getImageTintList().getDefaultColor();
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
