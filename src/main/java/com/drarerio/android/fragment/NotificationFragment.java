/*
 * Subclasses supply the list of notifications. A child click on the list ends here: it expands the
 * group or builds a DetailActivity intent, and looks up the newest notification of that home in
 * NotificationProvider.
 */
package com.drarerio.android.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import com.drarerio.android.R;
import com.drarerio.android.activity.DetailActivity;
import com.drarerio.android.adapters.NotificationCursorAdapter;
import com.drarerio.android.core.content.provider.syncable.NotificationProvider;
import com.drarerio.android.core.content.schema.columns.NotificationColumns;
import com.drarerio.android.homedetail.HomeDetailIntents;
import com.drarerio.android.homedetail.HomeDetailPropertyIdInputModel;
import com.drarerio.android.notifications.NotificationPayload;

/**
 * A fragment that lists the stored notifications (R.id.notification_list, grouped by day and home
 * through NotificationCursorAdapter): a tap on a home opens its details.
 */
public abstract class NotificationFragment extends Fragment {

    /**
     * Expands a group row; a home of a group opens its details, with its newest notification's key
     * as the notification bundle, which the details mark read on the server.
     */
    final void expandOrNavigateToDetail(final int groupPosition, final int childPosition) {
        // getView is non-null only while the view exists, so this is only for clicks on the shown
        // list.
        final ExpandableListView list = (ExpandableListView) getView().findViewById(R.id.notification_list);
        final Object child = list.getExpandableListAdapter().getChild(groupPosition, childPosition);
        // Any child that is not a notification item just expands its group.
        if (!(child instanceof NotificationCursorAdapter.NotificationItem)) {
            list.expandGroup(groupPosition);
            return;
        }
        // The listing id is kept as text and parsed here; text that is not a number throws
        // NumberFormatException.
        final long listingId = Long.parseLong(((NotificationCursorAdapter.NotificationItem) child).getListingId());
        final Intent intent = new Intent(getActivity(), DetailActivity.class);
        HomeDetailIntents.putInputModel(intent, new HomeDetailPropertyIdInputModel(listingId));
        // Sorted newest first by timestamp, so the first row is the latest notification key for
        // this home.
        final Cursor cursor = getActivity().getContentResolver().query(NotificationProvider.getListingNotificationUri(listingId),
                new String[]{NotificationColumns.NOTIFICATION_KEY.getName()}, null, null,
                NotificationColumns.TIMESTAMP.getName() + " DESC");
        // A null cursor or one with no rows still opens the details, only without the notification
        // bundle.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                final Bundle notificationBundle = new Bundle();
                notificationBundle.putString(NotificationPayload.NOTIFICATION_ID, cursor.getString(0));
                intent.putExtra(NotificationPayload.NOTIFICATION_BUNDLE, notificationBundle);
            }
            // Closed here, since nothing else holds this cursor.
            cursor.close();
        }
        startActivity(intent);
    }
}
