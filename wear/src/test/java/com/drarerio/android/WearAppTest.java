package com.drarerio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import apiserver.ApiServer;

import com.drarerio.android.activity.DetailActivity;
import com.drarerio.android.fragment.ListingFragment;
import com.drarerio.android.homedetail.HomeDetailIntents;
import com.drarerio.android.homedetail.HomeDetailUrlPathInputModel;
import com.drarerio.android.network.DrarerioNetwork;
import com.drarerio.android.wear.DataLayerListenerService;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.wearable.Wearable;

import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The wear app beside the phone app in one process (its start line in the README runs this): the
 * watch starts as its launcher starts it, its map over San Francisco asks the phone
 * (DataLayerListenerService, searching the API replacement's data file) for the homes there, which
 * the search results screen shows; a home opens ListingFragment, and "Open on phone" opens the
 * home's details on the phone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WearAppTest {

    private ApiServer server;
    private ServiceController<DataLayerListenerService> phoneService;
    private GoogleApiClient phone;
    private ActivityController<WearActivity> controller;

    @After
    public void close() {
        // stopping takes the screen's listeners off the data layer
        controller.pause().stop().destroy();
        phone.disconnect();
        phoneService.destroy();
        server.stop();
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
    public void startsToItsFirstScreen() throws Exception {
        // the phone: the API replacement, the app's listener service, and its node, which announces
        // the capability that the phone app declares (this process holds the watch app's resources)
        server = ApiServer.start(0, Paths.get("..", "stubs", "apiserver", "api-data.json"));
        System.setProperty(DrarerioNetwork.API_URL_SETTING, server.url());
        phoneService = Robolectric.buildService(DataLayerListenerService.class).create();
        phone = new GoogleApiClient.Builder(RuntimeEnvironment.getApplication()).addApi(Wearable.API).build();
        phone.connect();
        Wearable.CapabilityApi.addLocalCapability(phone, "drarerio_wear_capability");

        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(WearActivity.class.getName(), launcher.getComponent().getClassName());
        controller = Robolectric.buildActivity(WearActivity.class, launcher).setup();
        WearActivity activity = controller.get();
        // the map is moved over San Francisco, as the user moves it
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.watch_map))
                .getMapAsync(map -> map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(37.745, -122.435), 12)));
        for (int i = 0; i < 100 && activity.findViewById(R.id.results_empty).isShown(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        List<String> text = new ArrayList<>();
        collectText(activity.getWindow().getDecorView(), text);
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + text);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot-WearActivity.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the data file's six homes for sale in San Francisco, the first page first
        assertEquals(6, ((ViewPager) activity.findViewById(R.id.results_pager)).getAdapter().getCount());
        assertEquals("[$660,000.00, 2224 Lake Dr, San Francisco]", text.subList(0, 2).toString());

        ((View) activity.findViewById(R.id.listing_price).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.wear_fragment_container)
                instanceof ListingFragment);
        activity.findViewById(R.id.open_on_phone).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent onPhone = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String path = ((HomeDetailUrlPathInputModel) HomeDetailIntents.getInputModel(onPhone)).getPath();
        System.out.println("== on the phone: " + onPhone.getComponent().getShortClassName() + " " + path);
        assertEquals(DetailActivity.class.getName(), onPhone.getComponent().getClassName());
        assertTrue(path, path.endsWith("--1004"));
    }
}
