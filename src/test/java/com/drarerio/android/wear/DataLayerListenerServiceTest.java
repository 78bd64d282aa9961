/*
 * Checks how DataLayerListenerService reacts to data items put through the Wearable data API.
 * setUp starts the ApiServer, creates the service, connects a GoogleApiClient with Wearable.API
 * and fetches the first Austin, TX home for sale; sendFromWatch then puts that home's data map
 * under a request path, and each test reads the activity the application was asked to start. The
 * service is created before any item is put, and it is destroyed before the server stops.
 */
package com.drarerio.android.wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import apiserver.ApiServer;

import com.drarerio.android.AppStart;
import com.drarerio.android.activity.DetailActivity;
import com.drarerio.android.homedetail.HomeDetailIntents;
import com.drarerio.android.homedetail.HomeDetailUrlPathInputModel;
import com.drarerio.javacore.api.DrarerioAPIFactory;
import com.drarerio.javacore.api.ListingAPIParams;
import com.drarerio.javacore.api.PropertySearchAPI;
import com.drarerio.javacore.model.SearchListingModel;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The phone side of the wear app: the watch's requests reach DataLayerListenerService through the
 * data layer (its stand-in), and a request to open a home opens that home's details.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerListenerServiceTest {

    private ApiServer server;
    /**
     * Held so that the service created in setUp can be destroyed in stop.
     */
    private ServiceController<DataLayerListenerService> service;
    private GoogleApiClient watch;
    private SearchListingModel home;

    @Before
    public void setUp() throws Exception {
        server = AppStart.startServer(ApiServer.DEFAULT_DATA);
        service = Robolectric.buildService(DataLayerListenerService.class).create();
        watch = new GoogleApiClient.Builder(RuntimeEnvironment.getApplication()).addApi(Wearable.API).build();
        watch.connect();
        ListingAPIParams params = new ListingAPIParams();
        params.setIdt("For Sale");
        params.setCity("Austin");
        params.setState("TX");
        PropertySearchAPI api = (PropertySearchAPI) DrarerioAPIFactory.getInstance()
                .getAPICaller(DrarerioAPIFactory.PROPERTY_SEARCH);
        api.setParams(params);
        // The first listing of the search becomes the home that every request carries, so the
        // expectations below come from its own URL and id.
        home = api.doAPICall().getSearchListingModel()[0];
    }

    @After
    public void stop() {
        service.destroy();
        server.stop();
    }

    /**
     * Wraps the home's toDataMap under key_search_listing_model in a data map request at the given
     * path; the tests vary only the path.
     */
    private void sendFromWatch(String path) {
        PutDataMapRequest request = PutDataMapRequest.create(path);
        request.getDataMap().putDataMap("key_search_listing_model", home.toDataMap());
        Wearable.DataApi.putDataItem(watch, request.asPutDataRequest());
    }

    @Test
    public void openOnPhoneOpensTheHomesDetails() {
        Application app = RuntimeEnvironment.getApplication();
        sendFromWatch("/request/open_pdp");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        // The activity is started from outside any activity, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK set.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        HomeDetailUrlPathInputModel input = (HomeDetailUrlPathInputModel) HomeDetailIntents.getInputModel(started);
        assertEquals(home.getWwwUrl(), input.getPath());
        // For a home with id 1001 the path would end in --1001, which ties the opened details to
        // the same listing.
        assertTrue(input.getPath().endsWith("--" + home.getPropertyId()));
    }

    @Test
    public void contactAgentOpensTheDetailsWithTheLeadFormAndOtherPathsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        sendFromWatch("/request/unknown");
        // An unrecognised path must start nothing, so getNextStartedActivity is null; this also
        // leaves the queue empty for the next check.
        assertNull(shadowOf(app).getNextStartedActivity());

        sendFromWatch("/request/contact_agent");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("com.android.drarerio.intent.action.LEAD_REQUEST_INFO", started.getAction());
    }
}
