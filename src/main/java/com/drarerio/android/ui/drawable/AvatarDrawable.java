/*
 * Draws a circle inscribed in the bounds, filled with the solid colour or with a bitmap shader.
 * The shader is rebuilt whenever the bitmap or the bounds change, so its matrix always fits the
 * current bounds.
 */
package com.drarerio.android.ui.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * A round picture (a person's photo, a board's image), centred and cropped to the circle; a plain
 * circle of its colour while it has none.
 */
public class AvatarDrawable extends Drawable {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Null selects the colour paint in draw and clears the shader.
     */
    private Bitmap bitmap;

    public AvatarDrawable(int color) {
        backgroundPaint.setColor(color);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        updateShader();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        updateShader();
    }

    private void updateShader() {
        if (bitmap == null) {
            bitmapPaint.setShader(null);
            return;
        }
        Rect bounds = getBounds();
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The larger ratio makes the bitmap cover both directions and crops the rest. Example: a
        // 200 by 100 bitmap in 100 by 100 bounds gives max(0.5, 1.0) = 1.0, so it stays 200 wide.
        float scale = Math.max(bounds.width() / (float) bitmap.getWidth(), bounds.height() / (float) bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Centres the scaled bitmap: (100 - 200) / 2 = -50 shifts it left by 50, which shows the
        // middle columns.
        matrix.postTranslate(bounds.left + (bounds.width() - bitmap.getWidth() * scale) / 2,
                bounds.top + (bounds.height() - bitmap.getHeight() * scale) / 2);
        shader.setLocalMatrix(matrix);
        bitmapPaint.setShader(shader);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The shorter side sets the radius, so bounds that are not square still give a circle.
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, bitmap == null ? backgroundPaint : bitmapPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        backgroundPaint.setAlpha(alpha);
        bitmapPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Only the bitmap paint takes the filter, so the colour circle is drawn unfiltered.
        bitmapPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
