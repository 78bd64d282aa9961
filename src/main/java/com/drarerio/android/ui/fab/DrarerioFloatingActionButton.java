/*
 * Draws a floating action button view from styled attributes. Construction reads an icon, an icon
 * tint and a size constant, and turns the size into a pixel dimension used as the measured square.
 * Elevation doubles as padding and is passed to a white FabBackgroundDrawable, which is wrapped in
 * a theme-coloured ripple. The icon is placed on its first draw from the background's content
 * bounds and follows the view's drawable state afterwards.
 */
package com.drarerio.android.ui.fab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.drarerio.android.R;
import com.drarerio.android.res.Styleables;
import com.drarerio.android.utils.ThemeUtils;

public class DrarerioFloatingActionButton extends View {

    public static final int SIZE_NORMAL = 0;
    public static final int SIZE_SMALL = 1;

    private Drawable mIcon;
    private ColorStateList mIconTintList;
    private FabBackgroundDrawable mBackground;
    /**
     * After applyAttributes this holds a pixel size, not one of the SIZE_ constants its
     * initializer uses.
     */
    private int mButtonSize = SIZE_NORMAL;

    public void setIcon(int drawableId) {
        setIcon(getContext().getDrawable(drawableId));
    }

    public void setIcon(Drawable icon) {
        // Setting the same drawable again skips re-tinting and the redraw.
        if (mIcon == icon) {
            return;
        }
        mIcon = icon;
        if (icon != null) {
            // The tint is applied here as well, so whichever of setIcon and setIconTintList runs
            // last leaves the icon tinted.
            icon.setTintList(mIconTintList);
        }
        invalidate();

    }

    public DrarerioFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        Drawable icon = null;
        ColorStateList iconTint = null;
        int size = SIZE_NORMAL;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, Styleables.DrarerioFloatingActionButton);
            try {
                icon = a.getDrawable(2);
                iconTint = a.getColorStateList(3);
                // A missing size falls back to SIZE_NORMAL, and any value other than SIZE_SMALL
                // selects the default size below.
                size = a.getInteger(4, SIZE_NORMAL);
            } finally {
                a.recycle();
            }
        }

        setIcon(icon);
        setIconTintList(iconTint);

        int size_id = (size == SIZE_SMALL) ? R.dimen.float_action_button_small_size : R.dimen.float_action_button_default_size;
        mButtonSize = getResources().getDimensionPixelSize(size_id);

        setBackgroundTintList(super.getBackgroundTintList());
        // A positive elevation from XML is kept; zero or negative is replaced by the default
        // dimension.
        if(getElevation() <= 0) {
            setElevation(getResources().getDimensionPixelSize(R.dimen.float_action_button_default_elevation));
        }

        // Elevation is truncated to whole pixels (6.5 gives 6) and used as equal padding on every
        // side.
        int p = (int) getElevation();
        setPadding(p, p, p, p);
        mBackground = new FabBackgroundDrawable(Color.WHITE, p);
        setRippleBackground(mBackground);
        setClipToOutline(true);
    }

    private void setRippleBackground(Drawable background) {
        // With a null mask, the ripple is limited to the background layer's drawn area.
        int rippleColor = ThemeUtils.resolveColorAttribute(getContext(), R.attr.colorControlHighlight);
        ColorStateList rippleColorList = ColorStateList.valueOf(rippleColor);
        setBackground(new RippleDrawable(rippleColorList, background, null));
    }

    // Centers the drawable inside the background when it has no bounds yet; too large drawables fill it.
    private void centerDrawable(Drawable d) {
        Rect iconBounds = d.getBounds();
        // Bounds are set only while empty, so the icon keeps its first placement on later draws.
        if (iconBounds.width() <= 0 || iconBounds.height()  <= 0) {
            int icon_w = d.getIntrinsicWidth();
            int icon_h = d.getIntrinsicHeight();

            Rect bound = mBackground.getContentBounds();
            if(icon_w <= bound.width() && icon_h <= bound.height()){
                int cx = bound.centerX();
                int cy = bound.centerY();
                // With content bounds 0 to 56 and a 24 px icon, the centre is 28, so bounds become
                // 16 to 40; a 25 px icon gives the same 24 px span.
                int hw = icon_w/2;
                int hh = icon_h/2;

                int l = cx - hw;
                int r = cx + hw;
                int t = cy - hh;
                int b = cy + hh;
                d.setBounds(l, t, r, b);
            } else {
                // An icon too large in either dimension is stretched to the full content bounds.
                d.setBounds(bound);
            }
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // Only stateful icons need the new state and a redraw.
        if (mIcon != null && mIcon.isStateful()) {
            mIcon.setState(getDrawableState());
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mIcon == null) {
            return;
        }
        centerDrawable(mIcon);
        mIcon.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored, so the view is always an mButtonSize square.
        setMeasuredDimension(mButtonSize, mButtonSize);
    }

    public void setIconTintList(ColorStateList mIconTintList) {
        // The stored tint is applied by later setIcon calls, and the view redraws even without an
        // icon.
        this.mIconTintList = mIconTintList;
        if (mIcon != null) {
            mIcon.setTintList(mIconTintList);
        }
        invalidate();
    }
}
