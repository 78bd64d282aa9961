package com.drarerio.android.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.drarerio.android.DrarerioApplication;

public class RobotoMediumFontTextView extends TextView {

    /**
     * Loaded once, when the class is first used, from the application's assets. DrarerioApplication
     * must already exist by then. Every instance shares this one Typeface.
     */
    public static final Typeface mediumTypeface = Typeface
            .createFromAsset(DrarerioApplication.getInstance().getAssets(),
                    "roboto_medium.ttf");
    
	public RobotoMediumFontTextView(Context context) {
        super(context);
        applyTypeface();
    }
    
    public RobotoMediumFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyTypeface();
    }

    public RobotoMediumFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        applyTypeface();
    }
    
    private void applyTypeface() {
        setTypeface(mediumTypeface);
    }
}
