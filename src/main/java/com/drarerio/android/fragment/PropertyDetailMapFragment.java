/*
 * Shows one listing on a map and lets the user switch overlay layer categories with a row of tabs.
 * newInstance turns an outside category number into a layer type, and onCreateView builds the tabs
 * and preselects that type or the one restored from saved state. onMapReady creates the marker
 * adapter and places any listing set earlier, while setListingModel swaps the marker and animates
 * the camera. Tab selection may scroll the camera on phones, then hides the local info view or
 * asks the layer controller for the category. mLastSelectedCategory is shared by state saving, tab
 * handling and analytics.
 */
package com.drarerio.android.fragment;

import android.os.Bundle;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.drarerio.android.R;
import com.drarerio.android.DrarerioApplication;
import com.drarerio.android.analytics.AnalyticsKeys;
import com.drarerio.android.map.LayerController;
import com.drarerio.android.map.LocalInfoPresenter;
import com.drarerio.android.map.MapController;
import com.drarerio.android.map.PropertyMarkerAdapter;
import com.drarerio.android.map.layers.LayerCategory;
import com.drarerio.android.map.layers.LayerCategoryFactory;
import com.drarerio.android.map.layers.LayerResetListener;
import com.drarerio.android.map.views.LocalInfoViewBase;
import com.drarerio.android.map.views.LocalInfoViewPhone;
import com.drarerio.android.map.views.LocalInfoViewTablet;
import com.drarerio.android.util.DisplayUtils;
import com.drarerio.android.ui.CustomIndicatorTabLayout;
import com.drarerio.android.ui.CustomIndicatorTabLayout.TabItem;
import com.drarerio.android.ui.CustomIndicatorTabLayout.TabSelectionListener;
import com.drarerio.android.ui.fab.DrarerioFloatingActionButton;
import com.drarerio.core.analytics.Analytics;
import com.drarerio.javacore.model.SearchListingModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple single map fragment that can be repositioned to a listing lat/lon. Allows only a single marker to be placed
 */
public class PropertyDetailMapFragment extends BaseMapFragment implements LayerResetListener,TabSelectionListener {
    /**
     * Bundle key that carries the selected category type across recreation.
     */
    private final String EXTRA_LAST_SELECTED_CATEGORY = "PropertyDetailMapFragment.lastSelectedCategory";
    private static final float PROPERTY_ZOOM_LEVEL = 14f;

    // Internal listing model reference
    protected SearchListingModel mDetailListingModel;
    private PropertyMarkerAdapter mPropertyMarkerAdapter;

    /**
     * Layer type to preselect. It may be replaced by restored state in onCreateView, and
     * onLayerReset sets it to the first tab's type.
     */
    protected int mDefaultLayerCategoryType = 0;
    CustomIndicatorTabLayout mTabLayout;
    LayerCategory mLastSelectedCategory;
    List<LayerCategory> mLayerCategories;

    /**
     * Pixel distance the camera scrolls on phones when entering or leaving type 0.
     */
    int mMapScrollByYValue;
    private int mAnimateDuration;
    boolean mIsMapPositioned = false;

    protected CoordinatorLayout mFragmentView;
    private LocalInfoViewBase mLocalInfoView;
    /**
     * Kept in a field so onDestroy can unregister it from the map.
     */
    private TrackingMarkerClickListener trackingMarkerClickListener;

    public static final String ANALYTIC_STATE_PROPERTY_DETAIL_MAP = Analytics.stateName(PropertyDetailMapFragment.class,"trackLocalInfoUpdate");

    /**
     * Numbers 1, 2, 3 and 4 map to types 3, 7, 4 and 6, and anything else gives 0. For example,
     * newInstance(2) preselects type 7.
     */
    public static PropertyDetailMapFragment newInstance(int defaultCategory) {
        PropertyDetailMapFragment fragment = new PropertyDetailMapFragment();
        switch(defaultCategory) {
            case 1:
                fragment.mDefaultLayerCategoryType = 3;
                break;
            case 2:
                fragment.mDefaultLayerCategoryType = 7;
                break;
            case 3:
                fragment.mDefaultLayerCategoryType = 4;
                break;
            case 4:
                fragment.mDefaultLayerCategoryType = 6;
                break;
            default:
                fragment.mDefaultLayerCategoryType = 0;
        }

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Duration used by scrollMapBy's camera animations.
        mAnimateDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base map view goes in at index 0 so it draws beneath the layout's buttons and tabs.
        View map = super.onCreateView(inflater, container, savedInstanceState);
        mFragmentView = (CoordinatorLayout) inflater.inflate(R.layout.simple_map_fragment, container, false);
        // A quarter of screen height less three action bar heights. For example, a height of 1920
        // and a bar of 168 give (1920 - 504) / 4 = 354.
        int availableSpace = getResources().getDisplayMetrics().heightPixels - (3 * getResources().getDimensionPixelOffset(R.dimen.default_actionbar_size));
        mMapScrollByYValue = availableSpace / 4;
        mFragmentView.addView(map, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        DrarerioFloatingActionButton satelliteButton = (DrarerioFloatingActionButton) mFragmentView.findViewById(R.id.fragment_detail_map_satellite);
        CoordinatorLayout.LayoutParams satelliteButtonParams = (CoordinatorLayout.LayoutParams) satelliteButton.getLayoutParams();

        satelliteButtonParams.setBehavior(new SatelliteButtonBehavior(this));
        satelliteButton.setOnClickListener(new SatelliteButtonClickListener(this,satelliteButton));
        mTabLayout = (CustomIndicatorTabLayout)mFragmentView.findViewById(R.id.pdp_nav_tabs);


        mTabLayout.addOnTabSelectedListener(this);
        int count = 5;
        // Fixed tab order. Index 0, type 0, is the tab that onLayerReset returns to.
        int[] categoryTypes = new int[]{0, 3, 7, 6, 4};
        if(savedInstanceState != null) {
            // A restored type overrides the value set by newInstance.
            mDefaultLayerCategoryType = savedInstanceState.getInt(EXTRA_LAST_SELECTED_CATEGORY, mDefaultLayerCategoryType);
        }
        LayerCategoryFactory f = new LayerCategoryFactory(getContext());
        mLayerCategories = new ArrayList<>();
        LayerCategory layerCategory;

        for(int i=0; i<count; i++) {
            int currentLayerCategoryNumber = categoryTypes[i];
            layerCategory = f.create(categoryTypes[i]);
            mLayerCategories.add(layerCategory);

            // If no type matches, mLastSelectedCategory stays as it was and no tab is preselected
            // below.
            if(currentLayerCategoryNumber == mDefaultLayerCategoryType) {
                mLastSelectedCategory = layerCategory;
            }
        }

        for(int i=0; i<mLayerCategories.size(); i++) {
            LayerCategory currentLayerCategory = mLayerCategories.get(i);
            // Identity check against the instance created in the loop above.
            boolean isSelected = mLastSelectedCategory == currentLayerCategory;
            TabItem tab = mTabLayout.newTab().setText(currentLayerCategory.getLabelResId());

            tab.setTag(currentLayerCategory);
            mTabLayout.addTab(tab);

            // Because mLastSelectedCategory already holds this category, any onTabSelected call it
            // triggers falls through without acting.
            if(isSelected) {
                tab.select();
            }
        }

        return mFragmentView;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Stores the type, not the object. onCreateView maps it back by matching it against
        // categoryTypes.
        savedInstanceState.putInt(EXTRA_LAST_SELECTED_CATEGORY, mLastSelectedCategory.getType());
    }

    @Override
    public void onDestroy() {
        if(trackingMarkerClickListener != null) {
            map.removeMarkerClickListener(trackingMarkerClickListener);
        }

        super.onDestroy();
    }

    @Override
    protected final LocalInfoPresenter createPresenter(MapController controller) {
        // Stored so onTabSelected can test for it and hide it.
        mLocalInfoView = DisplayUtils.isTablet(getResources()) ? new LocalInfoViewTablet(mFragmentView) : new LocalInfoViewPhone(mFragmentView);
        mLocalInfoView.initialize();
        return super.createPresenter(controller)
                .setView(mLocalInfoView)
                .setListener(this);
    }

    @Override
    public final void onMapReady(MapController controller) {
        super.onMapReady(controller);
        // The adapter exists only from here on, so updateMarkers called earlier adds no marker. A
        // listing set before this point is placed below.
        mPropertyMarkerAdapter = new PropertyMarkerAdapter(this, controller);
        trackingMarkerClickListener = new TrackingMarkerClickListener(this);
        controller.addMarkerClickListener(trackingMarkerClickListener);
        controller.addMapReadyCallback(new MapReadyCallback(this, controller));
        if(mDetailListingModel != null) {
            updateMarkers(mDetailListingModel);
        }

    }

    @Override
    protected final boolean isCameraLocked() {
        return false;
    }

    /**
     * Positive offsets scroll the camera down by that many pixels. Tablets never scroll.
     */
    final void scrollMapBy(int offset) {
        if(!DisplayUtils.isTablet(getResources())) {
            map.animateCamera(CameraUpdateFactory.scrollBy(0, offset), mAnimateDuration);
        }
    }

    /**
     * updateMarkers runs before the assignment so it can still remove the previous listing's
     * marker through mDetailListingModel.
     */
    public final void setListingModel(SearchListingModel model) {
        updateMarkers(model);
        mDetailListingModel = model;
    }

    private void updateMarkers(SearchListingModel model) {
        if(mPropertyMarkerAdapter != null) {
            if(mDetailListingModel != null) {
                mPropertyMarkerAdapter.removeMarker(mDetailListingModel);
            }

            mPropertyMarkerAdapter.addMarker(model);
        }

        // Only move the camera when the map is ready and the maps library initialized successfully
        if(map != null && MapsInitializer.initialize(DrarerioApplication.getInstance()) == 0) {
            CameraPosition.Builder pos = CameraPosition.builder();
            pos.target(new LatLng(model.getLatitude(), model.getLongitude()));
            pos.zoom(PROPERTY_ZOOM_LEVEL);
            map.animateCamera(CameraUpdateFactory.newCameraPosition(pos.build()));
        }

    }

    @Override
    public final void onLayerReset() {
        // Returns the selection to the first tab and keeps mDefaultLayerCategoryType consistent
        // with it.
        mLastSelectedCategory = mLayerCategories.get(0);
        mTabLayout.getTabAt(0).select();
        mDefaultLayerCategoryType = mLastSelectedCategory.getType();
    }


    @Override
    public final void onTabSelected(TabItem tab) {
        LayerCategory category = (LayerCategory)tab.getTag();
        // Reselecting the current category does nothing.
        if(!category.equals(mLastSelectedCategory)) {
            if(mLocalInfoView != null) {
                // Only moves into or out of type 0 scroll. For example, 3 to 0 scrolls by -354 and
                // 0 to 7 by +354, while 3 to 7 does not scroll.
                if(category.getType() == 0) {
                    scrollMapBy(-mMapScrollByYValue);
                } else if(mLastSelectedCategory.getType() == 0) {
                    scrollMapBy(mMapScrollByYValue);
                }
            }

            LayerController controller = getLayerController();
            if(controller != null) {
                // The finally block records the new category even if selectCategory throws. When
                // there is no layer controller nothing is recorded, so tapping the same tab again
                // is handled as new.
                try {
                    if(category.getType() == 0) {
                        mLocalInfoView.hide();
                        // Type 0 only hides the info view and records an analytics action, without
                        // asking the controller.
                        this.trackCategorySelection();
                    } else {
                        controller.selectCategory(category);
                    }
                } finally {
                    this.mLastSelectedCategory = category;
                }
            }
        }
    }


    @Override
    protected final void trackCategorySelection() {
        // Builds the action label: "media player " plus the lowercased category label, or "map"
        // when no category or type 0 is selected. A label "Schools" yields "media player schools".
        StringBuilder category = (new StringBuilder()).append("media player ");
        if(mLastSelectedCategory != null && mLastSelectedCategory.getType() != 0) {
            category.append(getString(mLastSelectedCategory.getLabelResId()).toLowerCase());
        } else {
            category.append("map");
        }

        // Sends the action with the listing and map tracking info. getActivity() must be attached
        // here, because its class is read.
        Analytics.trackAction().setPage(AnalyticsKeys.getSiteSection(), "pdp", category.toString()).setState(ANALYTIC_STATE_PROPERTY_DETAIL_MAP).setSourceClass(getActivity().getClass()).setListing(mDetailListingModel).setTrackingInfo(getMapTrackingInfo()).send();
    }
}
