/*
 * Shows the post-activation picker, where the user enters a location and, depending on the app
 * category, picks a kind of home before starting a free-text search. onCreate sets the logo, wraps
 * the content view in an ActivationViewHelper and builds a location-enabled GoogleApiClient, then
 * setupPicker configures the rental or consumer variant and wires the search, cancel and
 * current-location buttons. The client connects in onStart and disconnects in onStop. The
 * current-location button asks for fine location and, if granted while connected, runs a
 * LocationLookupTask that reports back through onLocationFound or onLocationNotFound. Both search
 * and cancel finish the activity.
 */
package com.drarerio.android.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.drarerio.android.R;
import com.drarerio.android.activity.base.SessionBaseActivity;
import com.drarerio.android.location.LocationLookupTask;
import com.drarerio.android.location.LocationLookupTask.LocationListener;
import com.drarerio.android.permissions.PermissionCallbacks;
import com.drarerio.android.session.SessionManager;
import com.drarerio.android.session.UserSession;
import com.drarerio.android.utils.ViewUtils;
import com.drarerio.android.view.helper.DialogHelper;
import com.drarerio.android.view.helper.activation.ActivationViewHelper;
import com.drarerio.core.preferences.AppPreferences;

import appconfig.AppConfig;

import java.util.List;

/**
 * Activity for allowing the user to choose post activation experience actions.
 */
public class NewUserActivationPickerActivity extends SessionBaseActivity implements
        com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    /**
     * Connected only between onStart and onStop; a location lookup starts only while isConnected
     * is true.
     */
    private com.google.android.gms.common.api.GoogleApiClient mGoogleApiClient;
    private ActivationViewHelper viewHelper;
    private void showConsumerSetup(){
        final String initialWhereText = getString(R.string.new_user_consumer_where);
        viewHelper.setInitialWhereText(initialWhereText);
        viewHelper.showConsumerTypes();
        viewHelper.enableConsumerSelection();
        viewHelper.applyConsumerTheme();
    }
    private void showRentalSetup(){
        final String initialWhereText = getString(R.string.new_user_rental_where);
        viewHelper.setInitialWhereText(initialWhereText);
        viewHelper.hideConsumerTypes();
        viewHelper.showRentalTypes();
        viewHelper.enableRentalSelection();
        viewHelper.applyRentalTheme();
    }
    private void setupPicker(){
        boolean isRentalApp = false;
        // The build's app category alone picks the rental or consumer picker and decides how
        // search saves the selection.
        if(AppConfig.APP_CATEGORY == AppConfig.AppCategory.RENTAL) {
            isRentalApp = true;
            showRentalSetup();
        } else{
            showConsumerSetup();
        }

        // A final copy lets the anonymous click listener capture the flag.
        final boolean isRentalApplication = isRentalApp;
        viewHelper.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                 final UserSession userSession = SessionManager.getSession();
                // setup location and launch search
                final String location = viewHelper.getWhereText();
                // The search intent is built from the where text; the main screen searches it with
                // the index type of the kind of home picked, set below.
                Intent launchActivity = com.drarerio.android.srp.SearchIntentsKt.createFreeTextIntent(NewUserActivationPickerActivity.this, location);

                // Rental builds save through the helper. Consumer builds store the picked type in
                // the session only when it differs ignoring case, then copy the session value into
                // AppPreferences as the index type. This needs a non-null last selection.
                if(isRentalApplication){
                    viewHelper.saveRentalSelection();
                }else {
                    String currentLocation = userSession.getLastSelection();
                    String selection = viewHelper.getSelection();
                    if (!currentLocation.equalsIgnoreCase(selection)) {
                        userSession.setLastSelection(selection);
                    }
                    AppPreferences.getInstance(NewUserActivationPickerActivity.this).setIndexType(userSession.getLastSelection());
                }

                openActivity(launchActivity);
                // Finishing removes the picker, so back from the search screen does not return to
                // it.
                finish();

            }
        });

        viewHelper.setOnCancelClickListener(view -> onCancelClicked(view));

        viewHelper.setOnCurrentLocationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button stays disabled while permission and lookup are pending. It is
                // re-enabled on denial or when onLocationFound rejects the result.
                viewHelper.disableCurrentLocationButton();
                requestPermissionsWithCallback(1, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, new PermissionCallbacks() {

                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> allowedPermissions) {
                        // Proceeds only if the first granted permission is fine location and the
                        // client is connected.
                        if (allowedPermissions.size() > 0 && allowedPermissions.get(0).equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            if (mGoogleApiClient.isConnected()) {
                                new LocationLookupTask(NewUserActivationPickerActivity.this, mGoogleApiClient).execute();
                            }
                        }
                    }

                    @Override
                    public androidx.appcompat.app.AlertDialog createRationaleDialog(
                            DialogInterface.OnClickListener okListener,
                            DialogInterface.OnClickListener cancelListener) {
                        return DialogHelper.createPermissionDialog(
                                NewUserActivationPickerActivity.this,
                                R.string.location_permission_message,
                                okListener,
                                cancelListener);
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> deniedPermissions) {
                        // After a denial, a false rationale flag means the system will not prompt
                        // again, so the user is told the permission is permanently denied.
                        if (!androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(NewUserActivationPickerActivity.this,
                                Manifest.permission.ACCESS_FINE_LOCATION)) {
                            DialogHelper.showMessage(NewUserActivationPickerActivity.this, R.string.location_permission_permanently_denied);
                        }
                        viewHelper.enableCurrentLocationButton();
                    }
                });
            }
        });
    }

    /**
     * Cancel clicked
     */
    private void onCancelClicked(View view) {
        handleSkip();
        finish();
    }

    private void showLocationNotFound() {
        Toast.makeText(this, R.string.new_user_location_not_found, Toast.LENGTH_LONG).show();
    }

    /**
     * Unable to find location
     */
    @Override
    public void onLocationNotFound() {
        // Posts the Toast to the UI thread, whichever thread the lookup calls back on.
        runOnUiThread(() -> showLocationNotFound());
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        //do nothing
    }

    @Override
    public void onConnectionSuspended(int cause) {
        //do nothing
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        //do nothing
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_user_activation_picker_layout);

        ImageView logoImageView = (ImageView) findViewById(R.id.drarerio_logo);
        int logoResId = ViewUtils.getDrarerioLogoResId();
        logoImageView.setImageResource(logoResId);

        viewHelper = new ActivationViewHelper(this, findViewById(android.R.id.content));
        com.google.android.gms.common.api.GoogleApiClient.Builder builder = new com.google.android.gms.common.api.GoogleApiClient.Builder(this);
        builder.addApi(com.google.android.gms.location.LocationServices.API);
        builder.addConnectionCallbacks(this).addOnConnectionFailedListener(this);
        mGoogleApiClient = builder.build();
        // Runs last because the listeners it installs use both viewHelper and mGoogleApiClient.
        setupPicker();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onLocationFound(String location) {
        boolean isValid = false;
        // A result is usable only if it stays non-empty once digits are removed. For example,
        // "12345" becomes "" and is rejected, so the Toast is shown.
        if (!TextUtils.isEmpty(location) && viewHelper != null && !TextUtils.isEmpty(location.replaceAll("\\d+", ""))) {
            // remove any numbers
            location = location.replaceAll("\\d+", "");
            // check for trailing ':'
            String lastChar = location.substring(location.length() - 1, location.length());
            // Digits are stripped first, so "Zone 9:" becomes "Zone :" and then "Zone " after one
            // trailing colon is dropped.
            if (lastChar.equals(":")) {
                location = location.substring(0, location.length() - 1);
            }

            viewHelper.setWhereText(location);
            viewHelper.disableCurrentLocationButton();
            isValid = true;
        }

        // On rejection the user sees the same not-found message and can press the current-location
        // button again.
        if (!isValid) {
            Toast.makeText(this, R.string.new_user_location_not_found, Toast.LENGTH_LONG).show();
            viewHelper.enableCurrentLocationButton();
        }
    }
    @Override
    protected void setupActivity() {

    }
}
