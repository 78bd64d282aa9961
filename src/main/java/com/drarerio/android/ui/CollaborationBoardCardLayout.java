/*
 * Draws a square card made of two layers: a rounded shadow bitmap at the back, and on top a
 * rounded rectangle filled with either a solid color or a remote image center-cropped into the
 * padded content area. setImageUrl starts each image change by cancelling any earlier load. If the
 * view has no measured size yet, it posts a DeferredImageLoad holding the path; otherwise
 * loadImage asks Picasso for a downscaled square delivered to bitmapTarget. setBitmap, given a
 * bitmap, installs it as a shader on shaderPaint, and given null it restores the plain fill.
 * onDraw reuses one cached shadow bitmap until the canvas size changes.
 */
package com.drarerio.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.core.content.res.ResourcesCompat;

import com.drarerio.android.R;
import com.drarerio.android.util.DisplayUtils;
import com.drarerio.android.ui.drawable.ShadowDrawable;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class CollaborationBoardCardLayout extends FrameLayout {
    private Bitmap backgroundBitmap;
    final float BLUR_RADIUS_IN_DP = 4.5f;
    private float radius;
    private float shadowSize;
    Allocation input;
    Allocation output;
    float blurRadius;
    final int BLUR_RADIUS_INTERNAL = 7;
    final int TINT_COLOR = 0x4d000000;
    Canvas offscreenCanvas;
    RenderScript renderScript;
    ScriptIntrinsicBlur script;
    private Paint shaderPaint;
    /**
     * Padded content area that the image or solid fill is drawn into; it stays empty until
     * updateDstRect runs from onSizeChanged or setBitmap.
     */
    private RectF bitmapDstRect = new RectF(0, 0, 0, 0);
    private Target bitmapTarget;
    /**
     * Pending post for a path that arrived before measuring, kept so a later setImageUrl can
     * remove it.
     */
    private DeferredImageLoad deferredImageLoad;
    RectF srcRect;
    /**
     * When true, onDetachedFromWindow destroys renderScript; setDestroyRenderScriptOnWindowDetach
     * can turn this off.
     */
    private boolean destroyRenderScriptOnWindowDetach = true;

    private Matrix localMatrix;
    private Drawable pressStateDrawable;

    public CollaborationBoardCardLayout(final Context context) {
        super(context);
        bitmapTarget = new CardBitmapTarget(this);
        initialize(context);
    }

    public CollaborationBoardCardLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        bitmapTarget = new CardBitmapTarget(this);
        initialize(context);
    }

    public CollaborationBoardCardLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        bitmapTarget = new CardBitmapTarget(this);
        initialize(context);
    }

    private void initialize(final Context context) {
        // One pixel radius serves both the shadow corners and the rounded fill, so the two shapes
        // line up.
        radius = getResources().getDimensionPixelSize(R.dimen.card_layout_radius);
        shadowSize = getResources().getDimension(R.dimen.card_layout_shadow_size);

        // The pixel value is truncated to a whole number before being stored in the float field.
        blurRadius = (int) DisplayUtils.dpToPx(BLUR_RADIUS_IN_DP, context);

        shaderPaint = new Paint();
        shaderPaint.setAntiAlias(true);
        final int primaryColor = ResourcesCompat.getColor(getResources(), R.color.drarerio_secondary_color, null);
        // This color fills the rounded rect whenever no image shader is set.
        shaderPaint.setColor(primaryColor);
        offscreenCanvas = new Canvas();
        // FrameLayout skips onDraw by default; without this neither the shadow nor the card fill
        // would be painted.
        setWillNotDraw(false);

        // Makes the press-state foreground from setClickable cover the whole card.
        setForegroundGravity(Gravity.FILL);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int newHeightMeasureSpec = heightMeasureSpec;
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        // Only an exact width forces a square: the height spec becomes EXACTLY that width, so a
        // 320 px exact width yields 320x320. With an AT_MOST or UNSPECIFIED width the original
        // height spec passes through unchanged.
        if (widthMode == MeasureSpec.EXACTLY) {
            final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }

    public void setDestroyRenderScriptOnWindowDetach(final boolean destroyRenderScriptOnWindowDetach) {
        this.destroyRenderScriptOnWindowDetach = destroyRenderScriptOnWindowDetach;
    }

    @Override
    public void setClickable(final boolean clickable) {
        super.setClickable(clickable);
        if (clickable) {
            // The selector drawable is loaded once and reused each time the card becomes clickable
            // again.
            if (pressStateDrawable == null) {
                pressStateDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.selectable_item_transparent_background_selector, null);
            }
            setForeground(pressStateDrawable);
        } else {
            setForeground(null);
        }
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateDstRect();

        // Both RenderScript allocations are cleared on every size change, so none from the
        // previous size survives.
        output = input = null;
    }

    @Override
    public void onDraw(final Canvas canvas) {
        final int width = canvas.getWidth();
        final int height = canvas.getHeight();

        // The shadow bitmap is cached. It is rebuilt only when the canvas size differs, and the
        // old one is recycled first to free its pixel memory.
        if (backgroundBitmap == null) {
            backgroundBitmap = createShadowBitmap(width, height, radius, shadowSize);
        } else {
            if (backgroundBitmap.getWidth() != width || backgroundBitmap.getHeight() != height) {
                backgroundBitmap.recycle();
                backgroundBitmap = createShadowBitmap(width, height, radius, shadowSize);
            }
        }

        // Draw the image on top of the shadow
        canvas.drawBitmap(backgroundBitmap, 0, 0, null);
        // Uses the image shader when one is set, otherwise the paint's solid color.
        canvas.drawRoundRect(bitmapDstRect, radius, radius, shaderPaint);
    }

    public void setImageUrl(final String imagePath) {
        // From the next draw on, the old image is gone and the solid color shows until a new
        // bitmap is set.
        shaderPaint.setShader(null);
        // A reused card drops the load of its earlier image, so that image can't show on it later.
        Picasso.with(getContext()).cancelRequest(bitmapTarget);
        // A deferred load for an earlier path is removed for the same reason as the cancel above.
        removeCallbacks(deferredImageLoad);

        if (TextUtils.isEmpty(imagePath)) {
            setBitmap(null);
        } else {
            // If the proper measurements are not available, wait until we have them before setting this
            if (getMeasuredHeight() <= 0 || getMeasuredWidth() <= 0) {
                post(deferredImageLoad = new DeferredImageLoad(this, imagePath));
            } else {

                loadImage(imagePath);
            }
        }
    }

    final void loadImage(final String imagePath) {
        // Requests a square about two fifths of the content width, never below 24 px. For example,
        // 300 px of content gives 600 / 5 = 120, while 40 px gives 16, which is raised to 24; the
        // division truncates.
        final int desiredWidth = Math.max(24, ((((getMeasuredWidth() - getPaddingLeft() - getPaddingRight())) * 2) / 5));
        // centerCrop with resize yields a desiredWidth square. ImageLoadCallback is attached as a
        // Picasso transformation with the path and size, and the result goes to bitmapTarget.
        Picasso.with(getContext()).load(imagePath).centerCrop().resize(desiredWidth, desiredWidth).transform(new ImageLoadCallback(this, imagePath, desiredWidth)).into(bitmapTarget);
    }

    void setBitmap(final Bitmap bitmap) {
        // A bitmap can arrive before onSizeChanged has filled the destination, so the rect is
        // computed here from the measured size.
        if (bitmapDstRect.width() == 0 || bitmapDstRect.height() == 0) {
            updateDstRect();
        }

        if (bitmap == null) {
            shaderPaint.setShader(null);
        } else {

            final BitmapShader bitmapShader = new BitmapShader(bitmap, android.graphics.Shader.TileMode.CLAMP, android.graphics.Shader.TileMode.CLAMP);
            final int bitmapWidth = bitmap.getWidth();
            final int bitmapHeight = bitmap.getHeight();

            srcRect = new RectF();

            // Cuts the largest centred square out of the bitmap. For 200x120, the 80 px of extra
            // width is split evenly, giving left 40, right 160, top 0, bottom 120; a portrait or
            // square bitmap is trimmed top and bottom the same way.
            if (bitmapWidth > bitmapHeight) {
                final int srcWidth = bitmapWidth - bitmapHeight;
                srcRect.left = srcWidth / 2;
                srcRect.top = 0;
                srcRect.right = srcRect.left + bitmapHeight;
                srcRect.bottom = bitmapHeight;
            } else {
                final int srcYSize = bitmapHeight - bitmapWidth;
                srcRect.left = 0;
                srcRect.top = srcYSize / 2;
                srcRect.right = bitmapWidth;
                srcRect.bottom = srcRect.top + bitmapWidth;
            }

            // One matrix is kept and reset on each call instead of allocating a new one.
            if (localMatrix == null) {
                localMatrix = new Matrix();
            } else {
                localMatrix.reset();
            }
            // FILL scales the square source to the destination on each axis independently, so a
            // non-square content area stretches the image; CLAMP repeats edge pixels beyond it.
            localMatrix.setRectToRect(srcRect, bitmapDstRect, Matrix.ScaleToFit.FILL);

            bitmapShader.setLocalMatrix(localMatrix);

            shaderPaint.setShader(bitmapShader);
        }
        // Only the content rect, rounded outward to whole pixels, is redrawn.
        final Rect rectToInvalidate = new Rect();
        bitmapDstRect.roundOut(rectToInvalidate);
        invalidate(rectToInvalidate);
    }

    private void updateDstRect() {
        // Content area inside the padding, based on the measured size: a 300 px view with 10 px
        // padding on each side gives left 10 and right 290.
        final int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        final int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        bitmapDstRect.left = getPaddingLeft();
        bitmapDstRect.top = getPaddingTop();
        bitmapDstRect.right = width + getPaddingLeft();
        bitmapDstRect.bottom = height + getPaddingTop();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // renderScript is nulled after destroying it, so a second detach does not destroy it
        // again.
        if (destroyRenderScriptOnWindowDetach && renderScript != null) {
            renderScript.destroy();
            renderScript = null;
        }
    }

    private Bitmap createShadowBitmap(final int width, final int height, final float cornerRadius, final float shadowSize) {
        final Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The shared offscreen canvas is pointed at each new bitmap; its clip bounds then span the
        // whole bitmap, and the shadow is sized to them.
        offscreenCanvas.setBitmap(output);

        final ShadowDrawable shadowDrawable = new ShadowDrawable(getResources());
        shadowDrawable.setCornerRadius(cornerRadius);
        shadowDrawable.setShadowSize(shadowSize);
        shadowDrawable.setBounds(offscreenCanvas.getClipBounds());
        shadowDrawable.draw(offscreenCanvas);

        return output;
    }
}
