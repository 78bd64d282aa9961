/*
 * Forwards child-row clicks in the expandable notification list to the owning fragment's
 * expand-or-navigate logic.
 */
package com.drarerio.android.fragment;

import android.view.View;
import android.widget.ExpandableListView;

class NotificationChildClickListener implements ExpandableListView.OnChildClickListener {

    final NotificationFragment fragment;

    NotificationChildClickListener(final NotificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView notificationView, View view, int groupPosition, int childPosition, long id) {
        fragment.expandOrNavigateToDetail(groupPosition, childPosition);
        // Returning true tells the list view the click is handled.
        return true;
    }
}
