/*
 * Tests that send leads through LeadSendInteractor and then hand the server's post-lead result to
 * PostLeadNavigator. A bare FragmentActivity gives the interactor a ViewModel scope and the
 * navigator a fragment manager, and the server's leads store shows which leads were kept. The send
 * helper waits for the answer and returns its payload, so each test goes on from the server's
 * reply: recommended rentals, a mortgage web page, or field errors.
 */
package com.drarerio.android.contactagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import apiserver.ApiServer;
import app.leads.PostLeadNavigator;

import com.drarerio.android.AppStart;
import com.drarerio.android.R;
import com.drarerio.android.activity.GenericWebViewActivity;
import com.drarerio.android.contactagent.interactor.LeadSendInteractor;
import com.drarerio.android.contactagent.interactor.LeadSendStatus;
import com.drarerio.android.fragment.WebViewFragment;
import com.drarerio.android.network.api.params.LeadSubmitMutationParams;
import com.drarerio.android.network.api.params.SubmitLeadFlowParams;
import com.drarerio.kotlincore.model.SubmitLeadResultModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A lead sent to the API replacement, and the post-lead step that follows its answer.
 */
@RunWith(RobolectricTestRunner.class)
public class LeadSendTest {

    private ApiServer server;
    private FragmentActivity activity;

    @Before
    public void start() throws Exception {
        server = AppStart.startServer(ApiServer.DEFAULT_DATA);
        // A plain FragmentActivity is enough, since the tests need only its ViewModel store and
        // fragment manager, not an app screen.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Sends the lead about the home and waits for the server's answer. */
    private SubmitLeadResultModel send(String homeId, String email) throws Exception {
        // The interactor is scoped to the activity, so every call in one test gets the same
        // instance.
        LeadSendInteractor interactor = new ViewModelProvider(activity).get(LeadSendInteractor.class);
        interactor.sendLead(new SubmitLeadFlowParams(new LeadSubmitMutationParams(homeId, "Sam Lee", email,
                "(415) 555-0134", "Is it still available?")));
        AppStart.run(activity, 10000);
        // SUCCESS is asserted even for a refused lead, as the last test shows: it marks that the
        // request completed, and whether the lead was accepted is in the payload.
        assertEquals(LeadSendStatus.SUCCESS, interactor.getSendState().getValue().getStatus());
        return (SubmitLeadResultModel) interactor.getSendState().getValue().getPayload();
    }

    @Test
    public void aRentalsLeadIsKeptAndTheRentalsNearItAreRecommended() throws Exception {
        SubmitLeadResultModel result = send("1003", "sam@example.com");
        assertTrue(result.isSuccessful());
        assertEquals(1, server.leads.received().size());
        assertEquals("sam@example.com", server.leads.received().get(0).get("email").getAsString());

        // A rental's post-lead result shows the RecommendedProperties fragment, here with two
        // homes under the Similar homes nearby title.
        PostLeadNavigator.INSTANCE.showLeadModel(result.getPostLeadResult(), activity.getSupportFragmentManager());
        AppStart.run(activity, 2000);
        Fragment recommended = activity.getSupportFragmentManager().findFragmentByTag("RecommendedProperties");
        assertNotNull(recommended);
        assertEquals("Similar homes nearby",
                ((TextView) recommended.requireView().findViewById(R.id.recommended_properties_title)).getText().toString());
        RecyclerView homes = recommended.requireView().findViewById(R.id.recommended_properties_list);
        assertEquals(2, homes.getAdapter().getItemCount());
    }

    @Test
    public void aLeadAboutAHomeForSaleOpensTheMortgageFormPage() throws Exception {
        SubmitLeadResultModel result = send("1001", "sam@example.com");
        PostLeadNavigator.INSTANCE.showLeadModel(result.getPostLeadResult(), activity.getSupportFragmentManager());

        // A lead on the home for sale starts GenericWebViewActivity for the mortgage form page
        // instead of showing recommendations; the activity is read from the application's shadow
        // because the navigator gets only a fragment manager.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GenericWebViewActivity.class.getName(), page.getComponent().getClassName());
        WebViewFragment.WebViewData data = page.getParcelableExtra(GenericWebViewActivity.PARCELABLE_KEY);
        assertEquals("Get pre-qualified", data.title);
        assertTrue(data.url, data.url.startsWith("https://mortgage.homes.example/longform?fromApp=true&platform=android&linkName="));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("RecommendedProperties"));
    }

    @Test
    public void aLeadWithoutEmailIsRefusedWithTheFieldsErrorAndNotKept() throws Exception {
        // An empty email is refused by the server with an error on the email component and no
        // post-lead result, and nothing is added to the leads store.
        SubmitLeadResultModel result = send("1003", "");
        assertFalse(result.isSuccessful());
        assertEquals("email", result.getErrors().get(0).componentId());
        assertEquals("Please enter your email address.", result.getErrors().get(0).message());
        assertNull(result.getPostLeadResult());
        assertTrue(server.leads.received().isEmpty());
    }
}
