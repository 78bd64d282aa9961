/*
 * Displays the listings carried in the launching intent inside a list fragment, titles the action
 * bar by fence type, and logs that the notification was opened. onCreate reads an int fence type
 * and a parcelable listing list. A type of 0 means a location fence and any other value means a
 * weather fence. With no listings the activity finishes instead of filling the screen. The
 * push-followed event is logged from onCreate, while a page-view event is sent on every onResume
 * and so repeats each time the screen returns to the foreground.
 */
package com.drarerio.android.activity;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.drarerio.android.R;
import com.drarerio.android.activity.base.BaseActivity;
import com.drarerio.android.activity.base.BoardSelectListener;
import com.drarerio.android.analytics.AnalyticsKeys;
import com.drarerio.android.fragment.BoardSelectRequest;
import com.drarerio.android.fragment.CollaborationSelectBoardFragment;
import com.drarerio.android.fragment.DiscoverListFragment;
import com.drarerio.android.notifications.NotificationPayload;
import com.drarerio.android.ui.BoardSelectCallback;
import com.drarerio.android.util.DisplayUtils;
import com.drarerio.core.analytics.Analytics;
import com.drarerio.android.network.api.models.ILogEvent;
import com.drarerio.javacore.model.SearchListingModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import logging.EventLogger;

/**
 * Shows the listings delivered by a location fence or weather fence push notification.
 */
public class FenceResultActivity extends BaseActivity implements BoardSelectListener
{
    /**
     * State name used by the page tracking in trackNotificationView, built from this class and a
     * fixed label.
     */
    public static final String ANALYTIC_STATE_FENCE_RESULT = Analytics.stateName(FenceResultActivity.class, "trackState");

    /**
     * Installs the toolbar from this activity's layout as the action bar and enables the up arrow;
     * the null check covers the case where no action bar ends up installed.
     */
    @Override
    protected final void setupToolbar()
    {
        setSupportActionBar((Toolbar) findViewById(R.id.fence_result_toolbar));
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null)
        {
            DisplayUtils.setupActionBar(actionbar, this);
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackNotificationView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fence_result);
        // Defaults to 0 when the extra is absent, so a missing type counts as a location fence in
        // both the title and the logged push type.
        int type = getIntent().getIntExtra("com.drarerio.android.bundle.fence_type", 0);
        List<SearchListingModel> listings =
                getIntent().getParcelableArrayListExtra("com.drarerio.android.search_listing_model");
        // A null list and an empty list are handled alike: the screen closes rather than showing
        // an empty result.
        if (listings != null && listings.size() > 0)
        {
            DiscoverListFragment listFragment = (DiscoverListFragment) getSupportFragmentManager().findFragmentById(R.id
                    .fragment_discover_list);
            listFragment.addListings(listings);
            if (getSupportActionBar() != null)
            {
                String cityTitle = (type == 0) ? getString(R.string.location_fence_title):
                        getString(R.string.weather_fence_title);
                getSupportActionBar().setTitle(cityTitle);
                // The plural form is picked from the listing count, so one listing and five
                // listings select different quantity strings.
                String subtitle = getResources().getQuantityString(R.plurals.awareness_fence_subtitle, listings.size());
                getSupportActionBar().setSubtitle(subtitle);
            }
        }
        else
        {
            finish();
        }
        // The same fence type drives the pushType field below, so the logged event matches the
        // title that was shown.
        String notificationId = getIntent().getExtras().getString("com.drarerio.android.bundle.notification_id");
        try
        {
            // A JSONException from any put stops before EventLogger.log, so no event is logged in
            // that case.
            JSONObject pushdata = new JSONObject();
            pushdata.put("pushType", type == 0 ? NotificationPayload.TYPE_LOCATION_FENCE : NotificationPayload.TYPE_WEATHER_FENCE);
            pushdata.put("action", "push-followedLink");
            pushdata.put("clientGeneratedId", notificationId);
            EventLogger.log(new ILogEvent(pushdata));
        }
        catch (JSONException e)
        {
        }
    }

    /**
     * Closes the screen and reports false to the caller.
     */
    @Override
    public final boolean handleCancel()
    {
        finish();
        return false;
    }

    /**
     * Passes the listing and callback to a BoardSelectRequest along with the selection fragment
     * found in the layout, then attaches a BoardSelectedHandler bound to this activity before
     * showing it.
     */
    @Override
    public final void showBoardSelector(final SearchListingModel searchListingModel, final BoardSelectCallback callback)
    {
        CollaborationSelectBoardFragment selectBoardFragment =
                (CollaborationSelectBoardFragment)getSupportFragmentManager().findFragmentById(R.id.collaboration_select_board_fragment);
        new BoardSelectRequest(searchListingModel)
                .withFragmentManager(getSupportFragmentManager())
                .withSelectBoardFragment(selectBoardFragment)
                .withCallback(callback)
                .build()
                .withHandler(new BoardSelectedHandler(this))
                .show();
    }

    /**
     * Called from onResume. The tracking id is read from the launching intent, and the event is
     * tagged with the notifications section, the fence-result state and this activity as source.
     */
    final void trackNotificationView()
    {
        String notificationId = AnalyticsKeys.trackingIdFrom(getIntent());
        Analytics.tracker().page(AnalyticsKeys.section(), "notifications", "near you")
                .state(ANALYTIC_STATE_FENCE_RESULT)
                .source(FenceResultActivity.class)
                .trackingId(notificationId)
                .send();
    }
}
