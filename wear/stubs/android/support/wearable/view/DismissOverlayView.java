// Stand-in for the Wear support library's DismissOverlayView (not served): hidden until show(),
// then a full-screen button that leaves the app.
package android.support.wearable.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.drarerio.android.R;

/**
 * Everything is built once, in the constructor: a single button filling the frame. The frame
 * starts GONE, so it takes no space and no touches until show().
 */
public class DismissOverlayView extends FrameLayout {

    /**
     * Delegates with null attrs to the two-argument constructor, so both paths build the same
     * button.
     */
    public DismissOverlayView(Context context) {
        this(context, null);
    }

    public DismissOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Button exit = new Button(context);
        exit.setText(R.string.dismiss_overlay_exit);
        exit.setOnClickListener(new OnClickListener() {
            // The context is cast to Activity, so the view must be inflated with an activity
            // context, or the click throws ClassCastException.
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });
        // MATCH_PARENT in both directions means that, once visible, the button covers the whole
        // frame and any tap on it exits.
        addView(exit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
