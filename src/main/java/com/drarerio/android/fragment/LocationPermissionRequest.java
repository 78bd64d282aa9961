/*
 * Deferred action that runs once the location permission is granted.
 */
package com.drarerio.android.fragment;

/**
 * What the picker does once the location permission is granted.
 */
interface LocationPermissionRequest {
    void onGranted();
}
