/*
 * Shows a person's name as single-line text, with a square icon of mIconSize pixels as the top
 * compound drawable. setProfile sets the text and shows a placeholder built from the given
 * initial. When an image url is given, it also starts a Picasso load, resized and centre-cropped
 * to that square, into one shared Target. Detaching from the window cancels that load, and
 * getInitial derives an initial that callers can pass in.
 */
package com.drarerio.android.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.drarerio.android.R;
import com.drarerio.android.ui.drawable.AvatarDrawable;
import com.drarerio.android.ui.drawable.PlaceholderDrawable;
import com.drarerio.android.ui.drawable.PlaceholderDrawableBuilder;
import com.drarerio.android.util.DisplayUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Custom view for collab profile.
 *
 */
public class CollabProfileView extends TextView {

    AvatarDrawable avatarDrawable;
    private PlaceholderDrawable placeHolderDrawable;

    /**
     * Icon edge in pixels, read in initView from the normal profile icon size dimension; both the
     * placeholder bounds and the Picasso resize use it.
     */
    int mIconSize = 0;

    private Target target = new ProfileImageTarget(this);

    public CollabProfileView(Context context) {
        super(context);
        initView(context);
    }

    public CollabProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CollabProfileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CollabProfileView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        mIconSize = getResources().getDimensionPixelSize(R.dimen.collaboration_profile_icon_size_normal);
        setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.material_baseline_grid_half));
        setSingleLine(true);
        setMaxWidth((int) DisplayUtils.dpToPx(120.0F, context));
    }

    public final void setProfile(String name, String imageUrl, String initial) {
        setText(name);
        // The avatar from an earlier profile is dropped before the new one is set up.
        avatarDrawable = null;

        // Sets place holder icon.
        setPlaceHolderIcon(initial);

        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.with(getContext())
                    .load(imageUrl)
                    .resize(mIconSize, mIconSize)
                    .centerCrop()
                    .into(target);
        }
    }

    /**
     * Sets place holder icon.
     *
     * @param initial The initial.
     */
    private void setPlaceHolderIcon(String initial) {
        // The placeholder is built once and takes both its text and background colour from the
        // text colour at that moment. Later profiles only change its initial, so a later change of
        // text colour does not reach it.
        if (placeHolderDrawable == null) {
            final PlaceholderDrawableBuilder pdb = new PlaceholderDrawableBuilder(initial);
            int currentColor = getCurrentTextColor();
            pdb.textColor(currentColor).backgroundColor(currentColor);
            placeHolderDrawable = pdb.build();
            // setCompoundDrawables uses the drawable's own bounds, and a new drawable's bounds are
            // empty, so the icon needs these to have any size.
            placeHolderDrawable.setBounds(0, 0, mIconSize, mIconSize);
        } else {
            placeHolderDrawable.setInitial(initial);
        }

        setCompoundDrawables(null, placeHolderDrawable, null, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a pending load for this view's Target once the view leaves the window.
        Picasso.with(getContext()).cancelRequest(target);
    }

    /**
     * Gets the initial.
     *
     * @param name name of the person.
     * @return Uppercase initial of name.
     */
    public static String getInitial(final String name) {
        // A null or empty name gives "?"; otherwise the first character is upper-cased with the
        // default locale, e.g. "alice" gives "A".
        return TextUtils.isEmpty(name) ? "?" : name.substring(0, 1).toUpperCase();
    }
}
