/*
 * Robolectric tests of the lead form, on a home's detail screen and on a card in the search
 * results, each run against a freshly started API server whose leads store records what was sent.
 * openDetail starts the detail activity for a path and lets it load, type fills a field by id, and
 * each test clicks send and then checks the store, the fragment under lead_form_dialog_tag and
 * what the screen shows next. The form and the confirmation that replaces it share that tag, so
 * which one is showing is told by its class.
 */
package com.drarerio.android.contactagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import apiserver.ApiServer;

import com.drarerio.android.AppStart;
import com.drarerio.android.LeadTracker;
import com.drarerio.android.R;
import com.drarerio.android.activity.DetailActivity;
import com.drarerio.android.fragment.CommunityContactFragment;
import com.drarerio.android.fragment.ContactAgentFragment;
import com.drarerio.android.fragment.LeadRequestConfirmationFragment;
import com.drarerio.android.srp.SearchIntentsKt;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The contact form of a home's detail screen and of the search's property cards: its layout comes
 * from the API replacement, a filled form sends the lead there and the confirmation shows, then
 * what follows the lead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h4000dp")
public class ContactAgentModuleTest {

    /**
     * The trailing 1003 in the path is the id the sent lead is expected to carry.
     */
    private static final String RENTAL = "/p/ca/san-francisco/2373-maple-ave-san-francisco-ca-94117--1003";

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = AppStart.startServer(ApiServer.DEFAULT_DATA);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static Activity openDetail(String path) throws Exception {
        // Loading a detail screen gets a 15 second budget, more than the clicks below, since the
        // page and its form layout come from the server.
        return AppStart.run(AppStart.start(DetailActivity.createIntentForPath(RuntimeEnvironment.getApplication(), path)), 15000);
    }

    private static void type(Activity detail, int field, String text) {
        ((EditText) detail.findViewById(field)).setText(text);
    }

    @Test
    public void aFilledFormSendsTheLeadAndShowsTheConfirmationThenTheRecommendedHomes() throws Exception {
        Activity detail = openDetail(RENTAL);
        // The whole screen text is the failure message, so a missing Request info button shows
        // what was there instead.
        assertTrue(AppStart.screenText(detail).toString(), AppStart.screenText(detail).contains("Request info"));
        type(detail, R.id.lead_form_field_name, "Sam Lee");
        type(detail, R.id.lead_form_field_email, "sam@example.com");
        type(detail, R.id.lead_form_field_phone, "4155550134");
        detail.findViewById(R.id.detail_contact_send_btn).performClick();
        AppStart.run(detail, 10000);

        assertEquals(1, server.leads.received().size());
        JsonObject lead = server.leads.received().get(0);
        assertEquals("1003", lead.get("propertyId").getAsString());
        assertEquals("Sam Lee", lead.get("name").getAsString());
        assertEquals("sam@example.com", lead.get("email").getAsString());
        // The message was never typed; the form fills it from the home's address.
        assertEquals("I am interested in 2373 Maple Ave, San Francisco.", lead.get("message").getAsString());

        Fragment confirmation = ((FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("lead_form_dialog_tag");
        assertTrue(String.valueOf(confirmation), confirmation instanceof LeadRequestConfirmationFragment);
        // The confirmation's description and the relabelled send button both report that the
        // request went out.
        assertEquals("The listing agent has your request and will contact you to confirm it.",
                ((TextView) confirmation.requireView().findViewById(R.id.description)).getText().toString());
        // the form's button tells that the request was sent
        assertEquals(detail.getString(R.string.request_info_sent),
                ((TextView) detail.findViewById(R.id.detail_contact_send_btn)).getText().toString());

        // Dismissing the confirmation brings the post-lead step, which here shows the
        // RecommendedProperties fragment.
        confirmation.requireView().findViewById(R.id.done_button).performClick();
        AppStart.run(detail, 5000);
        assertNotNull(((FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("RecommendedProperties"));
    }

    @Test
    public void aFormWithoutEmailShowsItsErrorAndSendsNothing() throws Exception {
        Activity detail = openDetail(RENTAL);
        type(detail, R.id.lead_form_field_name, "Sam Lee");
        detail.findViewById(R.id.detail_contact_send_btn).performClick();
        AppStart.run(detail, 3000);

        // With no email the form shows its general error text and colours the email hint red; the
        // hint is found in the field's parent, where each field keeps its own hint.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_contact_error_text).getVisibility());
        View emailField = (View) detail.findViewById(R.id.lead_form_field_email).getParent();
        TextView emailHint = emailField.findViewById(R.id.lead_form_hint_error_text);
        assertEquals(detail.getColor(R.color.error_red), emailHint.getCurrentTextColor());
        assertTrue(server.leads.received().isEmpty());
    }

    @Test
    public void theContactButtonOfACardOpensTheHomesFormWhichSendsItsLead() throws Exception {
        // Opens the San Francisco search results and clicks the header's right button before
        // reading the list.
        FragmentActivity main = (FragmentActivity) AppStart.run(AppStart.start(
                SearchIntentsKt.createUrlIntent(RuntimeEnvironment.getApplication(), "/CA/San_Francisco/")), 15000);
        main.findViewById(R.id.srp_header_right_button).performClick();
        AppStart.run(main, 5000);
        RecyclerView list = main.findViewById(R.id.fragment_srp_list_recyclerview);
        View card = null;
        // Only cards the RecyclerView has laid out are children, so the tall screen size set on
        // the class keeps the Pine St card among them. If the address were to appear twice, the
        // last match would be kept.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView address = list.getChildAt(i).findViewById(R.id.property_card_address);
            if (address != null && address.getText().toString().equals("2204 Pine St")) {
                card = list.getChildAt(i);
            }
        }
        assertNotNull(card);
        card.findViewById(R.id.property_card_contact).performClick();
        AppStart.run(main, 10000);

        Fragment form = main.getSupportFragmentManager().findFragmentByTag("lead_form_dialog_tag");
        assertTrue(String.valueOf(form), form instanceof CommunityContactFragment);
        View view = form.requireView();
        // The card's contact button opens CommunityContactFragment, with the message prefilled
        // from the card's address.
        assertEquals("I am interested in 2204 Pine St, San Francisco.",
                ((EditText) view.findViewById(R.id.lead_form_field_message)).getText().toString());
        ((EditText) view.findViewById(R.id.lead_form_field_name)).setText("Sam Lee");
        ((EditText) view.findViewById(R.id.lead_form_field_email)).setText("sam@example.com");
        view.findViewById(R.id.detail_contact_send_btn).performClick();
        AppStart.run(main, 10000);

        assertEquals(1, server.leads.received().size());
        // The Pine St card's lead carries property id 1001.
        assertEquals("1001", server.leads.received().get(0).get("propertyId").getAsString());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("lead_form_dialog_tag") instanceof LeadRequestConfirmationFragment);
    }

    @Test
    public void aDetailScreenOpenedToContactTheAgentShowsTheLeadFormAndKeepsTheLeadSent() throws Exception {
        Intent intent = DetailActivity.createIntentForPath(RuntimeEnvironment.getApplication(),
                "/p/ca/san-francisco/2204-pine-st-san-francisco-ca-94110--1001");
        // This action makes the detail screen open ContactAgentFragment at once under the dialog
        // tag.
        intent.setAction("com.android.drarerio.intent.action.LEAD_REQUEST_INFO");
        FragmentActivity detail = (FragmentActivity) AppStart.run(AppStart.start(intent), 15000);

        Fragment form = detail.getSupportFragmentManager().findFragmentByTag("lead_form_dialog_tag");
        assertTrue(String.valueOf(form), form instanceof ContactAgentFragment);
        View view = form.requireView();
        ((EditText) view.findViewById(R.id.lead_form_field_name)).setText("Sam Lee");
        ((EditText) view.findViewById(R.id.lead_form_field_email)).setText("sam@example.com");
        view.findViewById(R.id.detail_contact_send_btn).performClick();
        AppStart.run(detail, 10000);

        assertEquals(1, server.leads.received().size());
        // After sending, LeadTracker reports the lead for 1001 as sent.
        assertTrue(LeadTracker.getInstance().isLeadSent("1001"));
        assertTrue(detail.getSupportFragmentManager().findFragmentByTag("lead_form_dialog_tag") instanceof LeadRequestConfirmationFragment);
    }
}
