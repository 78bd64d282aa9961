/*
 * Runs both sides of the wear feature in one Robolectric process and walks one user path end to
 * end. The phone side (API server, listener service and data-layer client) is set up before the
 * watch activity launches. The test then polls the main looper until each asynchronous step
 * appears on screen, and checks the text, the photo's pixels and the intent sent to the phone. The
 * fields hold what the test starts, so close can shut it down in reverse order. show and
 * collectText print each screen and save a screenshot of it.
 */
package com.drarerio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import java.nio.file.Files;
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
 * the search results screen shows; a home opens ListingFragment, whose photo the phone loads and
 * sends as an asset, and "Open on phone" opens the home's details on the phone.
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
        // After the activity, the phone's client and listener service go. The API server stops
        // last, once nothing on the phone side can still send it requests.
        phone.disconnect();
        phoneService.destroy();
        server.stop();
    }

    /**
     * Walks the tree depth-first in child order, so the list follows the view tree and a page's
     * price comes before its address. isShown drops text under a GONE or INVISIBLE ancestor, such
     * as the hidden empty message.
     */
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

    /** Prints the screen's text (and what follows it), and writes its screenshot to target/screenshot-NAME.png. */
    private static List<String> show(WearActivity activity, String name, String more) throws Exception {
        List<String> text = new ArrayList<>();
        collectText(activity.getWindow().getDecorView(), text);
        System.out.println("== " + name + ": " + text + more);
        View root = activity.getWindow().getDecorView();
        // Needs a laid-out decor view, because createBitmap rejects a zero width or height. NATIVE
        // graphics mode makes draw produce real pixels. The target directory must already exist,
        // and PNG ignores the quality value of 100.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return text;
    }

    @Test
    public void startsToItsFirstScreen() throws Exception {
        // the phone: the API replacement, the app's listener service, and its node, which announces
        // the capability that the phone app declares (this process holds the watch app's resources)
        server = ApiServer.start(0, Paths.get("..", "stubs", "apiserver", "api-data.json"));
        // Set before the phone service and the watch activity are created, so anything that reads
        // this setting afterwards sees the local server's URL.
        System.setProperty(DrarerioNetwork.API_URL_SETTING, server.url());
        phoneService = Robolectric.buildService(DataLayerListenerService.class).create();
        phone = new GoogleApiClient.Builder(RuntimeEnvironment.getApplication()).addApi(Wearable.API).build();
        phone.connect();
        Wearable.CapabilityApi.addLocalCapability(phone, "drarerio_wear_capability");

        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Confirms that the manifest's launcher entry is WearActivity; setup() then drives the
        // activity through create, start and resume, as a real launch would.
        assertEquals(WearActivity.class.getName(), launcher.getComponent().getClassName());
        controller = Robolectric.buildActivity(WearActivity.class, launcher).setup();
        WearActivity activity = controller.get();
        // the map is moved over San Francisco, as the user moves it
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.watch_map))
                .getMapAsync(map -> map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(37.745, -122.435), 12)));
        // Polls up to 100 times, about 10 seconds. Each round sleeps to let background threads
        // work, then advances the paused main looper by 100 ms to run what they posted. The loop
        // stops as soon as the empty message hides.
        for (int i = 0; i < 100 && activity.findViewById(R.id.results_empty).isShown(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        List<String> text = show(activity, "WearActivity", "");
        // the data file's six homes for sale in San Francisco, the first page first
        assertEquals(6, ((ViewPager) activity.findViewById(R.id.results_pager)).getAdapter().getCount());
        // Because collectText keeps the view tree's order, the first two entries are the first
        // page's price and address.
        assertEquals("[$660,000.00, 2224 Lake Dr, San Francisco]", text.subList(0, 2).toString());

        ((View) activity.findViewById(R.id.listing_price).getParent()).performClick();
        // The click above goes to the price text's parent, the page view that holds the listener
        // set in instantiateItem; findViewById returns the first matching price text in the tree.
        // idle then runs the fragment transaction that the click queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.wear_fragment_container)
                instanceof ListingFragment);
        // its photo comes from the phone, which loads the home's thumbnail at the view's size
        ImageView photo = activity.findViewById(R.id.listing_photo);
        // The same polling as above, this time until the photo view has a drawable.
        for (int i = 0; i < 100 && photo.getDrawable() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Bitmap loaded = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        show(activity, "ListingFragment", " photo loaded " + loaded.getWidth() + "x" + loaded.getHeight());
        // The loaded bitmap must match the view's laid-out size exactly, width and height alike.
        assertEquals(photo.getWidth() + "x" + photo.getHeight(), loaded.getWidth() + "x" + loaded.getHeight());
        // the data file's placeholder picture, sent as a JPEG
        byte[] png = Files.readAllBytes(Paths.get("..", "stubs", "apiserver", "placeholder.png"));
        Bitmap placeholder = BitmapFactory.decodeByteArray(png, 0, png.length);
        int expected = placeholder.getPixel(32, 32);
        int actual = loaded.getPixel(loaded.getWidth() / 2, loaded.getHeight() / 2);
        // Compares blue, green and red in turn (shifts 0, 8 and 16) and skips alpha, allowing a
        // difference of 8 per channel because JPEG is lossy. For example, expected 0xFF3366CC and
        // actual 0xFF3568C9 differ by 3, 2 and 2, so they pass.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(expected >> shift & 0xff, actual >> shift & 0xff, 8);
        }
        activity.findViewById(R.id.open_on_phone).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Phone and watch share one application here, so the activity started on the phone side is
        // recorded on the application's shadow and read back from it.
        Intent onPhone = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String path = ((HomeDetailUrlPathInputModel) HomeDetailIntents.getInputModel(onPhone)).getPath();
        System.out.println("== on the phone: " + onPhone.getComponent().getShortClassName() + " " + path);
        assertEquals(DetailActivity.class.getName(), onPhone.getComponent().getClassName());
        // The path is passed as the assertion message, so a failure shows what was sent.
        assertTrue(path, path.endsWith("--1004"));
    }
}
