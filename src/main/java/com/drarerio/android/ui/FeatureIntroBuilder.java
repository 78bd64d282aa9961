/*
 * Assembles a FeatureIntroView in steps. The constructor inflates the intro's text and wraps it in
 * the view, and each setter changes the text or the view and returns the builder for chaining.
 * show then adds the view over the activity's content, filling it. Setters called after show still
 * act on the same view, since the builder keeps it.
 */
package com.drarerio.android.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarerio.android.R;

/**
 * Builds a FeatureIntroView over an activity's content and shows it.
 */
public class FeatureIntroBuilder {

    private final Activity activity;
    private final FeatureIntroView view;
    private final TextView textView;

    public FeatureIntroBuilder(Activity activity) {
        this.activity = activity;
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Inflated against the content view so its layout params match, but not attached there;
        // the FeatureIntroView adds it as its own child.
        textView = (TextView) LayoutInflater.from(activity).inflate(R.layout.feature_intro, content, false);
        view = new FeatureIntroView(activity, textView);
    }

    /** The default text: what the create button does. */
    public FeatureIntroBuilder applyDefaults() {
        textView.setText(R.string.collaboration_feature_intro_create_board);
        return this;
    }

    /** The view that the intro points at, beside which its text stands. */
    public FeatureIntroBuilder anchor(View anchor) {
        view.setAnchor(anchor);
        return this;
    }

    /** The text in the anchor's colours. */
    public FeatureIntroBuilder applyAnchorStyle() {
        // Colours only the text's box, while applyOverlay colours the whole intro behind it.
        textView.setBackgroundColor(ContextCompat.getColor(activity, R.color.feature_intro_background));
        return this;
    }

    public FeatureIntroBuilder setDismissible(boolean dismissible) {
        view.setDismissible(dismissible);
        return this;
    }

    /** Dims the screen behind the intro. */
    public FeatureIntroBuilder applyOverlay() {
        view.setBackgroundColor(ContextCompat.getColor(activity, R.color.feature_intro_overlay));
        return this;
    }

    public FeatureIntroBuilder setListener(FeatureIntroView.Listener listener) {
        view.setListener(listener);
        return this;
    }

    /**
     * Call this once, because a view that already has a parent cannot be added again.
     */
    public FeatureIntroView show() {
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
