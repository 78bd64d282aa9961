package com.drarerio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarerio.android.fragment.ListingFragment;
import com.drarerio.android.fragment.SearchResultsFragment;
import com.drarerio.javacore.model.SearchListingModel;
import com.drarerio.javacore.model.SearchResultModel;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The wear app (its start line in the README runs startsToItsFirstScreen): it starts, as the
 * watch's launcher starts it, to the search results screen; homes that the phone syncs show there,
 * and "Open on phone" sends the home to the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class WearAppTest {

    private ActivityController<WearActivity> controller;

    @SuppressWarnings("unchecked")
    private WearActivity start() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        controller = Robolectric.buildActivity((Class<WearActivity>) classOf(launcher), launcher).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @After
    public void close() {
        // stopping takes the screen's listeners off the data layer
        controller.pause().stop().destroy();
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void collectText(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void startsToItsFirstScreen() {
        WearActivity activity = start();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.wear_fragment_container)
                instanceof SearchResultsFragment);
        List<String> text = new ArrayList<>();
        collectText(activity.getWindow().getDecorView(), text);
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + text);
        assertEquals("[Homes near you show here]", text.toString());
    }

    @Test
    public void syncedHomesShowAndOpenOnThePhone() {
        WearActivity activity = start();
        GoogleApiClient phone = new GoogleApiClient.Builder(activity).addApi(Wearable.API).build();
        phone.connect();
        final List<DataMap> requests = new ArrayList<>();
        Wearable.DataApi.addListener(phone, events -> {
            for (DataEvent event : events) {
                if (event.getDataItem().getUri().getPath().equals("/request/open_pdp")) {
                    requests.add(DataMapItem.fromDataItem(event.getDataItem()).getDataMap());
                }
            }
        });
        DataMap home = new DataMap();
        home.putString(SearchListingModel.DATA_MAP_KEY_ID, "1042");
        home.putLong(SearchListingModel.DATA_MAP_KEY_PRICE, 450000);
        home.putString(SearchListingModel.DATA_MAP_KEY_WWW_URL, "/p/tx/austin/1042");
        SearchResultModel found = new SearchResultModel();
        found.setSearchListings(new SearchListingModel[] {new SearchListingModel().fromDataMap(home)});
        PutDataMapRequest sync = PutDataMapRequest.create("/sync/search_result_list");
        sync.getDataMap().putDataMap("key_search_result_list", found.toDataMap());
        Wearable.DataApi.putDataItem(phone, sync.asPutDataRequest());
        shadowOf(Looper.getMainLooper()).idle();

        List<String> text = new ArrayList<>();
        collectText(activity.getWindow().getDecorView(), text);
        assertTrue(text.toString(), text.get(0).equals("$450,000.00"));

        activity.onListingSelected(found.getSearchListings()[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.wear_fragment_container)
                instanceof ListingFragment);
        activity.findViewById(R.id.open_on_phone).performClick();

        assertEquals(1, requests.size());
        SearchListingModel sent = new SearchListingModel().fromDataMap(requests.get(0).getDataMap("key_search_listing_model"));
        assertEquals("/p/tx/austin/1042", sent.getWwwUrl());
    }
}
