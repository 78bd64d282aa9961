/*
 * Checks the notification inbox against a local API server. Two push messages are handed straight
 * to the payload handler, and the notification for the message with two homes is tapped. The inbox
 * it opens is then checked: its group count, the rows of one expanded group, and through the
 * notification service, that its message is already marked read. Clicking a home must start a
 * details intent that carries the home and the id of the message that named it. The public static
 * push helper skips the broadcast receiver and the intent service.
 */
package com.drarerio.android.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;

import apiserver.ApiServer;

import com.drarerio.android.AppStart;
import com.drarerio.android.R;
import com.drarerio.android.activity.DetailActivity;
import com.drarerio.android.activity.NotificationDetailGridActivity;
import com.drarerio.android.homedetail.HomeDetailIntents;
import com.drarerio.android.homedetail.HomeDetailPropertyIdInputModel;
import com.drarerio.android.network.api.graphql.services.NotificationService;
import com.drarerio.android.ui.preferences.PushNotificationPayloadHandler;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InboxTest {

    /** Gives the app a push message, as the receiver's service hands it on. */
    public static void push(Application app, String json) {
        // The payload sits under "zmessage", the same extra key the receiver path in FencePushTest
        // fills. The null first argument is passed on as is.
        Bundle extras = new Bundle();
        extras.putString("zmessage", json);
        new PushNotificationPayloadHandler(extras).sendPushNotificationMessage(null, app);
    }

    @Test
    public void theInboxListsTheStoredNotificationsAndMarksTheOpenedOneRead() throws Exception {
        ApiServer server = AppStart.startServer(ApiServer.DEFAULT_DATA);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The first message names a single home whose URL ends in --1001, and its update row
            // is read later. The second names two homes and is the one whose notification is
            // tapped.
            push(app, "{\"type\":101,\"category\":2,\"id\":\"n-5\",\"title\":\"Price cut\",\"message\":\"2204 Pine St\","
                    + "\"homes\":[{\"url\":\"/p/ca/san-francisco/2204-pine-st--1001\",\"address\":\"2204 Pine St\",\"update\":\"5\","
                    + "\"city\":\"San Francisco\",\"state\":\"CA\",\"price\":480000}]}");
            push(app, "{\"type\":102,\"category\":1,\"id\":\"n-6\",\"title\":\"2 new homes\",\"message\":\"Austin, TX\","
                    + "\"homes\":[{\"url\":\"/p/tx/austin/a--1010\",\"address\":\"1 A St\"},{\"url\":\"/p/tx/austin/b--1011\",\"address\":\"2 B St\"}]}");

            // the message about several homes opens the inbox
            Notification notification = null;
            // The loop keeps the last notification titled "2 new homes". If none matches,
            // notification stays null and the next statement throws.
            for (Notification shown : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
                if ("2 new homes".equals(shown.extras.getString(Notification.EXTRA_TITLE))) {
                    notification = shown;
                }
            }
            Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(NotificationDetailGridActivity.class.getName(), tap.getComponent().getClassName());
            Activity inbox = AppStart.run(AppStart.start(tap), 5000);

            // a day header and a group for each home, newest first
            ExpandableListView list = inbox.findViewById(R.id.notification_list);
            // One day header plus the three homes of both messages gives 4 groups.
            assertEquals(4, list.getExpandableListAdapter().getGroupCount());
            // Group 3 is the last one; with the newest first, it holds the home from the earlier
            // message, 2204 Pine St. The run that follows lets the list lay out the expanded child
            // rows before the text is read.
            list.expandGroup(3);
            AppStart.run(inbox, 1000);
            // the group row shows the home's address with its place, then its update row
            java.util.List<String> text = AppStart.screenText(inbox);
            // indexOfSubList returns where this exact run of texts starts, or -1. Requiring > 0
            // means the run exists and is not the first text on screen. The spaces around the
            // commas match the rows as they render.
            assertTrue(text.toString(), Collections.indexOfSubList(text, java.util.Arrays.asList("2204 Pine St , San Francisco, CA ",
                    "1 Added", "Price change", "$480,000", "2204 Pine St , San Francisco, CA ")) > 0);
            // the inbox marked its message read on the server: marking it again marks none
            assertEquals(0, NotificationService.markNotificationsRead(Collections.singletonList("n-6"))
                    .execute().data.markNotificationsRead.markedCount);

            // a home opens its details, with its message to mark read
            list.performItemClick(list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(3, 0))),
                    list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(3, 0)), 0);
            Intent details = shadowOf(inbox).getNextStartedActivity();
            assertEquals(DetailActivity.class.getName(), details.getComponent().getClassName());
            // The expected model has property id 1001, the number after -- in the home's URL, so
            // the inbox passes an id rather than the path.
            assertEquals(new HomeDetailPropertyIdInputModel(1001), HomeDetailIntents.getInputModel(details));
            // The id is n-5, the message that named this home, not n-6, the message that was
            // tapped.
            assertEquals("n-5", details.getBundleExtra(NotificationPayload.NOTIFICATION_BUNDLE).getString(NotificationPayload.NOTIFICATION_ID));
        } finally {
            server.stop();
        }
    }
}
