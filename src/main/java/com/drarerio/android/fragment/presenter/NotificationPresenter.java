/*
 * start does all the work in one pass. If the bound notification is still unread, it marks the
 * model, asks the server through NotificationService to mark it read, and sets its read column in
 * the provider. It then queries every stored notification and hands the cursor to the view
 * factory. setViewFactory must come before start, and so must bindNotification if a notification
 * is to be marked.
 */
package com.drarerio.android.fragment.presenter;

import android.content.ContentValues;
import android.content.Context;

import com.drarerio.android.core.content.provider.syncable.NotificationProvider;
import com.drarerio.android.core.content.schema.columns.NotificationColumns;
import com.drarerio.android.fragment.NotificationViewFactory;
import com.drarerio.android.network.api.graphql.services.NotificationService;
import com.drarerio.android.notifications.NotificationCallbackFactory;
import com.drarerio.javacore.model.NotificationModel;

import java.util.Collections;

/**
 * The inbox's logic: the notification it was opened for is marked read, on the server and in
 * NotificationProvider, then the stored notifications are shown, newest first.
 */
public class NotificationPresenter {

    private NotificationViewFactory viewFactory;
    private NotificationModel notification;

    public void setViewFactory(final NotificationViewFactory viewFactory) {
        this.viewFactory = viewFactory;
    }

    public void bindNotification(final NotificationModel model) {
        notification = model;
    }

    public void start() {
        // Without a view factory nothing happens, not even the marking, since the Context comes
        // from the factory.
        if (viewFactory == null) {
            return;
        }
        final Context context = viewFactory.getContext();
        // A read value of 0 means unread; any other value skips all three updates.
        if (notification != null && notification.getRead() == 0) {
            notification.markRead();
            NotificationService.markNotificationsRead(Collections.singletonList(notification.getNotificationId()))
                    .enqueue(NotificationCallbackFactory.create());
            final ContentValues values = new ContentValues();
            values.put(NotificationColumns.IS_READ.getName(), 1);
            context.getContentResolver().update(NotificationProvider.getNotificationByKeyUri(notification.getNotificationId()),
                    values, null, null);
        }
        viewFactory.showNotifications(context.getContentResolver().query(NotificationProvider.getAllNotificationsUri(), null,
                null, null, NotificationColumns.TIMESTAMP.getName() + " DESC"));
    }

    public void release() {
        if (viewFactory != null) {
            viewFactory.release();
            // Clearing the field makes a later start return early and a second release do nothing.
            viewFactory = null;
        }
    }
}
