/*
 * A Picasso transformation that returns a blurred, tinted copy of each loaded bitmap. Every load
 * shares the card's RenderScript context, blur script and in and out allocations. These are made
 * on first use and remade when a bitmap of another size arrives, all under a lock on the card. key
 * names the result by path and size, so cached blurred images stay apart.
 */
package com.drarerio.android.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.squareup.picasso.Transformation;

/**
 * Blurs and darkens a board card's loaded image (RenderScript's blur, on the card's script and
 * allocations, made once and kept while the card keeps its size), so that the card's text reads
 * on it.
 */
class ImageLoadCallback implements Transformation {

    private final CollaborationBoardCardLayout card;
    private final String imagePath;
    private final int size;

    ImageLoadCallback(CollaborationBoardCardLayout card, String imagePath, int size) {
        this.card = card;
        this.imagePath = imagePath;
        this.size = size;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        final Bitmap blurred = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // Picasso can run loads on several background threads at once, and all of them read and
        // replace the card's shared script and allocations.
        synchronized (card) {
            if (card.renderScript == null) {
                card.renderScript = RenderScript.create(card.getContext());
                card.script = ScriptIntrinsicBlur.create(card.renderScript, Element.U8_4(card.renderScript));
            }
            // Example: after a 400 by 300 bitmap, an 800 by 600 one gets new allocations, while
            // another 400 by 300 one reuses the old pair.
            if (card.input == null || card.input.getType().getX() != source.getWidth() || card.input.getType().getY() != source.getHeight()) {
                card.input = Allocation.createFromBitmap(card.renderScript, source);
                card.output = Allocation.createTyped(card.renderScript, card.input.getType());
            }
            card.input.copyFrom(source);
            // Kept within 1 to 25, the radii the blur script accepts.
            card.script.setRadius(Math.min(25f, Math.max(1f, card.blurRadius / card.BLUR_RADIUS_INTERNAL * card.BLUR_RADIUS_INTERNAL)));
            card.script.setInput(card.input);
            card.script.forEach(card.output);
            card.output.copyTo(blurred);
        }
        new Canvas(blurred).drawColor(card.TINT_COLOR);
        // Picasso requires a transformation that returns a new bitmap to recycle the source.
        source.recycle();
        return blurred;
    }

    @Override
    public String key() {
        return "blur:" + imagePath + ":" + size;
    }
}
