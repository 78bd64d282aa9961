// Stand-in for the Wear support library's WatchViewStub (com.google.android.support:wearable, not
// served): it inflates the layout for the watch's shape (app:rectLayout, or app:roundLayout on a
// round screen) once it is attached, and tells its listener.
package android.support.wearable.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.drarerio.android.R;

public class WatchViewStub extends FrameLayout {

    /**
     * Called once, after the chosen layout's views have been added to the stub.
     */
    public interface OnLayoutInflatedListener {
        void onLayoutInflated(WatchViewStub stub);
    }

    /**
     * Resource ids are read once, in the constructor. roundLayout falls back to rectLayout when
     * absent, so a stub that gives only a rect layout inflates it on both screen shapes.
     */
    private final int rectLayout;
    private final int roundLayout;
    /**
     * Must be set before the stub is attached: it is called only during the first attach and never
     * afterwards.
     */
    private OnLayoutInflatedListener listener;
    /**
     * Set on the first attach and never cleared, so a detach and reattach neither inflates the
     * layout again nor repeats the callback.
     */
    private boolean inflated;

    public WatchViewStub(Context context) {
        this(context, null);
    }

    public WatchViewStub(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WatchViewStub(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WatchViewStub, defStyleAttr, 0);
        rectLayout = a.getResourceId(R.styleable.WatchViewStub_rectLayout, 0);
        roundLayout = a.getResourceId(R.styleable.WatchViewStub_roundLayout, rectLayout);
        // recycle returns the TypedArray for reuse, so it comes only after both ids have been
        // read.
        a.recycle();
    }

    public void setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!inflated) {
            inflated = true;
            boolean round = getResources().getConfiguration().isScreenRound();
            // attachToRoot true adds the inflated views as children of this stub. The listener
            // runs only after they exist, so it can find them by id.
            LayoutInflater.from(getContext()).inflate(round ? roundLayout : rectLayout, this, true);
            if (listener != null) {
                listener.onLayoutInflated(this);
            }
        }
    }
}
