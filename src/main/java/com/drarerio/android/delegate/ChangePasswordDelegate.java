/*
 * Overrides onStart with an empty body; everything else comes from SubScreenDelegate.
 */
package com.drarerio.android.delegate;

/**
 * The profile's password change, which happens by mail (ChangePasswordClickListener), so it has
 * no sub-screen of its own.
 */
public class ChangePasswordDelegate extends SubScreenDelegate {

    @Override
    public void onStart() {
    }
}
