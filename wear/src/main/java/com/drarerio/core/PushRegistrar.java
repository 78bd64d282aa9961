/*
 * A registrar that does nothing: init takes the resources and has no effect, however often it is
 * called.
 */
package com.drarerio.core;

import android.content.res.Resources;

/**
 * Push registration of the wear app: a watch registers for no push messages of its own (the
 * phone's notifications reach it through the phone), so there is nothing to register.
 */
public class PushRegistrar {

    public static void init(Resources resources) {
    }
}
