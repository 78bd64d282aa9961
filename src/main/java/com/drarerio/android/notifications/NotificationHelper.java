/*
 * Builds Android notifications from a NotificationPayload. buildNotification picks a channel from
 * the payload's image type, fills the common fields, then adds a picture or inbox-style actions,
 * depending on the payload's flags and on checks of that type. A type outside the set allowed for
 * the app category becomes -1 before any of these checks run. The image helpers take the large
 * icon only from the loader's cache and load the full image for BigPictureStyle. When a bitmap
 * comes back null, they leave the builder unchanged.
 */
package com.drarerio.android.notifications;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.drarerio.android.R;

import appconfig.AppConfig;
import images.NotificationImageLoader;
import notificationtypes.NotificationCategories;

import java.util.List;

public class NotificationHelper {

    private static NotificationHelper instance;

    /**
     * The instance is created on the first call and returned unchanged on every later call.
     */
    public static NotificationHelper getInstance() {
        instance = instance == null ? new NotificationHelper() : instance;
        return instance;
    }

    /**
     * True for NEARBY_HOME or any id from 101 to 110 inclusive; for example, 105 passes and 111
     * fails.
     */
    private boolean isSupportedType(int typeId) {
        return typeId == NotificationCategories.NEARBY_HOME ||
                (typeId >= 101 && typeId <= 110);
    }

    /**
     * Only the even ids from 102 to 110, plus NEARBY_HOME, pass. So 103 fails here even though
     * isSupportedType accepts it.
     */
    private boolean isHighPriorityType(final int typeId) {
        return typeId == 102 ||
                typeId == 104 ||
                typeId == 106 ||
                typeId == 108 ||
                typeId == 110 ||
                typeId == NotificationCategories.NEARBY_HOME;
    }

    /**
     * With a direct image, the loaded bitmap becomes the expanded picture and the large icon comes
     * from the cache under getImageKey. With no direct image but a non-empty URL, the URL path is
     * used instead.
     */
    private void addNotificationImage(NotificationCompat.Builder notificationBuilder,
                                      NotificationPayload payload,
                                      NotificationImageLoader imageLoader) {
        if (payload.hasImage()) {
            Bitmap bitmap = imageLoader.loadImage(payload.getImage());
            if (bitmap != null) {
                // bigLargeIcon(null) hides the large icon while the notification is expanded; the
                // summary shows the payload time relative to now.
                notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                        .bigPicture(bitmap)
                        .setBigContentTitle(payload.getIconRes())
                        .bigLargeIcon((Bitmap) null)
                        .setSummaryText(DateUtils.getRelativeTimeSpanString(payload.getWhen())));
            }
            setCachedLargeIcon(notificationBuilder, imageLoader, payload.getImageKey(),
                    payload.getImage().getType());
        } else if (!TextUtils.isEmpty(payload.getImage().getUrl())) {
            addImageFromUrl(notificationBuilder, payload, imageLoader);
        }
    }

    private void setCachedLargeIcon(NotificationCompat.Builder notificationBuilder,
                                    NotificationImageLoader imageLoader,
                                    String url,
                                    int type
    ) {
        // On a cache miss, the builder is left untouched, so any large icon set earlier stays.
        Bitmap bitmap = imageLoader.getCachedBitmap(url, type);
        if (bitmap != null) {
            notificationBuilder.setLargeIcon(bitmap);
        }
    }

    private void addImageFromUrl(NotificationCompat.Builder notificationBuilder,
                                 NotificationPayload payload,
                                 NotificationImageLoader imageLoader) {
        String imageUrl = payload.getImage().getUrl();
        // An empty URL falls back to the image key; if both are empty, nothing is added.
        imageUrl = TextUtils.isEmpty(imageUrl) ? payload.getImageKey() : imageUrl;
        if (!TextUtils.isEmpty(imageUrl)) {
            // The cached icon goes on first, so it is set even when the full load below returns
            // null.
            setCachedLargeIcon(notificationBuilder, imageLoader, imageUrl,
                    payload.getImage().getType());
            Bitmap bitmap =
                    imageLoader.loadBitmap(imageUrl, imageLoader.getPlaceholderSize(), R.drawable.property_placeholder_grey_background, payload.getImage().getType());
            if (bitmap != null) {
                notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                        .bigPicture(bitmap)
                        .setBigContentTitle(payload.getIconRes())
                        .bigLargeIcon((Bitmap) null)
                        .setSummaryText(DateUtils.getRelativeTimeSpanString(payload.getWhen())));
            }
        }
    }

    public Notification buildNotification(Context context, NotificationPayload payload, int index) {
        // This is mutable because it may be reset to -1 below, and the adjusted value feeds both
        // the channel id and the style checks.
        int type = payload.getImage().getType();
        final int category = payload.getCategory();

        // Rental builds admit only high-priority ids, while other builds admit any supported id.
        // For example, 103 stays 103 in other builds but becomes -1 under RENTAL.
        boolean checkValidRentalNotifications = AppConfig.APP_CATEGORY == AppConfig.AppCategory.RENTAL;

        NotificationImageLoader imageLoader = new NotificationImageLoader(context);
        // Types not valid for this app flavor fall back to the default type (-1)
        if (checkValidRentalNotifications ? !isHighPriorityType(type) : !isSupportedType(type)) {
            type = -1;
        }
        // The channel id is the adjusted type as text, such as "-1" for a rejected type. Every
        // notification gets PRIORITY_HIGH and is dismissed when tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, Integer.toString(type))
                .setSmallIcon(NotificationPayload.getNotificationIcon())
                .setWhen(payload.getWhen())
                .setSubText(payload.getImage().getCaption())
                .setColor(ContextCompat.getColor(context, R.color.color_primary))
                .setContentTitle(payload.getIconRes())
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentText(payload.formatText(NotificationPayload.getCategoryLabel(category)));

        // The payload flag and the type check must both hold. If neither branch matches, the
        // notification carries only its text and no actions.
        if (payload.isBigPictureStyle() &&
                (NotificationCategories.isImageType(type) ||
                        NotificationCategories.isBigPictureType(type))) {
            addNotificationImage(builder, payload, imageLoader);
            // Exactly one action is added, chosen by index.
            builder.addAction(payload.getAction(index));

        } else if (payload.isInboxStyle() &&
                NotificationCategories.isInboxType(type)) {
            // Inbox style skips the direct-image path and uses only the URL or image-key bitmap.
            addImageFromUrl(builder, payload, imageLoader);

            // The extras key "notif_logger" supplies the page name passed to the inbox actions; it
            // is null if the key is absent.
            String pageName = payload.getExtras().getString("notif_logger");

            final List<NotificationCompat.Action> notifInboxLines = payload.getInboxLines(index, pageName);
            // Every action from getInboxLines is added, in list order.
            for (NotificationCompat.Action action : notifInboxLines) {

                builder.addAction(action);
            }
        }
        return builder.build();
    }
}
