/*
 * Sized by layoutText, which ellipsizes the name into the width left after two icon widths and
 * sets the bounds to icon, text and half an icon, with the icon size as height. The avatar fills
 * an icon-sized square at the left, and the text follows after a quarter-icon gap. layoutText must
 * run before setAvatar, since the avatar's bounds come from iconSize.
 */
package com.drarerio.android.ui.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;

import com.drarerio.android.R;

/**
 * A recipient's chip: a rounded label with the recipient's avatar at its start and their name,
 * shortened to the width it may take.
 */
public class ChipAvatarDrawable extends Drawable {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String name;
    private final TextPaint paint;
    /**
     * The text is empty and iconSize is zero until layoutText runs, so the chip measures 0 by 0
     * before then.
     */
    private CharSequence text = "";
    private int iconSize;
    private Drawable avatar;

    public ChipAvatarDrawable(Resources resources, String name, TextPaint paint) {
        this.name = name;
        this.paint = paint;
        backgroundPaint.setColor(resources.getColor(R.color.very_light_grey));
    }

    /** A round avatar of the photo, or of the name's initial when there is none. */
    public static Drawable createAvatar(Resources resources, String name, Bitmap photo) {
        if (photo != null) {
            AvatarDrawable avatar = new AvatarDrawable(resources.getColor(R.color.very_light_grey));
            avatar.setBitmap(photo);
            return avatar;
        }
        // Example: "xyz" gives "X", and a null or empty name gives "?"; toUpperCase uses the
        // default locale.
        return new TextDrawableBuilder(TextUtils.isEmpty(name) ? "?" : name.substring(0, 1).toUpperCase())
                .color(resources.getColor(R.color.very_light_grey)).round().build();
    }

    /**
     * Sizes the chip for an icon and text of the given sizes within the available width, and
     * returns its text (the name, shortened to fit).
     */
    public CharSequence layoutText(int iconSize, int textSize, int availableWidth) {
        this.iconSize = iconSize;
        paint.setTextSize(textSize);
        // Example: an icon of 40 and 300 available leave 220 for the name; anything under 80
        // available clamps to 0.
        text = TextUtils.ellipsize(name, paint, Math.max(0, availableWidth - iconSize * 2), TextUtils.TruncateAt.END);
        setBounds(0, 0, getIntrinsicWidth(), iconSize);
        return text;
    }

    public void setAvatar(Drawable avatar) {
        this.avatar = avatar;
        if (avatar != null) {
            avatar.setBounds(0, 0, iconSize, iconSize);
        }
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        // Example: an icon of 40 and text measuring 100 give 40 + 100 + 20 = 160.
        return iconSize + (int) paint.measureText(text, 0, text.length()) + iconSize / 2;
    }

    @Override
    public int getIntrinsicHeight() {
        return iconSize;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(new RectF(getBounds()), iconSize / 2f, iconSize / 2f, backgroundPaint);
        if (avatar != null) {
            avatar.draw(canvas);
        }
        // Example: an icon of 40, an ascent of -30 and a descent of 8 put the baseline at 20 + 11
        // = 31, which centres the glyphs vertically; x starts at 40 + 10 = 50.
        canvas.drawText(text, 0, text.length(), iconSize + iconSize / 4f, iconSize / 2f - (paint.ascent() + paint.descent()) / 2, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and the colour filter reach only the background paint, not the text or the avatar.
        backgroundPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        backgroundPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
