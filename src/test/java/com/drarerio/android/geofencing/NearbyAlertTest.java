/*
 * Exercises nearby-home alerts with mock locations against the local API server. Opting in, or
 * calling GeofencingManager directly, records a RefreshNearbyService start, which the test runs
 * itself to build the fences. A mock location inside a fence then records an EnterGeofenceService
 * start, which the test also runs to post the notification. An entry within a minute of the
 * fences' creation is ignored, so the tests advance the main looper two minutes and re-enter.
 * Without play services, a refresh schedules a retry alarm and counts a failed attempt instead.
 */
package com.drarerio.android.geofencing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;

import apiserver.ApiServer;

import com.drarerio.android.AppStart;
import com.drarerio.android.R;
import com.drarerio.android.activity.DetailActivity;
import com.drarerio.android.activity.NearbyHomeAlertOptInActivity;
import com.drarerio.android.core.settings.ShutdownController;
import com.drarerio.android.homedetail.HomeDetailIntents;
import com.drarerio.android.homedetail.HomeDetailPropertyIdInputModel;
import com.google.android.gms.location.LocationClient;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NearbyAlertTest {

    @Test
    public void enteringTheFenceOfANearbyHomeNotifiesItAndItsTapOpensTheHome() throws Exception {
        // Each test starts and stops its own server, using try/finally so a failing assertion
        // still stops it.
        ApiServer server = AppStart.startServer(ApiServer.DEFAULT_DATA);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Play services must be installed before the LocationClient is used; the third test
            // leaves this out to take the failure path.
            AppStart.installPlayServices();
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            LocationClient device = new LocationClient(app);
            // some 800 m north of home 1001 of the data file (2204 Pine St, San Francisco)
            device.setMockLocation(location(37.735, -122.42652));

            Activity optIn = AppStart.start(new Intent(app, NearbyHomeAlertOptInActivity.class));
            // Clearing the recorded services makes the next lookup return the refresh that the
            // opt-in click starts.
            shadowOf(app).clearStartedServices();
            optIn.findViewById(R.id.enable_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Under Robolectric a started service is only recorded, so the refresh is run here by
            // hand with the recorded intent.
            refresh(shadowOf(app).getNextStartedService());
            // no home is within its fence's reach yet
            assertEquals(0, notifications(app).getAllNotifications().size());

            // an entry within a minute of the fences' creation is ignored
            device.setMockLocation(location(37.72743, -122.42652));
            // Moving onto the home right after the fences were made falls inside the one-minute
            // window, so no entry service is recorded.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(null, shadowOf(app).getNextStartedService());

            device.setMockLocation(location(37.735, -122.42652));
            // Two minutes puts the next entry outside the window; moving out and back in again
            // produces a fresh entry.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
            device.setMockLocation(location(37.72743, -122.42652));
            shadowOf(Looper.getMainLooper()).idle();
            // Runs the entry service by hand, which is what posts the notification.
            enter(shadowOf(app).getNextStartedService());

            Notification notification = notifications(app).getAllNotifications().get(0);
            // The price in the title keeps its cents.
            assertEquals("Home for sale nearby: $480,000.00", notification.extras.getString(Notification.EXTRA_TITLE));
            // The notification text leaves out the zip code that the detail screen shows below.
            assertEquals("2204 Pine St, San Francisco, CA", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

            // The notification's PendingIntent is unwrapped into its saved intent and handed
            // straight to NearbyOpenReceiver.
            new NearbyOpenReceiver().onReceive(app, shadowOf(notification.contentIntent).getSavedIntent());
            Intent details = shadowOf(app).getNextStartedActivity();
            assertEquals(DetailActivity.class.getName(), details.getComponent().getClassName());
            // The receiver opens the detail screen by property id 1001, the home whose fence was
            // entered.
            assertEquals(new HomeDetailPropertyIdInputModel(1001), HomeDetailIntents.getInputModel(details));
            Activity shown = AppStart.run(AppStart.start(details), 10000);
            assertTrue(AppStart.screenText(shown).toString(), AppStart.screenText(shown).contains("2204 Pine St, San Francisco, CA 94110"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void switchingTheAlertsOffRemovesTheFences() throws Exception {
        ApiServer server = AppStart.startServer(ApiServer.DEFAULT_DATA);
        try {
            Application app = RuntimeEnvironment.getApplication();
            AppStart.installPlayServices();
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            LocationClient device = new LocationClient(app);
            device.setMockLocation(location(37.735, -122.42652));
            // The opt-in status is set directly instead of through the opt-in screen.
            ShutdownController.getInstance().setOptInStatus(ShutdownController.OPT_IN_ENABLED);
            shadowOf(app).clearStartedServices();
            GeofencingManager.startMonitoring(app);
            shadowOf(Looper.getMainLooper()).idle();
            // This first refresh builds the fences that stopMonitoring must then remove.
            refresh(shadowOf(app).getNextStartedService());

            GeofencingManager.stopMonitoring(app);
            shadowOf(Looper.getMainLooper()).idle();
            // stopMonitoring also records a refresh, and running it applies the removal.
            refresh(shadowOf(app).getNextStartedService());
            // Advancing past the one-minute window means an entry would be reported if any fence
            // remained.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
            shadowOf(app).clearStartedServices();
            device.setMockLocation(location(37.72743, -122.42652));
            shadowOf(Looper.getMainLooper()).idle();
            // With the fences removed, entering the home's location starts no service.
            assertEquals(null, shadowOf(app).getNextStartedService());
        } finally {
            server.stop();
        }
    }

    @Test
    public void withoutPlayServicesARefreshFencesNothingAndIsTriedAgainLater() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShutdownController.getInstance().setOptInStatus(ShutdownController.OPT_IN_ENABLED);
        // Without play services, the refresh can build no fences.
        refresh(new Intent(app, RefreshNearbyService.class));

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm retry = shadowOf(alarms).getNextScheduledAlarm();
        // The retry is scheduled 60000 ms after now on the elapsed-realtime clock.
        assertEquals(SystemClock.elapsedRealtime() + 60000, retry.getTriggerAtMs());
        // The failure is counted once per refresh that fails.
        assertEquals(1, ShutdownController.getInstance().getFailedAttempts());
    }

    /**
     * Builds a GPS fix with 10 m accuracy, stamped with the current time.
     */
    private static Location location(double latitude, double longitude) {
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private static ShadowNotificationManager notifications(Context context) {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static void refresh(Intent intent) {
        // Creates the service and calls onHandleIntent on the test thread, so the work is finished
        // when this returns.
        Robolectric.buildIntentService(RefreshNearbyService.class, intent).create().get().onHandleIntent(intent);
    }

    private static void enter(Intent intent) {
        // Same as refresh, but for the entry service that posts the notification.
        Robolectric.buildIntentService(EnterGeofenceService.class, intent).create().get().onHandleIntent(intent);
    }
}
