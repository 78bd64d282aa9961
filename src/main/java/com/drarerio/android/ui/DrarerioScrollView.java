/*
 * Runs ScrollView's own handling first, then passes the new and previous scroll offsets to a
 * single listener; calling setOnScrollChangedListener replaces that listener.
 */
package com.drarerio.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells a listener of each change of its scroll position.
 */
public class DrarerioScrollView extends ScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(DrarerioScrollView drarerioScrollView, int l, int t, int oldl, int oldt);
    }

    private OnScrollChangedListener onScrollChangedListener;

    public DrarerioScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        onScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            // For example, scrolling down 30 pixels from the top gives t 30 and oldt 0; with no
            // listener, nothing more happens.
            onScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
