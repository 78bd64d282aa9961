package com.drarerio.android.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.drarerio.android.res.Dimens;
import com.drarerio.android.res.Drawables;
import com.drarerio.android.res.Styleables;
import com.drarerio.android.util.ViewCompatHelper;
import com.drarerio.android.ui.drawable.ShadowDrawableWrapper;

/**
 * This FrameLayout makes space for the shadow drawable.
 */
public class ShadowFrameLayout extends FrameLayout {

    int shadowHeight;
    private boolean hasFixedHeight = false;
    private boolean useShadowDrawable = false;


    public ShadowFrameLayout(final Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ShadowFrameLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ShadowFrameLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ShadowFrameLayout(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    private void initAttributes(final Context context, final AttributeSet attrs) {
        int gravity = 0;
        if (null != attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, Styleables.ShadowFrameLayout);

            // The TypedArray is recycled in finally, so it is released even if a read throws.
            try {
                gravity = a.getInt(Styleables.ShadowFrameLayout_shadowForegroundGravity, 0);
                hasFixedHeight = a.getBoolean(Styleables.ShadowFrameLayout_hasFixedHeight, false);
                useShadowDrawable = a.getBoolean(Styleables.ShadowFrameLayout_useShadowDrawable, false);
            } finally {
                a.recycle();
            }
        }

        // On Lollipop and above, remove the shadow unless the caller specifically requests it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && true != useShadowDrawable) {
            // remove the existing shadow drawable
            setForeground(null);
        } else {
            // Default to bottom if the gravity wasn't explicitly set in the view declaration.
            if (gravity == 0) {
                gravity = Gravity.FILL_HORIZONTAL | Gravity.BOTTOM;
                setForegroundGravity(gravity);
            }
            if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                // BOTTOM is tested first. FILL_VERTICAL (0x70) contains both the BOTTOM (0x50) and
                // TOP (0x30) bits and gets the bottom shadow. A gravity matching neither sets no
                // foreground here.
                Drawable foregroundDrawable = context.getResources().getDrawable(Drawables.bottom_shadow);
                setForeground(foregroundDrawable);
            } else if ((gravity & Gravity.TOP) == Gravity.TOP) {
                Drawable foregroundDrawable = context.getResources().getDrawable(Drawables.top_shadow);
                setForeground(foregroundDrawable);
            }
        }

        // From Lollipop on, the foreground is null here unless useShadowDrawable is set. In that
        // case shadowHeight stays 0 and no padding is added.
        Drawable foreground = getForeground();
        shadowHeight = null != foreground ? foreground.getIntrinsicHeight() : 0;

        if (null != getForeground()) {

            // Update padding to account for shadow
            int intrinsicHeight = getForeground().getIntrinsicHeight();

            // Default to bottom if the gravity wasn't explicitly set in the view declaration.
            if (gravity == 0) {
                setForegroundGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM);
            }
            boolean bottom = false;
            if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                // Padding grows by the shadow height on the shadow's side so children are not
                // drawn under it. Any gravity without all BOTTOM bits pads the top.
                setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + intrinsicHeight);
                bottom = true;
            } else {
                setPadding(getPaddingLeft(), getPaddingTop() + intrinsicHeight, getPaddingRight(), getPaddingBottom());
            }

            Drawable background = getBackground();
            // The wrapper gets the same side flag that chose the padding edge.
            if (null != background) {
                // Wrap the background so that it draws the shadow as well.
                ViewCompatHelper.setBackground(this, new ShadowDrawableWrapper(getBackground(), intrinsicHeight, bottom));
            }
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        int modifiedHeightSpec = heightMeasureSpec;

        // With hasFixedHeight, the requested height grows by the shadow height and keeps its mode.
        // 56px exact with an 8px shadow becomes 64px exact.
        if (hasFixedHeight) {

            Drawable foreground = getForeground();
            if (null != foreground) {
                // With a fixed height, grow the height measure specification by the shadow height.
                final int modifiedHeight = View.MeasureSpec.getSize(heightMeasureSpec) + foreground.getIntrinsicHeight();
                modifiedHeightSpec = View.MeasureSpec.makeMeasureSpec(modifiedHeight,
                        View.MeasureSpec.getMode(heightMeasureSpec));
            }
        }

        super.onMeasure(widthMeasureSpec, modifiedHeightSpec);
    }

    public int getShadowHeight() {
        return shadowHeight;
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Returning false lets the framework apply alpha without an offscreen layer.
        return false;
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {

        super.onLayout(changed, l, t, r, b);

        // Apply the default elevation when none is set.
        if (ViewCompat.getElevation(this) == 0) {
            ViewCompat.setElevation(this, getResources().getDimension(Dimens.default_actionbar_elevation));
        }
    }
}
