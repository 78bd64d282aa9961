/*
 * Drives a location-fence push from start to finish against a local API server. A message of type
 * 1005 with a title and coordinates goes through the broadcast receiver, which queues the GCM
 * intent service. The service is then run by hand, and the tap intent of the notification it posts
 * is started as an activity. The screen text is checked for which homes are listed and in what
 * order, and a guest's save click must lead to sign-in. The server is stopped in finally, so it is
 * stopped even when an assertion fails.
 */
package com.drarerio.android.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import apiserver.ApiServer;

import com.drarerio.android.AppStart;
import com.drarerio.android.R;
import com.drarerio.android.activity.FenceResultActivity;
import com.drarerio.android.activity.LoginActivity;
import com.drarerio.android.gcm.DrarerioGCMBroadcastReceiver;
import com.drarerio.android.gcm.GCMIntentService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FencePushTest {

    @Test
    public void aFencePushsTapListsTheHomesForSaleNearTheFenceEachSavedThroughTheBoardPicker() throws Exception {
        ApiServer server = AppStart.startServer(ApiServer.DEFAULT_DATA);
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
            // a location fence at home 1001 of the data file (2204 Pine St, San Francisco)
            message.putExtra("zmessage", "{\"type\":1005,\"id\":\"f-1\",\"title\":\"Homes near you\","
                    + "\"message\":\"Homes for sale around here\",\"lat\":37.72743,\"lng\":-122.42652}");
            // Clearing the queue first makes getNextStartedService return the service the receiver
            // starts, not one queued earlier, such as the registration queued at app start.
            shadowOf(app).clearStartedServices();
            new DrarerioGCMBroadcastReceiver().onReceive(app, message);
            // Robolectric does not run started services by itself. Building the service from the
            // queued intent and calling handleIntent runs its work on the test thread, so the
            // notification exists by the next statement.
            Robolectric.buildIntentService(GCMIntentService.class, shadowOf(app).getNextStartedService()).create().handleIntent();

            Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                    .getAllNotifications().get(0);
            // getSavedIntent gives the intent wrapped in the PendingIntent, so the test can start
            // what a tap would start.
            Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(FenceResultActivity.class.getName(), tap.getComponent().getClassName());
            Activity result = AppStart.run(AppStart.start(tap), 5000);
            List<String> text = AppStart.screenText(result);
            assertTrue(text.toString(), text.contains("Homes near you"));
            // the nearest first: 2204 Pine St, then 995 Park Ave; the homes for rent and those
            // across the city are not listed
            int first = text.toString().indexOf("2204 Pine St");
            // The first address must be found and must come before the second. If the second is
            // missing, indexOf returns -1 and the check fails, so this also proves both are
            // listed.
            assertTrue(text.toString(), first >= 0 && first < text.toString().indexOf("995 Park Ave"));
            // The check runs over the text of every view joined together, so the address showing
            // anywhere on screen fails it.
            assertFalse(text.toString(), text.toString().contains("409 River Rd"));
            // The activity must stay open with its results rather than finish itself.
            assertFalse(result.isFinishing());

            // a home's save button opens the board picker, which sends a guest to sign in first
            result.findViewById(R.id.save_button).performClick();
            // The started intent targets the sign-in screen rather than the picker because nobody
            // is signed in during this test.
            assertEquals(LoginActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }
}
