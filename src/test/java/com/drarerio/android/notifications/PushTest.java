/*
 * Covers push messages and push registration, mostly against a local API server. The first test
 * sends a one-home message through the broadcast receiver and the intent service, then checks the
 * notification's title, text and picture. It also starts the tap intent and confirms that the
 * details screen marked the message read on the server. The second test posts a two-home message
 * through the payload handler, with no server, and checks that there is one action per home. The
 * third runs the registration service off the main thread, using the register helper. It then
 * compares the stored token with the one the server holds for the device id.
 */
package com.drarerio.android.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import apiserver.ApiServer;

import com.drarerio.android.AppStart;
import com.drarerio.android.activity.DetailActivity;
import com.drarerio.android.gcm.DrarerioGCMBroadcastReceiver;
import com.drarerio.android.gcm.GCMIntentService;
import com.drarerio.android.homedetail.HomeDetailIntents;
import com.drarerio.android.homedetail.HomeDetailUrlPathInputModel;
import com.drarerio.android.network.api.graphql.services.NotificationService;
import com.drarerio.android.ui.preferences.PushNotificationPayloadHandler;
import com.drarerio.core.PushRegistrar;
import com.drarerio.core.gcm.GcmPreferences;

import connectivity.ConnectivityUtils;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** Home 1001 of the data file, as its detail page path. */
    private static final String HOME_PATH = "/p/ca/san-francisco/2204-pine-st-san-francisco-ca-94110--1001";

    @Test
    public void aPushMessageAboutAHomeShowsANotificationWhoseTapOpensItsDetails() throws Exception {
        ApiServer server = AppStart.startServer(ApiServer.DEFAULT_DATA);
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
            // The image URL points at the running server, so the picture the notification carries,
            // asserted below, is fetched from it.
            message.putExtra("zmessage", "{\"type\":101,\"category\":1,\"id\":\"n-1001\",\"title\":\"New home for your search\","
                    + "\"message\":\"2204 Pine St, $480,000\",\"homes\":[{\"url\":\"" + HOME_PATH + "\",\"address\":\"2204 Pine St\","
                    + "\"image\":\"" + server.url() + "/photos/home_1001_1.png\"}]}");
            shadowOf(app).clearStartedServices();
            new DrarerioGCMBroadcastReceiver().onReceive(app, message);
            Intent service = shadowOf(app).getNextStartedService();
            // Asserting the class first proves that the receiver forwards to GCMIntentService
            // before that service is run.
            assertEquals(GCMIntentService.class.getName(), service.getComponent().getClassName());
            Robolectric.buildIntentService(GCMIntentService.class, service).create().handleIntent();

            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = shadowOf(manager).getAllNotifications().get(0);
            assertEquals("New home for your search", notification.extras.getString(Notification.EXTRA_TITLE));
            // The shown text is the message with "Saved search: " in front of it, which the
            // message itself does not contain.
            assertEquals("Saved search: 2204 Pine St, $480,000", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));

            Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(DetailActivity.class.getName(), tap.getComponent().getClassName());
            // A one-home push carries the URL path model. The inbox, by contrast, passes a
            // property id model.
            assertEquals(new HomeDetailUrlPathInputModel(HOME_PATH), HomeDetailIntents.getInputModel(tap));
            Bundle bundle = tap.getBundleExtra(NotificationPayload.NOTIFICATION_BUNDLE);
            assertEquals("n-1001", bundle.getString(NotificationPayload.NOTIFICATION_ID));
            Activity details = AppStart.run(AppStart.start(tap), 10000);
            // The full address with its zip code appears only in the server's data, not in the
            // message, so it shows that the details screen loaded the home from the server.
            assertTrue(AppStart.screenText(details).toString(), AppStart.screenText(details).contains("2204 Pine St, San Francisco, CA 94110"));
            // the details marked the notification read on the server: marking it again marks none
            assertEquals(0, NotificationService.markNotificationsRead(Collections.singletonList("n-1001"))
                    .execute().data.markNotificationsRead.markedCount);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aPushMessageAboutSeveralHomesHasAButtonOpeningEach() {
        // No server is started here: everything checked comes from the message alone.
        Application app = RuntimeEnvironment.getApplication();
        Bundle extras = new Bundle();
        extras.putString("zmessage", "{\"type\":102,\"category\":1,\"id\":\"n-2\",\"title\":\"2 new homes\",\"message\":\"Austin, TX\","
                + "\"homes\":[{\"url\":\"/p/tx/austin/a--1010\",\"address\":\"1 A St\"},{\"url\":\"/p/tx/austin/b--1011\",\"address\":\"2 B St\"}]}");
        new PushNotificationPayloadHandler(extras).sendPushNotificationMessage(null, app);

        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // There is one action per entry in "homes", here 2, in the same order.
        assertEquals(2, notification.actions.length);
        assertEquals("2 B St", notification.actions[1].title.toString());
        // The second button's intent opens the second home's path, so each button is bound to its
        // own home.
        Intent second = shadowOf(notification.actions[1].actionIntent).getSavedIntent();
        assertEquals(new HomeDetailUrlPathInputModel("/p/tx/austin/b--1011"), HomeDetailIntents.getInputModel(second));
    }

    @Test
    public void registrationSendsTheDevicesTokenToTheServerAndRegistersAgainAfterAChange() throws Exception {
        ApiServer server = AppStart.startServer(ApiServer.DEFAULT_DATA);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Setting ANDROID_ID fixes the device id read back on the next line. The server lookup
            // below is keyed by that id.
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
            String deviceId = ConnectivityUtils.getDeviceId(app);
            // the app's start registers
            register(shadowOf(app).getNextStartedService());
            String token = GcmPreferences.getInstance(app).getRegistrationId();
            assertNotNull(token);
            // pushToken returns what the server received for this device, so the token must have
            // travelled there.
            assertEquals(token, server.pushToken(deviceId));

            // a new registration is sent again, even for the same token
            shadowOf(app).clearStartedServices();
            // register() clears the stored id at once, as the next assertion shows, and queues a
            // new run of the service, which the helper then performs.
            new PushRegistrar().register();
            assertEquals(null, GcmPreferences.getInstance(app).getRegistrationId());
            register(shadowOf(app).getNextStartedService());
            // The rerun stores the same token again.
            assertEquals(token, GcmPreferences.getInstance(app).getRegistrationId());
        } finally {
            server.stop();
        }
    }

    /** Runs the registration as its service does, off the main thread, which delivers the answer. */
    private static void register(Intent intent) throws Exception {
        // While the worker lives, the main looper is idled every 10 ms so that answers posted to
        // the main thread get handled. The loop has no time bound: it ends only when the thread
        // ends.
        Thread worker = AppStart.startService(intent);
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
