/*
 * Hosts the location filter screen and turns the user's choice into a relaunch of the main
 * activity. Choosing free text or current location starts MainActivity with one of two action
 * strings and FLAG_ACTIVITY_CLEAR_TOP, then finishes. Cancelling only finishes. Permission
 * requests from the hosted content go to a PermissionRequests helper, and the platform's
 * permission results are forwarded to that same helper.
 */
package com.drarerio.android.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.drarerio.android.R;
import com.drarerio.android.activity.base.BaseActivity;
import com.drarerio.android.fragment.LocationFilterListener;
import com.drarerio.android.permissions.PermissionCallbacks;
import com.drarerio.android.permissions.PermissionRequester;
import com.drarerio.android.permissions.PermissionRequests;
import com.drarerio.android.util.DisplayUtils;

public class LocationFilterActivity extends BaseActivity implements LocationFilterListener, PermissionRequester
{
    /**
     * Action strings that tell MainActivity which location option was picked.
     */
    public static final String LOCATION_FREE_TEXT_ACTION = "com.drarerio.android.activity.LOCATION_FILTER";
    public static final String CURRENT_LOCATION_ACTION = "com.drarerio.android.activity.CURRENT_LOCATION_FILTER";

    /**
     * Built with this activity; it receives every request and every platform result.
     */
    private final PermissionRequests permissionRequests = new PermissionRequests(this);

    /**
     * Overrides the base hook with no body, so no toolbar setup runs for this screen.
     */
    @Override
    protected final void setupToolbar()
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Runs before super.onCreate, so whatever it prepares is in place before the base activity
        // is created.
        DisplayUtils.prepareActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_filter_activity);
    }

    @Override
    public final void onLocationFreeTextSelected()
    {
        Intent mainIntent = MainActivity.createIntent(this);
        mainIntent.setAction(LocationFilterActivity.LOCATION_FREE_TEXT_ACTION);
        // CLEAR_TOP removes any activities above an existing MainActivity in the task, and finish
        // closes this screen as well.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
        finish();
    }

    @Override
    public final void onCurrentLocationSelected()
    {
        Intent mainIntent = MainActivity.createIntent(this);
        mainIntent.setAction(LocationFilterActivity.CURRENT_LOCATION_ACTION);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
        finish();
    }

    @Override
    public final void onFilterCancelled()
    {
        finish();
    }


    @Override
    public void onAttachFragment(Fragment fragment)
    {
        super.onAttachFragment(fragment);

        // Drops the window background as soon as any fragment attaches.
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    public void requestPermissions(int requestCode, String[] perms, PermissionCallbacks delegate)
    {
        // Plain requests take the rationale path with forced rationale turned off.
        requestPermissionsWithRationale(requestCode, perms, delegate, false);
    }

    @Override
    public void requestPermissionsWithRationale(int requestCode, String[] perms, PermissionCallbacks delegate,
            boolean shouldForceShowRationale)
    {
        permissionRequests.request(requestCode, perms, delegate, shouldForceShowRationale);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The superclass runs first, then the helper gets the same code, permissions and results.
        permissionRequests.onResult(requestCode, permissions, grantResults);
    }

}
