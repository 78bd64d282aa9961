package com.drarerio.android.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.drarerio.android.adapters.CursorListingMapper;
import com.drarerio.android.core.event.MapEvent;
import com.drarerio.android.core.logging.Logger;
import com.drarerio.android.map.ListingMapController;
import com.drarerio.android.map.MapController;
import com.drarerio.android.map.ListingOverlayLayer;
import com.drarerio.android.map.RegionOverlayLayer;
import com.drarerio.android.map.TileOverlayLayer;
import com.drarerio.android.res.ResourceIds;
import com.drarerio.javacore.model.ListingMapModel;
import com.drarerio.javacore.model.MapSearchCriteria;
import com.drarerio.javacore.model.SearchListingModel;

/**
 * Map pane for saved homes. It wraps the map view from the base class in a layout with a layers
 * button and draws the listings it receives through the map callbacks.
 */
public class MyAccountMapFragment extends MapFragmentBase implements SavedHomesListMapFragment.MapCallbacks {
	private ViewGroup mapContainer;
	private ListingMapController mapController;
	private ListingMapController.CustomMapListener listener;
	private boolean mapVisible;
    private SearchListingModel[] listings;
    private Runnable mapReadyListener;

	public MyAccountMapFragment() {
		super();
		listener  = null;
		mapVisible = false;
	}
	
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.log("onAttach to:" + activity, 0);

        try {
            // The host activity must implement CustomMapListener. Any other host fails here at
            // attach time with a clearer message.
            listener = (ListingMapController.CustomMapListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ICustomMapListener");
        }
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View googleView = super.onCreateView(inflater, container, savedInstanceState);

		mapContainer = (ViewGroup) View.inflate(getActivity(), ResourceIds.LayoutResources.simple_map_fragment, null);
		// Index 0 puts the map beneath the other children of the inflated layout, such as the
		// layers button, and the map fills the container.
		mapContainer.addView(googleView, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

		mapContainer.findViewById(ResourceIds.IdResources.layers).setOnClickListener(new LayersClickListener());

		return mapContainer;
	}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listings that arrived before the view existed are kept in the field and drawn once the
        // view is created.
        if (listings != null) {
            showListings(listings);
        }
    }

    @Override
	public void onMapReady(MapController map) {
		Logger.log("", 1);
		super.onMapReady(map);

		// mapController stays null until the map is ready, so code that may run earlier must check
		// it.
		mapController = new ListingMapController(getActivity(), map);
        mapController.setMapSettings(getMapSettings());
        mapController.setCustomMapListener(listener);

        // Each overlay of the controller is registered with layerManager together with its layer
        // setting.
        layerManager.addLayer(new ListingOverlayLayer(mapController.getListingOverlay(),
                layerSettings.getListingLayerSetting(), layerToggles.getListingLayerToggle()));
        layerManager.addLayer(new RegionOverlayLayer(mapController.getRegionOverlay(),
                layerSettings.getRegionLayerSetting(), layerToggles.getRegionLayerToggle()));
        layerManager.addLayer(new TileOverlayLayer(mapController.getTileOverlay(),
                null, layerSettings.getTileLayerSetting()));
        if (listings != null) {
            showListings(listings);
        }
        if (mapReadyListener != null) {
            mapReadyListener.run();
        }
    }

    /** The listener runs once the map is ready (at once if it is). */
    public void onMapReady(Runnable listener) {
        mapReadyListener = listener;
        if (mapController != null) {
            listener.run();
        }
    }

    /** The detail panel shows over the map: the homes in view are marked again. */
    public void onDetailPanelShown() {
        if (mapController != null && mapVisible) {
            mapController.showVisiblePins();
        }
    }

    /** The detail panel is gone: the homes in view are marked again. */
    public void onDetailPanelHidden() {
        onDetailPanelShown();
    }

	@Override
    public void onCameraPositionChanged(CameraPosition newCameraPosition) {
        super.onCameraPositionChanged(newCameraPosition);
        // Camera changes are passed on only while the map is marked visible. A hidden map leaves
        // the controller's camera as it was.
        if (mapController != null && mapVisible) {
            mapController.updateCameraPosition(newCameraPosition);
        }
    }
	
	@Override
	public void onResume() {
		super.onResume();
		if (mapController != null && mapVisible) {
		    final View view = getView();
            if (view != null && view.getHeight() > 0 && view.getWidth() > 0) {
				mapController.showVisiblePins();
            } else if (view != null) {
                // if view has 0 width or height (or not available yet), map controller won't work,
				// We have to add a layout changed listener to wait for the view to be displayed
                // before calling mapController.showVisiblePins();
                if (view.getViewTreeObserver().isAlive()) {
                    Logger.log("map view is not ready, add layout listener to view tree", 1);
                    view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @SuppressWarnings("deprecation")
                        @Override
                        public void onGlobalLayout() {
                            // Before Jelly Bean only the deprecated removeGlobalOnLayoutListener
                            // exists. Removing the listener first makes the pins show once, not on
                            // every later layout pass.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            } else {
                                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
							mapController.showVisiblePins();
                        }
                    });
                }
            }
        }

	}
    
    @Override
    public void onPause() {
        super.onPause();
        if (mapController != null) {
            // The controller is paused whether or not the map is visible.
            mapController.pause();
        }
    }
    
    /**
     * Set the visibility of the map view in the fragment. If the map view is set as visible, then
     * the pin area with in the overlay will be updated. 
     * @param enabled boolean to set the visibility of the map view in the fragment
     */
    public void setMapVisible(boolean enabled) {
    	// This only stores the flag and redraws nothing. It takes effect on the next camera change
    	// or resume.
    	mapVisible = enabled;
    }
    
    /**
     * Display a single listing on the google map the saved home map fragment.
     * @param listing SearchListingModel object with the listing information to display on the map
     */
    public void showListing(SearchListingModel listing) {
    	if (mapController != null) {
			// Calls made before the map is ready are ignored.
			mapController.showListing(listing);
   		}
    }
	
    /**
     * Display a list of saved home listings on the google map in the fragment.
     * @param listings SearchListingModel array with the gps information of the saved homes
     */
	public void showListings(SearchListingModel[] listings) {
		Logger.log("start", 0);
		 Logger.log("we have a SearchListingModel", 0);

        // Set up the list of marker objects with the search listing model data
        ListingMapModel listingMapsModel = new ListingMapModel();
        listingMapsModel.setListings(listings);

        // get the min and max for longitude and latitude
        int lat, lng, latMax = Integer.MIN_VALUE, latMin = Integer.MAX_VALUE, lngMax = Integer.MIN_VALUE, lngMin = Integer.MAX_VALUE;
        MapSearchCriteria mapsfc = new MapSearchCriteria();

        // The result count is the full array length, including listings without a location.
        mapsfc.setResultCount(listings.length);
        mapsfc.setOffset(0);
        mapsfc.setSearchType("For Sale");
        mapsfc.setOffset(0);

        for (SearchListingModel l : listings) {

            if (l.hasLocation()) {
                // Coordinates are scaled to integer microdegrees, e.g. latitude 37.774929 becomes
                // 37774929. Listings without a location are left out of the bounds.
                lng = (int) (l.getLongitude() * 1E06);
                lat = (int) (l.getLatitude() * 1E06);

                lngMax = Math.max(lng,lngMax);
                lngMin = Math.min(lng,lngMin);
                latMax = Math.max(lat,latMax);
                latMin = Math.min(lat,latMin);
            }
        }
        // The spans are the bounding box size in microdegrees. The center is the midpoint
        // converted back to degrees, e.g. latitudes 37000000 and 38000000 give (75000000/2)/1E06 =
        // 37.5.
        mapsfc.setLongitudeSpan(Math.abs(lngMax - lngMin));
        mapsfc.setLatitudeSpan(Math.abs(latMax - latMin));
        lat = (latMax + latMin);
        lng = (lngMax + lngMin);
        mapsfc.setCenterLongitude((lng/2) / 1E06);
        mapsfc.setCenterLatitude((lat/2) / 1E06);

        listingMapsModel.setSearchCriteria(mapsfc);

        updateMapModel(listingMapsModel);

	}

    private void updateMapModel(final ListingMapModel mapsModel) {
        if (mapController == null) {
            // onMapReady draws the stored listings once the map is ready.
            return;
        }
        final View view = getView();
        // Drawing needs a laid-out view with nonzero size. Otherwise the model is drawn after the
        // next layout pass, and with no view nothing is drawn.
        if (view != null && view.getHeight() > 0 && view.getWidth() > 0) {
            mapController.displayMapModel(mapsModel,true);
        } else if (view != null) {
            if (view.getViewTreeObserver().isAlive()) {
                view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        mapController.displayMapModel(mapsModel,true);
                    }
                });
            }
        }
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void onCursorLoaded(Cursor cursor) {
        if (cursor.moveToFirst()) {
            // An empty cursor leaves the previous listings and the map unchanged. The array is
            // sized to the row count, and each row is mapped at the cursor's current position.
            listings = new SearchListingModel[cursor.getCount()];
            int i = 0;
            do {
                listings[i] = CursorListingMapper.toSearchListingModel(cursor);
                i++;
            } while (cursor.moveToNext());

            // If the view is not created yet, this draws nothing, and onViewCreated draws the
            // stored listings later.
            showListings(listings);
        }
    }

    @Override
    public void onDataChanged() {

    }

    @Override
    public void onEventReceived(MapEvent event) {

    }
}
