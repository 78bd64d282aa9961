/*
 * The read permissions are a fixed-size list from Arrays.asList, and the private constructor keeps
 * the class from being instantiated.
 */
package com.drarerio.android.core.social.facebook;

import java.util.Arrays;
import java.util.List;

/**
 * What the app asks Facebook for at sign-in.
 */
public final class FacebookConfig {

    public static final List<String> READ_PERMISSIONS = Arrays.asList("public_profile", "email");

    private FacebookConfig() {
    }
}
