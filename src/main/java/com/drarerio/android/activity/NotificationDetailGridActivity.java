/*
 * Shows the listings of one notification in a grid and lets the user save them to boards.
 * createIntent stores the notification model under a private key. When the grid fragment attaches,
 * the model is read back and bound to it. The collaboration board fragment is captured as it
 * attaches and is later given to BoardSelectRequest, so board selection relies on that fragment
 * having attached first.
 */
package com.drarerio.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.drarerio.android.R;
import com.drarerio.android.activity.base.BaseActivity;
import com.drarerio.android.activity.base.BoardSelectListener;
import com.drarerio.android.fragment.BoardSelectRequest;
import com.drarerio.android.fragment.CollaborationSelectBoardFragment;
import com.drarerio.android.fragment.NotificationGridFragment;
import com.drarerio.android.ui.BoardSelectCallback;
import com.drarerio.javacore.model.NotificationModel;
import com.drarerio.javacore.model.SearchListingModel;

public class NotificationDetailGridActivity extends BaseActivity
        implements BoardSelectListener
{

    /**
     * Key shared by createIntent and onAttachFragment.
     */
    private static final String KEY_NOTIFICATION_MODEL = "NotificationPropertyDetailModel";

    /**
     * Set in onAttachFragment; stays null until that fragment attaches.
     */
    private CollaborationSelectBoardFragment mCollaborationSelectBoardFragment;

    public static Intent createIntent(final Context context, final NotificationModel notificationModel)
    {
        final Intent intent = new Intent(context, NotificationDetailGridActivity.class);
        intent.putExtra(KEY_NOTIFICATION_MODEL, notificationModel);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail_grid);
    }

    @Override
    protected final void configureToolbar(final Toolbar toolbar)
    {
        super.configureToolbar(toolbar);

        toolbar.setTitle(R.string.notification_alerts_toolbar_title);
    }

    @Override
    public void onAttachFragment(final Fragment fragment)
    {
        super.onAttachFragment(fragment);

        // Fragments are told apart by type rather than by id.
        if (fragment instanceof CollaborationSelectBoardFragment)
        {
            mCollaborationSelectBoardFragment = (CollaborationSelectBoardFragment) fragment;
        }
        else if (fragment instanceof NotificationGridFragment)
        {
            // Read from the intent each time a grid fragment attaches, including after recreation.
            final NotificationModel notificationModel = getIntent().getParcelableExtra(KEY_NOTIFICATION_MODEL);
            ((NotificationGridFragment) fragment).bindNotification(notificationModel);

        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        boolean result = true;
        switch (item.getItemId())
        {
            // Up behaves like the back button here, and result stays true so the event is
            // consumed.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Same request chain as elsewhere, but the handler is a NotificationBoardHandler bound to this
     * activity.
     */
    @Override
    public final void showBoardSelector(final SearchListingModel searchListingModel, final BoardSelectCallback callback) {
        new BoardSelectRequest(searchListingModel)
            .withFragmentManager(getSupportFragmentManager())
            .withSelectBoardFragment(mCollaborationSelectBoardFragment)
            .withCallback(callback)
            .build()
            .withHandler(new NotificationBoardHandler(this))
            .show();
    }

}
