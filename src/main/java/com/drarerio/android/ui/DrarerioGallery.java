/*
 * A Gallery that turns each fling into a one-item step, sent as a D-pad key press, in place of a
 * momentum scroll. It also turns off click sounds and logs every scroll distance together with the
 * selected position.
 */
package com.drarerio.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.drarerio.android.core.logging.Logger;

public class DrarerioGallery extends Gallery {

    public DrarerioGallery(Context context) {
        super(context);
        init();
    }

    public DrarerioGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrarerioGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    private void init() {
    	setSoundEffectsEnabled(false);
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    	// A finger moving right (end x greater than start x) sends DPAD_LEFT, which steps to the
    	// previous item. Any other fling, including one with no horizontal movement, sends
    	// DPAD_RIGHT. Returning true stops the default fling handling.
    	onKeyDown(isForwardFling(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
        return true;
    }
    
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    	Logger.log("distanceX="+distanceX+", selectedItemPosition="+getSelectedItemPosition(), 1);
        return super.onScroll(e1, e2, distanceX, distanceY);
    }
    
    private boolean isForwardFling(MotionEvent e1, MotionEvent e2) {
    	return (e2.getX() > e1.getX()) ? true : false;
    }
}
