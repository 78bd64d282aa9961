/*
 * Runs the tour-request confirmation dialog against the local API server. Each test submits a real
 * lead mutation, builds the fragment from the returned confirmation screen and post-lead result,
 * and shows it in a bare Robolectric FragmentActivity. It then reads the dialog's text, or clicks
 * its buttons and checks the intents they start. sendTourLead depends on the server the @Before
 * method starts, so it can only be called inside a test; the server is stopped after every test.
 */
package com.drarerio.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import apiserver.ApiServer;

import com.drarerio.android.AppStart;
import com.drarerio.android.R;
import com.drarerio.android.activity.GenericWebViewActivity;
import com.drarerio.android.network.SubmitLeadMutation;
import com.drarerio.android.network.api.params.LeadSubmitMutationParams;
import com.drarerio.android.network.internal.graphql.GqlCall;
import com.drarerio.kotlincore.model.SubmitLeadResultModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

/**
 * The confirmation screen of a lead that asks for a tour, as the API replacement answers it.
 */
@RunWith(RobolectricTestRunner.class)
public class LeadRequestConfirmationFragmentTest {

    private ApiServer server;

    @Before
    public void start() throws Exception {
        // The default data holds home 1001, whose address and coordinates the assertions below
        // expect.
        server = AppStart.startServer(ApiServer.DEFAULT_DATA);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Sends a lead about the home for sale 1001 that asks for an in-person tour on a day. */
    private static SubmitLeadResultModel sendTourLead() throws Exception {
        // Wrapping toInput in a new HashMap lets the two tour keys be added whatever kind of map
        // toInput returns.
        Map<String, String> input = new HashMap<>(new LeadSubmitMutationParams("1001", "Sam Lee", "sam@example.com",
                "(415) 555-0134", "Can I see it on Saturday?").toInput());
        input.put("tourType", "in-person");
        // The date has no zone, and the test compares it against a GregorianCalendar in the
        // default zone at 13:00 on 19 December 2026, so both must be read as local time.
        input.put("tourDate", "2026-12-19T13:00:00");
        // The whole field map goes in as the single "input" variable, and the result is read
        // straight from data.submitLead once execute returns.
        return new GqlCall<>(SubmitLeadMutation.OPERATION, SubmitLeadMutation.QUERY,
                Collections.singletonMap("input", input), SubmitLeadMutation.Data::new).execute().data.submitLead;
    }

    private static LeadRequestConfirmationFragment show(FragmentActivity activity, SubmitLeadResultModel result) {
        LeadRequestConfirmationFragment fragment = LeadRequestConfirmationFragment.Companion.create(
                result.getConfirmationScreen(), result.getPostLeadResult());
        // The fragment is shown under its tag so the Done test can look it up by that tag
        // afterwards.
        fragment.show(activity.getSupportFragmentManager(), LeadRequestConfirmationFragment.CONFIRMATION_SCREEN_TAG_ID);
        // Idling the main looper runs the pending show transaction; without it, requireView would
        // fail because the view is not yet created.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void theServersConfirmationIsShownAndItsTourGoesToTheCalendarAndItsPlaceToTheMap() throws Exception {
        SubmitLeadResultModel result = sendTourLead();
        assertNotNull(result.getConfirmationScreen());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LeadRequestConfirmationFragment fragment = show(activity, result);

        View view = fragment.requireView();
        assertEquals("The listing agent has your request and will contact you to confirm it.", text(view, R.id.description));
        assertEquals("In-Person tour", text(view, R.id.tour_type));
        // The tour date 2026-12-19T13:00 is expected rendered as weekday, month, day and a 12-hour
        // time.
        assertEquals("Saturday, December 19 at 1:00 PM", text(view, R.id.date));
        assertEquals("2204 Pine St, San Francisco, CA 94110", text(view, R.id.addressText));

        view.findViewById(R.id.calendarBtn).performClick();
        Intent calendar = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, calendar.getData());
        assertEquals("2204 Pine St, San Francisco, CA 94110", calendar.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
        // Months are zero-based in GregorianCalendar, hence the DECEMBER constant. 13:00 local on
        // that day must equal the begin time placed in the calendar intent.
        long tour = new GregorianCalendar(2026, Calendar.DECEMBER, 19, 13, 0).getTimeInMillis();
        assertEquals(tour, calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));

        view.findViewById(R.id.addressText).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The same latitude and longitude serve as both the map centre and the query, so the map
        // pins the home.
        assertEquals("geo:37.72743,-122.42652?q=37.72743,-122.42652", map.getDataString());
    }

    @Test
    public void doneClosesTheConfirmationAndThePostLeadStepFollows() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LeadRequestConfirmationFragment fragment = show(activity, sendTourLead());

        fragment.requireView().findViewById(R.id.done_button).performClick();
        // Dismissal is applied only once the looper runs, so the tag lookup below would still find
        // the fragment without this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(LeadRequestConfirmationFragment.CONFIRMATION_SCREEN_TAG_ID));
        // The post-lead step shows up as a started GenericWebViewActivity right after the dialog
        // closes.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(GenericWebViewActivity.class.getName(), page.getComponent().getClassName());
    }

    /**
     * Looks up the view under the given id and casts it to TextView, so the id must name a
     * TextView inside the dialog.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
