/*
 * Sets one wall-clock alarm that broadcasts to the mortgage reminder receiver, then records in the
 * local notification preferences that a reminder is pending.
 */
package com.drarerio.android.mortgage;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.drarerio.android.preferences.LocalNotificationPreferences;
import com.drarerio.core.CoreApplication;

/**
 * Schedules the mortgage long form's reminder (MortgageLocalNotificationReceiver's
 * LOCAL_NOTIFICATION_ACTION): three days on, or one day on when the user asked to be reminded
 * later. A new schedule replaces the waiting one.
 */
public class LongFormReminderScheduler {

    private static final long DAY = AlarmManager.INTERVAL_DAY;

    public void schedule(boolean remindLater) {
        Context context = CoreApplication.getInstance();
        Intent reminder = new Intent(context, MortgageLocalNotificationReceiver.class)
                .setAction(MortgageLocalNotificationReceiver.LOCAL_NOTIFICATION_ACTION);
        // The same component, action and request code 0 yield the same PendingIntent on every
        // call, so set replaces the earlier alarm rather than adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, reminder,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC alarms follow the wall clock and do not wake the device. With remindLater true the
        // alarm fires 86,400,000 ms from now; with false, 259,200,000 ms from now.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + (remindLater ? DAY : 3 * DAY), pendingIntent);
        new LocalNotificationPreferences().setLongFormNotificationPending(true);
    }
}
