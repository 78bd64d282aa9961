/*
 * Checks the mortgage reminder's remind-later path. A LOCAL_NOTIFICATION_ACTION broadcast posts
 * the reminder, its first action's saved intent is sent back to the same receiver, and that
 * removes the notification, keeps the long-form reminder pending and sets an alarm a day later.
 * The alarm's own saved intent, delivered again, posts the reminder once more.
 */
package com.drarerio.android.mortgage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.drarerio.android.preferences.LocalNotificationPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class MortgageLocalNotificationReceiverTest {

    @Test
    public void remindLaterRemovesTheReminderAndSchedulesItForTheNextDay() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        MortgageLocalNotificationReceiver receiver = new MortgageLocalNotificationReceiver();
        // This first broadcast posts the reminder whose first action is the remind-later intent.
        receiver.onReceive(app, new Intent(MortgageLocalNotificationReceiver.LOCAL_NOTIFICATION_ACTION));
        Notification reminder = shadowOf(notifications).getAllNotifications().get(0);

        // The action's PendingIntent is unwrapped so the test can hand its intent to the receiver
        // directly.
        Intent remindLater = shadowOf(reminder.actions[0].actionIntent).getSavedIntent();
        // now is taken before the action runs, and the 60-second tolerance below covers the gap.
        long now = System.currentTimeMillis();
        receiver.onReceive(app, remindLater);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        // The pending flag stays set while the reminder is postponed.
        assertTrue(new LocalNotificationPreferences().isLongFormNotificationPending());

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The trigger must fall within 60000 ms of one day after now.
        assertEquals(now + AlarmManager.INTERVAL_DAY, alarm.getTriggerAtMs(), 60 * 1000);
        // Delivering the alarm's saved intent stands for the alarm firing, and it must post
        // exactly one reminder again.
        Intent again = shadowOf(alarm.operation).getSavedIntent();
        receiver.onReceive(app, again);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }
}
