package com.drarerio.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The app's ScrollView (the screens' scrolling content).
 */
public class DrarerioScrollView extends ScrollView {

    public DrarerioScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
