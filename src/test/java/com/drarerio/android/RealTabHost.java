/*
 * Declares Robolectric shadows for TabHost, TabSpec and TabActivity that implement no methods, so
 * tests run the framework's own tab code.
 */
package com.drarerio.android;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadows keep the tabs in a list and make no tab views; these let the
 * platform's TabActivity, TabHost and TabSpec run, as on a device (robolectric.properties names them).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /**
     * Extending ShadowActivityGroup keeps that shadow's behaviour for the group part of
     * TabActivity, while TabActivity's own methods stay unshadowed.
     */
    @Implements(android.app.TabActivity.class)
    public static class RealTabActivity extends org.robolectric.shadows.ShadowActivityGroup {
    }
}
