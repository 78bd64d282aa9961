/*
 * Draws a user's avatar in a square sized to the view's smaller side, showing a green placeholder
 * until an avatar drawable is present. setAvatar stores the loader, clears the previous drawable
 * and photo, and either loads at once through Picasso or posts a runnable while the view has no
 * measured size. The runnable and the Picasso target are both built with this view. Detaching
 * cancels both the posted runnable and the pending request, then drops the loader.
 */
package com.drarerio.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.drarerio.android.R;
import com.drarerio.android.ui.drawable.PlaceholderDrawable;
import com.drarerio.android.ui.drawable.PlaceholderDrawableBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

public class UserAvatarView extends View {

    private PlaceholderDrawable placeHolderDrawable;

    com.drarerio.android.ui.drawable.AvatarDrawable avatarDrawable;

    Bitmap photo;

    private AvatarLoader loader;

    private Runnable bitmapRunnable = new AvatarRunnable(this);

    private Target target = new AvatarTarget(this);

    public UserAvatarView(Context context) {
        this(context, null);
    }

    public UserAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bounds use the smaller side so the drawables stay square; a 120 by 80 view gives an 80
        // by 80 square at the top left.
        int d = Math.min(w, h);
        if (avatarDrawable != null) {
            avatarDrawable.setBounds(0, 0, d, d);
        }
        if (placeHolderDrawable != null) {
            placeHolderDrawable.setBounds(0, 0, d, d);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn without a loader, so a view given no avatar, or one detached from its
        // window, stays blank.
        if (loader != null) {
            if (avatarDrawable != null) {
                avatarDrawable.draw(canvas);
            } else {
                if (placeHolderDrawable == null) {
                    int color = getResources().getColor(R.color.drarerio_green);
                    final PlaceholderDrawableBuilder builder = new PlaceholderDrawableBuilder(loader.getContext());
                    builder.setBackgroundColor(color).setBorderColor(color);
                    builder.setIconColor(Color.WHITE);
                    placeHolderDrawable = builder.build();
                    // The placeholder's first bounds come from the canvas size; later resizes use
                    // the square from onSizeChanged.
                    placeHolderDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                } else {
                    placeHolderDrawable.setContext(loader.getContext());
                }
                placeHolderDrawable.draw(canvas);
            }
        }
    }

    public void setAvatar(AvatarLoader loader) {
        this.loader = loader;
        avatarDrawable = null;
        photo = null;

        if (loader != null) {
            // Defer loading until the view has been measured
            if (getMeasuredWidth() == 0 || getMeasuredHeight() == 0) {
                post(bitmapRunnable);
            } else {
                invalidate();
                loadAvatar();
            }
        } else {
            invalidate();
        }
    }

    final void loadAvatar() {
        Picasso reqHandler = Picasso.with(getContext());

        RequestCreator requestCreator = loader.load(reqHandler);

        // A null RequestCreator from the loader means no request is made, leaving the placeholder
        // shown.
        if (requestCreator != null) {
            requestCreator.into(target);
        }
    }

    public Bitmap getPhoto() {
        return photo;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the posted runnable and cancelling the target's request keep a late callback
        // from loading into a detached view.
        removeCallbacks(bitmapRunnable);
        Picasso.with(getContext()).cancelRequest(target);
        loader = null;
        photo = null;
    }
}
