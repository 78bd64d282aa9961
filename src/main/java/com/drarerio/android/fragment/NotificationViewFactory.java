/*
 * The fragment calls createView once, and each call to showNotifications hands over a new cursor.
 * The factory owns that cursor: each new one closes the previous one, and release closes the last.
 * release must be called when the list goes away, or the cursor stays open.
 */
package com.drarerio.android.fragment;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.drarerio.android.R;
import com.drarerio.android.adapters.NotificationCursorAdapter;
import com.drarerio.android.fragment.presenter.NotificationPresenter;

/**
 * The inbox's view: the list of the stored notifications (empty text when there are none), which
 * the presenter fills.
 */
public class NotificationViewFactory {

    private final NotificationFragment fragment;
    private ExpandableListView listView;
    private Cursor cursor;

    public NotificationViewFactory(final NotificationFragment fragment, final NotificationPresenter presenter) {
        this.fragment = fragment;
    }

    public View createView(final LayoutInflater inflater, final ViewGroup container) {
        final View view = inflater.inflate(R.layout.fragment_notification_grid, container, false);
        listView = (ExpandableListView) view.findViewById(R.id.notification_list);
        // The list shows this view in its place whenever the adapter has no groups.
        listView.setEmptyView(view.findViewById(R.id.notification_empty));
        // Child taps go to a listener that holds the fragment.
        listView.setOnChildClickListener(new NotificationChildClickListener(fragment));
        return view;
    }

    public Context getContext() {
        return fragment.getActivity();
    }

    /** Shows the notifications of the cursor, which it keeps until the next ones or release. */
    public void showNotifications(final Cursor notifications) {
        // The previous cursor is closed before the new one replaces it.
        release();
        cursor = notifications;
        final NotificationCursorAdapter adapter = new NotificationCursorAdapter(getContext(), notifications);
        listView.setAdapter(adapter);
        // The adapter also listens for group expansions.
        listView.setOnGroupExpandListener(adapter);
    }

    /**
     * A second call does nothing, because the field is cleared after closing.
     */
    public void release() {
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
    }
}
