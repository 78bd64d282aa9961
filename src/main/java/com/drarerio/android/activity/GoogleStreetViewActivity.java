/*
 * Opens a Street View panorama at a coordinate passed in through the intent. createIntent packs
 * latitude, longitude and yaw under fixed keys. onCreate reads them into fields before inflating
 * the layout, so they are set before any fragment from the layout attaches. When the panorama
 * fragment attaches it requests the panorama asynchronously. Once the panorama is ready, it is
 * positioned and a StreetViewSetup is installed as its change listener. Each onResume sends a
 * page-view event.
 */
package com.drarerio.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;

import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;
import com.drarerio.android.R;
import com.drarerio.android.activity.base.BaseActivity;
import com.drarerio.android.analytics.AnalyticsKeys;
import com.drarerio.android.util.DisplayUtils;
import com.drarerio.core.analytics.Analytics;

public class GoogleStreetViewActivity extends BaseActivity implements OnStreetViewPanoramaReadyCallback
{

    /**
     * Coordinates from the intent, 0 when an extra is missing; read by onStreetViewPanoramaReady.
     */
    private double mLng;
    private double mLat;
    float mBearing;


    /**
     * Builds the intent this activity expects; the three keys must match the ones read back in
     * onCreate.
     */
    public static Intent createIntent(final Context context, final double latitude, final double longitude, final float yaw)
    {
        final Intent intentObject = new Intent(context, GoogleStreetViewActivity.class);
        intentObject.putExtra("com.drarerio.android.bundle.geoLat", latitude);
        intentObject.putExtra("com.drarerio.android.bundle.geoLong", longitude);
        intentObject.putExtra("com.drarerio.android.bundle.yaw", yaw);
        return intentObject;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        final Intent intentObject = getIntent();

        mLat = intentObject.getDoubleExtra("com.drarerio.android.bundle.geoLat", 0);
        mLng = intentObject.getDoubleExtra("com.drarerio.android.bundle.geoLong", 0);
        mBearing = intentObject.getFloatExtra("com.drarerio.android.bundle.yaw", 0);

        setContentView(R.layout.activity_google_street_view);
    }

    @Override
    public void onAttachFragment(Fragment fragment)
    {
        super.onAttachFragment(fragment);

        // Only the fragment with the panorama id requests a panorama, and its ready callback comes
        // back to this activity; other fragments pass through untouched.
        switch (fragment.getId())
        {
            case R.id.streetviewpanorama:
                final SupportStreetViewPanoramaFragment streetViewPanoramaFragment = (SupportStreetViewPanoramaFragment) fragment;
                streetViewPanoramaFragment.getStreetViewPanoramaAsync(this);
                break;
        }
    }

    @Override
    protected final void configureToolbar(final Toolbar toolbar)
    {
        super.configureToolbar(toolbar);

        toolbar.setTitle(R.string.tab_street_view);

        // Applies the shared action bar styling after the toolbar title is set.
        DisplayUtils.setupActionBar(getSupportActionBar(), this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;

        switch (item.getItemId()) {
            // The up arrow closes this screen and consumes the event; other items go to the
            // superclass.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public final void onStreetViewPanoramaReady(final StreetViewPanorama panorama)
    {
        // Uses the latitude and longitude captured in onCreate.
        panorama.setPosition(new LatLng(mLat, mLng));

        // StreetViewSetup gets both the activity and the panorama, and is then registered to hear
        // panorama changes.
        StreetViewSetup streetViewSetup = new StreetViewSetup(this, panorama);

        panorama.setOnStreetViewPanoramaChangeListener(streetViewSetup);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Sent on each resume, tagged with the detail section label and this class as state and
        // source.
        Analytics.tracker()
                .page(AnalyticsKeys.section(), "pdp", "street view")
                .stateOf(GoogleStreetViewActivity.class, "onResume")
                .source(getClass())
                .send();
    }
}
