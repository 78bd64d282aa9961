/*
 * Hosts the home detail screen and handles the push notification that may have opened it; it is
 * launched with an intent that carries a HomeDetailInputModel built from a URL path. onCreate
 * locks phones to portrait and registers a SurveyEventListener with Apptentive's event observable.
 * It then records push attribution, marks the notification read and logs its open, before
 * inflating the layout and initializing the co-shopping view model. The attached detail fragment
 * gets the first say on back presses. Permission requests from the screen go through one
 * PermissionRequests instance, which also receives the results.
 */
package com.drarerio.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import apptentive.com.android.feedback.Apptentive;

import com.drarerio.android.R;
import com.drarerio.android.DrarerioApplication;
import com.drarerio.android.activity.base.BaseActivity;
import com.drarerio.android.analytics.NotificationAnalytics;
import com.drarerio.android.coshopping.CoShoppingViewModel;
import com.drarerio.android.coshopping.CoShoppingViewModelFactory;
import com.drarerio.android.fragment.ActivityStateUtils;
import com.drarerio.android.homedetail.HomeDetailInputModel;
import com.drarerio.android.homedetail.HomeDetailIntents;
import com.drarerio.android.homedetail.HomeDetailUrlPathInputModel;
import com.drarerio.android.network.api.graphql.services.NotificationService;
import com.drarerio.android.network.api.models.ILogEvent;
import com.drarerio.android.notifications.NotificationCallbackFactory;
import com.drarerio.android.permissions.PermissionCallbacks;
import com.drarerio.android.permissions.PermissionRequester;
import com.drarerio.android.permissions.PermissionRequests;
import com.drarerio.core.analytics.uep.api.DrarerioAttributionTouch;
import com.drarerio.core.analytics.uep.api.DrarerioEntryMechanism;
import com.drarerio.core.analytics.uep.api.UepInitializer;

import app.leads.SurveyEventListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be started through newIntent or createIntentForPath, because getHomeDetailInputModel throws
 * when the intent holds no input model.
 */
public class DetailActivity extends BaseActivity implements ActivityStateUtils.ActivityStateListener, PermissionRequester {
    /**
     * Set in onAttachFragment only for the phone or tablet detail fragment id, and null until
     * then; its consumeBackPress decides whether onBackPressed goes further.
     */
    private ActivityStateUtils mPropertyDetailFragment;
    /**
     * Filled from checkGooglebotReferrer in onCreate; when true, back presses skip both the
     * fragment and the profile clearing.
     */
    private boolean mIsGooglebotReferrer = false;
    /**
     * Kept so onDestroy can remove the same observer instance that onCreate registered with
     * Apptentive.
     */
    private SurveyEventListener eventNotificationHandler = null;
    private CoShoppingViewModel mCoShoppingViewModel = null;
    /**
     * One instance both issues requests and receives onRequestPermissionsResult, so results reach
     * the object that made the request.
     */
    private final PermissionRequests permissionRequests = new PermissionRequests(this);

    public DetailActivity() {
    }

    /**
     * Returns null for a null path, so callers must check before starting the activity; otherwise
     * it is the same as createIntentForPath.
     */
    public static Intent newIntent(Context context, String path) {
        if (path != null) {
            return DetailActivity.createIntentForPath(context, path);
        }
        return null;
    }

    /**
     * Wraps the path in a HomeDetailUrlPathInputModel stored in the intent, which is where
     * getHomeDetailInputModel later reads it.
     */
    public static Intent createIntentForPath(Context context, String path) {
        Intent i = new Intent(context, DetailActivity.class);

        HomeDetailUrlPathInputModel pathInput = new HomeDetailUrlPathInputModel(path);
        HomeDetailIntents.putInputModel(i, pathInput);
        return i;
    }

    /**
     * A fancy push that carries neither the save-home flag nor the request-info flag also logs a
     * "view home" event with cta "photo" and landing page "pdp"; the flagged cases are attributed
     * in onCreate instead. For the general open event, a missing, empty or malformed notif_logger
     * string leaves logJson null. NotificationAnalytics is called in every case, even when the
     * intent has no bundle.
     */
    private void logNotificationOpen(Intent intent) {
        Bundle notificationBundle = intent.getBundleExtra("com.drarerio.android.bundle.notification_bundle");
        boolean isFromFancyPush = notificationBundle != null && notificationBundle.getBoolean("fancy_push", false);
        if (isFromFancyPush) {
            boolean isNoBranch = !notificationBundle.getBoolean("com.drarerio.android.bundle.detail_save_home", false)
                    && !notificationBundle.getBoolean("com.drarerio.android.bundle.detail_request_info", false);
            if (isNoBranch) {
                logFancyPushEvent(notificationBundle, "view home", "photo", "pdp");
            }
        }
        JSONObject logJson = null;
        if (notificationBundle != null) {
            String json = notificationBundle.getString("notif_logger");
            if (!TextUtils.isEmpty(json)) {
                try {
                    logJson = new JSONObject(json);
                } catch (JSONException e) {
                }
            }
        }
        NotificationAnalytics.logNotificationOpened(intent, logJson);
    }

    /**
     * Sends a mark-read request for the bundle's notification id, wrapped in a one-element list,
     * using a callback from NotificationCallbackFactory. Nothing is sent when the bundle is absent
     * or the id is missing or empty.
     */
    private void markNotificationRead(Intent intent) {
        Bundle notificationBundle = intent.getBundleExtra("com.drarerio.android.bundle.notification_bundle");
        if (notificationBundle != null) {
            String id = notificationBundle.getString("com.drarerio.android.bundle.drarerio_notification_id");
            if (!TextUtils.isEmpty(id)) {
                ArrayList<String> list = new ArrayList<>();
                list.add(id);
                NotificationService.markNotificationsRead(list)
                        .enqueue(NotificationCallbackFactory.create());
            }
        }
    }

    @NonNull
    @Override
    public HomeDetailInputModel getHomeDetailInputModel() {
        // Throws instead of returning null, so an activity launched with a bare intent fails here
        // with IllegalStateException.
        HomeDetailInputModel inputModel = HomeDetailIntents.getInputModel(getIntent());
        if (inputModel == null) {
            throw new IllegalStateException("Please use one of the util methods or builder to launch DetailActivity");
        }
        return inputModel;
    }

    @Override
    protected void onDetailReady() {
        // Nothing to do here.
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        final int fragmentId = fragment.getId();

        // Both the phone and the tablet detail ids are accepted; the cast requires the fragment to
        // implement ActivityStateUtils, otherwise a ClassCastException is thrown.
        if (fragmentId == R.id.fragment_detail || fragmentId == R.id.fragment_detail_tablet) {
            mPropertyDetailFragment = (ActivityStateUtils) fragment;
        }

        super.onAttachFragment(fragment);
    }

    @Override
    public void onBackPressed() {
        // Re-locks phones to portrait before leaving, matching what onCreate does.
        if (!DrarerioApplication.isTablet(getResources())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // With a Googlebot referrer the activity simply closes. Otherwise, if the fragment is
        // missing or declines the press, the synced profile is cleared and the activity closes; if
        // the fragment consumes the press, nothing else happens.
        if (mIsGooglebotReferrer) {
            super.onBackPressed();
        } else if (null == mPropertyDetailFragment || !mPropertyDetailFragment.consumeBackPress()) {
            profile.ProfileSync.clearProfile();
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the rest of setup, and the field copy lets onDestroy unregister this
        // exact instance.
        final SurveyEventListener localEventHandler = new SurveyEventListener(this);
        eventNotificationHandler = localEventHandler;
        Apptentive.getEventNotificationObservable().observe(localEventHandler);
        final boolean isTablet = DrarerioApplication.isTablet(getResources());
        if (!isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        final Intent intent = getIntent();
        Bundle notificationBundle = intent.getBundleExtra("com.drarerio.android.bundle.notification_bundle");
        // Push opens carrying the save-home or request-info flag record a PUSH_OPEN attribution
        // touch; the unflagged fancy push case is logged by logNotificationOpen instead.
        if (notificationBundle != null && (notificationBundle.getBoolean("com.drarerio.android.bundle.detail_save_home", false) ||
                notificationBundle.getBoolean("com.drarerio.android.bundle.detail_request_info", false))) {
            UepInitializer.recordAttribution(getApplication(), new DrarerioAttributionTouch(null, null, DrarerioEntryMechanism.PUSH_OPEN));
        }

        // Order matters here. logNotificationOpen can, through logFancyPushEvent, remove the
        // notification bundle from this intent, so the read mark has to fetch the id first.
        markNotificationRead(intent);
        logNotificationOpen(intent);
        ActivityStateUtils.registerListener(this);
        mIsGooglebotReferrer = checkGooglebotReferrer();

        // Remove a detail fragment restored for the other layout before inflating the current one
        Fragment fragment;
        if (isTablet) {
            fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_detail);
        } else {
            fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_detail_tablet);
        }
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
        setContentView(R.layout.activity_detail);
        // The factory builds the view model and the provider keeps one instance per activity
        // scope; initialize is still called on every onCreate.
        mCoShoppingViewModel = new ViewModelProvider(this, new CoShoppingViewModelFactory()).get(CoShoppingViewModel.class);
        mCoShoppingViewModel.initialize();
    }

    @Override
    protected void onDestroy() {
        // Removes the observer that onCreate registered; clearing the fields then drops the
        // references to the view model and the listener.
        super.onDestroy();
        Apptentive.getEventNotificationObservable().removeObserver(eventNotificationHandler);
        mCoShoppingViewModel = null;
        eventNotificationHandler = null;
    }

    /**
     * Adds an eventData object (fancy push true, cta, action, landingPage) to the bundle's
     * notif_logger JSON and logs it. For example, from logNotificationOpen it adds action "view
     * home", cta "photo" and landingPage "pdp". When a logger string is present, the bundle extra
     * is removed from the activity intent before parsing, so later reads of the intent find no
     * bundle. A parse failure logs nothing.
     */
    public void logFancyPushEvent(final Bundle bundle, final String action, final String cta, final String landingPage) {
        JSONObject logJson;
        final String json;
        if ((json = bundle.getString("notif_logger")) != null && !TextUtils.isEmpty(json)) {
            getIntent().removeExtra("com.drarerio.android.bundle.notification_bundle");
            try {
                logJson = new JSONObject(json);
                JSONObject eventData = new JSONObject();
                eventData.put("fancy push", true);
                eventData.put("cta", cta);
                eventData.put("action", action);
                eventData.put("landingPage", landingPage);
                logJson.put("eventData", eventData);
                logging.EventLogger.log(new ILogEvent(logJson));
            } catch (JSONException e) { }
        }
    }

    /** The lead forms of the home ask for their permissions through the screen. */
    @Override
    public void requestPermissions(int requestCode, String[] perms, PermissionCallbacks delegate) {
        // Always delegates without forcing the rationale.
        requestPermissionsWithRationale(requestCode, perms, delegate, false);
    }

    @Override
    public void requestPermissionsWithRationale(int requestCode, String[] perms, PermissionCallbacks delegate,
            boolean shouldForceShowRationale) {
        // Both request entry points end here, so all requests share the single PermissionRequests
        // state.
        permissionRequests.request(requestCode, perms, delegate, shouldForceShowRationale);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Super runs first, then the same results go to permissionRequests, which issued the
        // request.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionRequests.onResult(requestCode, permissions, grantResults);
    }
}
