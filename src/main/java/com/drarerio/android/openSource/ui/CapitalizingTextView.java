/*
 * TextView that honours textAllCaps on old platforms. The constructor reads the attribute,
 * defaulting to true. Below API 14, setTextCompat upper-cases the text itself; otherwise it passes
 * the text through unchanged.
 */
package com.drarerio.android.openSource.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class CapitalizingTextView extends TextView {
	/**
	 * Both flags are evaluated once, when the class loads.
	 */
	private static final boolean isBelowIceCreamSandwich = Build.VERSION.SDK_INT < 14;
	private static final boolean isGingerbreadOrLater = Build.VERSION.SDK_INT >= 9;
	private static final int[] TEXT_ALL_CAPS_ATTRS = {android.R.attr.textAllCaps };
	
	private boolean allCapsEnabled;
	
	public CapitalizingTextView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CapitalizingTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, TEXT_ALL_CAPS_ATTRS, defStyle, 0);
        // When the attribute is absent, capitals are on.
        allCapsEnabled = a.getBoolean(0, true);
        a.recycle();
    }
		
	//upper-cases the text manually below API level 14, where textAllCaps is not applied
	public void setTextCompat(CharSequence text) {
		if(isBelowIceCreamSandwich && allCapsEnabled && text != null) {
			if(isGingerbreadOrLater) {
				// Locale.ROOT gives locale-neutral case mapping, so a Turkish default locale
				// doesn't turn "i" into a dotted capital.
				try {
					//fall back to the default locale if Locale.ROOT is unavailable
					setText(text.toString().toUpperCase(Locale.ROOT));
				} catch(NoSuchFieldError ignored) {
					setText(text.toString().toUpperCase());
				}
			} else {
				setText(text.toString().toUpperCase());
			}
		} else {
			// Null text and API 14 or later go straight to setText.
			setText(text);
		}
	}
}
