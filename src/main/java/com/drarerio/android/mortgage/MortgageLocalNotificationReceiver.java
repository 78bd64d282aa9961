/*
 * Posts a long-form mortgage reminder notification and handles the taps on it. The handling runs
 * as a broadcast that switches on the intent action. The public action builds the notification.
 * The notification's tap, "remind me later" button and swipe-away are each wrapped as a pending
 * broadcast carrying one of three private actions, and the later branches of the same method
 * handle those actions. Remind-later removes the notification and reschedules the reminder. A tap
 * opens the mortgage screen, and a dismiss only records analytics. The three user actions are each
 * tracked through one shared helper.
 */
package com.drarerio.android.mortgage;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.drarerio.android.R;
import com.drarerio.android.intents.MortgageIntentFactory;
import com.drarerio.android.navigation.extras.LaunchExtras;
import com.drarerio.android.preferences.LocalNotificationPreferences;
import com.drarerio.core.analytics.ActionTrackingEvent;
import com.drarerio.core.analytics.AnalyticsTracker;
import com.drarerio.core.analytics.TrackingEvent;

public class MortgageLocalNotificationReceiver extends BroadcastReceiver {
    /**
     * Request codes for the three pending broadcasts built in onReceive, one per action, so each
     * gets its own PendingIntent slot.
     */
    private static final Integer MORTGAGE_ACTIVITY_REQUEST_CODE = 999;
    private static final Integer REMIND_ME_LATER_REQUEST_CODE = 1000;
    private static final Integer NOTIFICATION_DISMISS_REQUEST_CODE = 1001;

    /**
     * Only this action is public; the three private actions below are produced solely by the
     * pending intents this receiver attaches to its own notification.
     */
    public static final String LOCAL_NOTIFICATION_ACTION = "com.drarerio.android.MORTGAGE_LOCAL_NOTIFICATION";
    private static final String LOCAL_NOTIFICATION_CLICK_ACTION = "com.drarerio.android.MORTGAGE_LOCAL_NOTIFICATION_CLICK_ACTION";
    private static final String LOCAL_NOTIFICATION_REMIND_ME_LATER_ACTION = "com.drarerio.candroid.LOCAL_NOTIFICATION_REMIND_ME_LATER_ACTION";
    private static final String LOCAL_NOTIFICATION_DISMISS_ACTION = "com.drarerio.android.MORTGAGE_LOCAL_NOTIFICATION_DISMISS_ACTION";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is ignored; no action means nothing to dispatch.
        if (intent == null) {
            return;
        }

        // The manager may be null, so both notify and cancel below are guarded, while tracking and
        // scheduling still run.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (TextUtils.equals(LOCAL_NOTIFICATION_ACTION, intent.getAction())) {
            Intent intentClick = new Intent(LOCAL_NOTIFICATION_CLICK_ACTION);
            // FLAG_UPDATE_CURRENT reuses an existing pending intent with this request code and
            // only refreshes its extras.
            PendingIntent pIntentClick = PendingIntent.getBroadcast(context, MORTGAGE_ACTIVITY_REQUEST_CODE, intentClick, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent intentRemindMeLater = new Intent(LOCAL_NOTIFICATION_REMIND_ME_LATER_ACTION);
            // FLAG_CANCEL_CURRENT invalidates any earlier remind-later pending intent before
            // creating a new one, so an older notification's button stops working.
            PendingIntent pIntentRemindMeLater = PendingIntent.getBroadcast(context, REMIND_ME_LATER_REQUEST_CODE, intentRemindMeLater, PendingIntent.FLAG_CANCEL_CURRENT);

            Intent intentDeleted = new Intent(LOCAL_NOTIFICATION_DISMISS_ACTION);
            PendingIntent pIntentDeleted = PendingIntent.getBroadcast(context, NOTIFICATION_DISMISS_REQUEST_CODE, intentDeleted, 0);

            String richTitle = context.getString(R.string.mortgage_longform_notification_title);
            String richMessage = context.getString(R.string.mortgage_longform_notification_body);
            String remindMeLaterText = context.getString(R.string.mortgage_longform_notification_remind_later);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.bigText(richMessage);
            builder.setStyle(style);
            // Auto-cancel removes the notification when its body is tapped; action buttons do not,
            // which is why the remind-later branch cancels it explicitly.
            builder.setAutoCancel(true);
            builder.setContentTitle(richTitle);
            builder.setSmallIcon(R.drawable.ic_nearby_notification);
            builder.setContentIntent(pIntentClick);
            builder.setContentText(richMessage);
            builder.setColor(ContextCompat.getColor(context, R.color.color_primary));
            // Icon 0 adds the action button without an icon.
            builder.addAction(0, remindMeLaterText, pIntentRemindMeLater);
            // Fires when the user swipes the notification away or clears all, routing to the
            // dismiss branch.
            builder.setDeleteIntent(pIntentDeleted);

            if (notificationManager != null) {
                // The resource id doubles as the notification id, so a repost replaces the
                // previous one and the cancel calls in this file target the same notification.
                notificationManager.notify(R.id.mortgage_longform_local_notification, builder.build());
            }
            LocalNotificationPreferences localSharedPreferences = new LocalNotificationPreferences();
            // The pending flag is cleared after posting even if the manager was null and nothing
            // was shown.
            localSharedPreferences.setLongFormNotificationPending(false);
        } else if (TextUtils.equals(LOCAL_NOTIFICATION_REMIND_ME_LATER_ACTION, intent.getAction())) {
            if (notificationManager != null) {
                // Action buttons don't auto-cancel, so the notification is removed by hand before
                // the reminder is rescheduled.
                notificationManager.cancel(R.id.mortgage_longform_local_notification);
            }
            LongFormReminderScheduler pushNotifications = new LongFormReminderScheduler();
            pushNotifications.schedule(true);

            trackReminderAction("later button");
        }
        else if (LOCAL_NOTIFICATION_DISMISS_ACTION.equals(intent.getAction())) {
            trackReminderAction("cancel button");
        }
        else if (LOCAL_NOTIFICATION_CLICK_ACTION.equals(intent.getAction())) {
            Intent i = MortgageIntentFactory.createIntent(context, "long_form_notification", new LaunchExtras());
            // NEW_TASK is needed because a receiver's context is not an activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);

            trackReminderAction("finish button");
        }
    }

    /**
     * Builds a "long form reminder" event whose action is prefixed with "outside app:", e.g.
     * "later button" becomes "outside app:later button". It then sets the tracking code and sends
     * the event. The cast requires the object returned by action(...) to be an
     * ActionTrackingEvent.
     */
    private void trackReminderAction(String action) {
        TrackingEvent trackModel = AnalyticsTracker.getInstance().newEvent("more", "local notifications", "long form reminder").action("outside app:" + action);
        trackModel.setTrackingCode("psh|mobile|local notifications|" +"mortgage long form reminder");
        ((ActionTrackingEvent) trackModel).send();
    }

    /**
     * cancel the mortgage long form local notification
     *
     * @param context that'll be used for finding NotificationManager to cancel the notification.
     */
    public static void cancelLocalNotification(Context context) {

        // Uses the same notification id as the post in onReceive, so this removes exactly that
        // reminder if it is showing.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            notificationManager.cancel(R.id.mortgage_longform_local_notification);
        }
    }
}
