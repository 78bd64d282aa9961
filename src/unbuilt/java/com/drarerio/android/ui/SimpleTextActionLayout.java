/*
 * Shows a text button and a progress bar in one frame and switches between them by animating each
 * view's scale between 0 and 1. The constructor inflates the layout, finds the two children and
 * reads an optional color that tints both. The animate methods first cancel any running animations
 * on the views they touch, then start new ones. Every animation uses the platform's short
 * animation time, and each one attaches a listener of its own.
 */
package com.drarerio.android.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarerio.android.AttrStyleables;
import com.drarerio.android.R;

/**
 * Custom layout that animates between a button and a progress bar.
 */
public class SimpleTextActionLayout extends FrameLayout {

    TextView button;
    ProgressBar progressBar;

    private int mAnimationDuration;

    public SimpleTextActionLayout(Context context) {
        this(context, null);
    }

    public SimpleTextActionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleTextActionLayout(Context context, AttributeSet attrs, int defStyle) {
        // Both shorter constructors chain here, so attrs may be null and defStyle may be 0.
        super(context, attrs, defStyle);

        //inflate views
        Context ctx = getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(ctx);
        // Passing true for attachToRoot adds the inflated children directly to this layout, which
        // is why findViewById can find them right after this call.
        layoutInflater.inflate(R.layout.simple_text_action_layout, this, true);

        //find views
        button = (TextView) findViewById(R.id.action_button);
        progressBar = (ProgressBar) findViewById(R.id.action_progressbar);

        // set constants
        mAnimationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // Read the attributes
        if (null != attrs) {
            TypedArray array = ctx.obtainStyledAttributes(attrs, AttrStyleables.SimpleTextActionLayout);
            // Index 0 is the first entry of the SimpleTextActionLayout styleable array. The full
            // color state list tints the button text. Only its default color tints the spinner,
            // and SRC_IN keeps the spinner's own shape while replacing its color.
            final ColorStateList colors = array.getColorStateList(0);
            if (null != colors) {
                button.setTextColor(colors);
                progressBar.getIndeterminateDrawable().setColorFilter(colors.getDefaultColor(), PorterDuff.Mode.SRC_IN);
            }
            array.recycle();
        }
    }

    /**
     * Set the text of the button.
     */
    public void setButtonText(final int buttonText) {
        // Takes a string resource id, not literal text.
        button.setText(buttonText);
    }

    /**
     * Enable or disable the button.
     */
    public void setButtonEnabled(final boolean enabled) {
        button.setEnabled(enabled);
    }

    /**
     * Set the click listener of the button.
     */
    public void setButtonOnClickListener(final OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    /**
     * Show the button.
     */
    public final void showButton() {
        // Changes visibility only. The scale stays wherever the last animation left it.
        button.setVisibility(View.VISIBLE);
    }

    /**
     * Activate loading indicator by transitioning from the button to the loading indicator.
     */
    public final void animateToProgress() {
        // Cancelling first stops two animations on the same view from competing. The new one
        // starts from the current scale, so a reversal halfway through continues from 0.5.
        button.animate().cancel();
        progressBar.animate().cancel();

        // The button shrinks while the progress bar grows, at the same time and over the same
        // duration.
        button.animate().scaleX(0).scaleY(0).setDuration(mAnimationDuration).setListener(new ButtonHideListener(this));
        progressBar.animate().scaleX(1).scaleY(1).setDuration(mAnimationDuration)
                .setListener(new ProgressShowListener(this));
    }

    /**
     * Activate the button by transitioning from the loading indicator to the button.
     */
    public final void animateToButton() {
        button.animate().cancel();
        progressBar.animate().cancel();

        progressBar.animate().scaleX(0).scaleY(0).setDuration(mAnimationDuration).setListener(new ProgressHideListener(this));
        button.animate().scaleX(1).scaleY(1).setDuration(mAnimationDuration).setListener(new ButtonShowListener(this));
    }

    /**
     * Animate the loading indicator in.
     */
    public final void showProgress() {
        // Touches only the progress bar; the button's scale and animations are left unchanged.
        progressBar.animate().cancel();
        progressBar.animate().scaleX(1).scaleY(1).setDuration(mAnimationDuration)
                .setListener(new ProgressFinishListener(this));
    }

    /**
     * Animate the loading indicator out.
     */
    public final void hideProgress() {
        progressBar.animate().cancel();
        progressBar.animate().scaleX(0).scaleY(0).setDuration(mAnimationDuration)
                .setListener(new ProgressDismissListener(this));
    }
}
