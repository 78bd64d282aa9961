/*
 * Search results map screen: it wraps the base map view in a layout holding a draw overlay, a draw
 * button, a my-location button and, in map mode, an info window bar added through the host's
 * overlay callback. onAttach resolves the host listeners from the activity or the parent fragment,
 * and onMapReady creates the PropertyManager and routes marker, camera and click events to it. A
 * three-value search state drives both the manager's draw mode and the draw button's icon, hint
 * and overlay. Lifecycle methods pair the location client, the screen timer and a local
 * property-saved receiver between start and stop, while property ids saved while hidden wait until
 * the map is ready.
 */
package com.drarerio.android.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.drarerio.android.R;
import com.drarerio.android.DrarerioApplication;
import com.drarerio.android.activity.callbacks.OnSaveToBoardCallBack;
import com.drarerio.android.analytics.AnalyticState;
import com.drarerio.android.analytics.MapTracker;
import com.drarerio.android.analytics.SaveTrackingEvent;
import com.drarerio.android.map.DrawOverlay;
import com.drarerio.android.map.LocalInfoPresenter;
import com.drarerio.android.map.MapController;
import com.drarerio.android.performance.ScreenTimer;
import com.drarerio.android.permissions.PermissionCallback;
import com.drarerio.android.ui.DraggableSnapPositionLayout;
import com.drarerio.android.ui.fab.DrarerioFloatingActionButton;
import com.drarerio.core.preferences.LastMapPosition;
import com.drarerio.javacore.model.SearchListingModel;
import com.drarerio.javacore.model.SearchRequestType;

import java.util.ArrayList;
import java.util.List;

public class SearchMapFragment extends BaseMapFragment implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        com.drarerio.android.view.helper.ListingClickListener {

    /**
     * setSearchState turns these three states into manager draw modes and updateDrawButton turns
     * them into icon, hint and overlay settings.
     */
    private static final int SEARCH_STATE_DRAWING_SEARCH_DISABLE = 1;
    private static final int SEARCH_STATE_SEARCH_TOUCH = 2;
    private static final int SEARCH_STATE_SEARCH_DRAW = 3;
    /**
     * Built in onCreate, connected in onStart and disconnected in onStop.
     */
    GoogleApiClient mGoogleApiClient;
    /**
     * Null until onMapReady; every use in this class checks for null or passes it to a helper that
     * does.
     */
    com.drarerio.android.map.PropertyManager propertyManager;
    int searchState = SEARCH_STATE_SEARCH_TOUCH;
    /**
     * Set in onAttach from the activity or the parent fragment; supplies the coordinator layout
     * and the list-mode flag.
     */
    SearchTabFragmentHook searchTabFragmentHook;
    View drawTextLabel;
    View iconLayout;
    /**
     * Starts false; isLocationPermissionGranted reports this value to the base class.
     */
    boolean mIsLocationPermissionGranted = false;
    boolean mEnableSwipeablePhotoGallery = false;
    private com.drarerio.android.map.PropertyMarkerListener propertyMarkerListener = null;
    private OnMapTouchListener mapTouchListener = null;
    private OnSaveToBoardCallBack onSaveToBoardCallBack;
    private PermissionCallback mPermissionCallback;
    private DrarerioFloatingActionButton mapDrawButton;
    private DrawOverlay drawOverlay;
    private DraggableSnapPositionLayout infoWindow;
    /**
     * Created lazily by addSavedProperty for ids saved while the fragment is hidden, then replayed
     * and emptied in onMapReady.
     */
    private List<String> savedPropertyIds;
    private com.drarerio.android.ui.bottomNavigation.QuickReturnListener mBottomNavigationQuickReturnListener;
    private com.drarerio.android.ui.bottomNavigation.OverlayViewCallback mOverlayViewCallback;
    private MultiPropertyBarDividerDecorationHandler multiPropertyBarDividerDecorationHandler;
    /**
     * Registered for the property_saved action in onStart and unregistered in onStop.
     */
    private BroadcastReceiver localBroadcastReceiver = new PropertySavedReceiver(this);
    /**
     * Installed as the map click listener in onMapReady.
     */
    com.google.android.gms.maps.p onMapClick = new SearchMapClickListener(this);

    /**
     * Changes the search state and updates the property manager and the draw button.
     */
    void setSearchState(int searchState) {
        // Nothing happens when the state is unchanged or the manager does not exist yet, and the
        // field is not updated then either. A state requested before onMapReady is therefore
        // dropped.
        if (this.searchState != searchState && propertyManager != null) {
            this.searchState = searchState;
            // property manager draw modes: 0 drawing, 1 drawn search, 2 touch search
            if (searchState == SEARCH_STATE_DRAWING_SEARCH_DISABLE) {
                propertyManager.setDrawMode(0);
            } else if (searchState == SEARCH_STATE_SEARCH_DRAW) {
                propertyManager.setDrawMode(1);
            } else {
                propertyManager.setDrawMode(2);
            }
            // Example: going from touch search (2) to drawn search (3) sets draw mode 1, and the
            // button then shows the remove icon with drawing off.
            updateDrawButton(searchState);
        }
    }

    /**
     * Animates the map to the given location.
     */
    void moveToLocation(Location location) {
        final LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        final CameraPosition.Builder cameraBuilder = new CameraPosition.Builder();
        // Zoom is fixed at 15 whatever the current zoom is.
        cameraBuilder.zoom(15.0F);
        cameraBuilder.target(latLng);
        // The callback is set before animateCamera, so it applies to this animation.
        map.setCameraCallback(new MyLocationCameraCallback(this));
        if (propertyManager != null) {
            // Clears any selected property before the camera moves.
            propertyManager.clearSelectedProperty();
        }
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraBuilder.build()));
    }

    /**
     * lets create map view with info windows
     *
     * @param mapController_ map controller
     * @return info window controller
     */
    @Override
    protected final LocalInfoPresenter createLocalInfoPresenter(MapController mapController_) {
        // Keeps the base presenter and gives it a view builder bound to the host's coordinator
        // layout, so searchTabFragmentHook must already be set by onAttach.
        final LocalInfoPresenter infoPresenter = super.createLocalInfoPresenter(mapController_);

        // create the view builder methods
        CoordinatorLayout coordinatorLayout = searchTabFragmentHook.getCoordinatorLayout();

        com.drarerio.android.map.views.LocalInfoViewBuilder viewBuilder = new com.drarerio.android.map.views.LocalInfoViewBuilder(coordinatorLayout);
        viewBuilder.setListener(new LocalInfoViewListener(this));

        return infoPresenter.setViewBuilder(viewBuilder);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Each listener below is looked up on the activity first, then on the parent fragment.
        final Fragment parentFragment = getParentFragment();

        if (activity instanceof com.drarerio.android.map.PropertyMarkerListener) {
            propertyMarkerListener = (com.drarerio.android.map.PropertyMarkerListener) activity;
        } else if (parentFragment instanceof com.drarerio.android.map.PropertyMarkerListener) {
            propertyMarkerListener = (com.drarerio.android.map.PropertyMarkerListener) parentFragment;
        } else {
            // A marker listener is required; without one, attaching fails.
            throw new ClassCastException(activity.toString() + " must implement PropertyManager.PropertyMarkerListener");
        }

        if (activity instanceof OnMapTouchListener) {
            mapTouchListener = (OnMapTouchListener) activity;
        } else if (parentFragment instanceof OnMapTouchListener) {
            mapTouchListener = (OnMapTouchListener) parentFragment;
        } else {
            throw new ClassCastException(activity.toString() + " must implement SearchMapFragment.OnMapTouchListener");
        }

        // Optional: if neither host implements it, the field stays null.
        if (activity instanceof OnSaveToBoardCallBack) {
            onSaveToBoardCallBack = (OnSaveToBoardCallBack) activity;
        } else if (parentFragment instanceof OnSaveToBoardCallBack) {
            onSaveToBoardCallBack = (OnSaveToBoardCallBack) parentFragment;
        }

        // Optional, and only the activity is checked; setQuickReturnVisible skips the call when it
        // is missing.
        if (activity instanceof com.drarerio.android.ui.bottomNavigation.QuickReturnListener) {
            mBottomNavigationQuickReturnListener = (com.drarerio.android.ui.bottomNavigation.QuickReturnListener) activity;
        }
        // Required, and only the activity can supply it, never the parent fragment.
        if (activity instanceof com.drarerio.android.ui.bottomNavigation.OverlayViewCallback) {
            mOverlayViewCallback = (com.drarerio.android.ui.bottomNavigation.OverlayViewCallback) activity;
        } else {
            throw new IllegalArgumentException("Activity must implement " + com.drarerio.android.ui.bottomNavigation.OverlayViewCallback.class.getName());
        }
        if (activity instanceof SearchTabFragmentHook) {
            searchTabFragmentHook = (SearchTabFragmentHook) activity;
        } else if (parentFragment instanceof SearchTabFragmentHook) {
            searchTabFragmentHook = (SearchTabFragmentHook) parentFragment;
        }

        // Only the parent fragment is checked; it may stay null and is passed to attachInfoWindow
        // as is.
        if (parentFragment instanceof MultiPropertyBarDividerDecorationHandler) {
            multiPropertyBarDividerDecorationHandler = (MultiPropertyBarDividerDecorationHandler) parentFragment;
        }

        // Required only on API 23 and above; on older versions the field is left null when the
        // activity lacks it.
        if (activity instanceof PermissionCallback) {
            mPermissionCallback = (PermissionCallback) activity;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            throw new IllegalStateException("Activity " + activity.getClass().getName() + " must implement " + PermissionCallback.class.getName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Shows the quick return bar again as the fragment leaves its host.
        setQuickReturnVisible(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // One client per fragment instance, with location services and this fragment as both
        // connection listeners.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        // The map_srp timer is initialised here, started in onStart, paused in onPause and stopped
        // in onStop.
        ScreenTimer.INSTANCE.init(getActivity(), "map_srp");
    }

    /**
     * Wraps the base map view into the search map layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater_, ViewGroup container_, Bundle savedInstance_) {
        // use map fragment view, just do some more foo to it
        View superView = super.onCreateView(inflater_,
                container_,
                savedInstance_);

        final FragmentActivity activity = getActivity();
        // wrap base map view group in a container view group
        ViewGroup swipeViewGroup = new MapContainerLayout(this, activity, activity);

        // add base view group to the container view group
        swipeViewGroup.addView(superView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // Inflated with no parent, so the children get their layout params from the addView calls.
        final ViewGroup searchMapFragmentContentView = (ViewGroup) View.inflate(getActivity(), R.layout.search_map_fragment, null);

        // Index 0 puts the map container first among the children, so it draws beneath the overlay
        // and the buttons.
        searchMapFragmentContentView.addView(swipeViewGroup, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        drawOverlay = (DrawOverlay) searchMapFragmentContentView.findViewById(R.id.draw_overlay);
        drawOverlay.setOnDrawListener(new SearchDrawListener(this, (byte) 0));

        drawTextLabel = searchMapFragmentContentView.findViewById(R.id.draw_hint);
        iconLayout = searchMapFragmentContentView.findViewById(R.id.sub_icons);

        mapDrawButton = (DrarerioFloatingActionButton) searchMapFragmentContentView.findViewById(R.id.draw);
        mapDrawButton.setOnClickListener(new DrawButtonClickListener(this, (byte) 0));

        DrarerioFloatingActionButton myLocationButton = (DrarerioFloatingActionButton) searchMapFragmentContentView.findViewById(R.id.my_location);
        myLocationButton.setOnClickListener(new MyLocationClickListener(this, activity));
        // Runs after the draw button, hint and overlay are found, because updateDrawButton uses
        // all three.
        updateDrawButton(searchState);
        // The manager usually does not exist on first creation, so this does nothing.
        // onViewCreated and onMapReady repeat the call so that whichever runs after the manager
        // exists does the attaching.
        attachTouchHelper(searchMapFragmentContentView, propertyManager);

        // The info window bar is made only in map mode and when the host allows an overlay;
        // otherwise infoWindow stays null.
        if (!searchTabFragmentHook.isListMode() && mOverlayViewCallback.canShowOverlay()) {
            infoWindow = (DraggableSnapPositionLayout) inflater_.inflate(R.layout.infowindow_bar, searchMapFragmentContentView, false);
            mOverlayViewCallback.addOverlay(infoWindow);
        }

        return searchMapFragmentContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        // Does nothing until the manager exists; onMapReady repeats it.
        attachInfoWindow(infoWindow, propertyManager);

        // Permission is requested only on a fresh creation, not when the state is restored.
        if (bundle == null) {
            requestLocationPermission(null);
        }

        attachTouchHelper(view, propertyManager);
    }

    private void requestLocationPermission(final LocationPermissionListener callback) {
        // Request code 1 for fine location; the result goes to LocationPermissionResultCallback
        // together with the optional listener, which is null from onViewCreated.
        mPermissionCallback.requestPermission(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new LocationPermissionResultCallback(this, callback));
    }

    @Override
    public final void onMapReady(MapController mapController_) {
        super.onMapReady(mapController_);

        // Pads the map by the srp_map_buttons_margin_bottom dimension.
        mapController_.setPadding(0,
                getResources().getDimensionPixelSize(R.dimen.srp_map_buttons_margin_bottom));

        // A new manager is made each time the map is ready, replacing any earlier one.
        propertyManager = new com.drarerio.android.map.PropertyManager(this,
                mapController_);
        propertyManager.setLoadingAnim(loadingAnim);
        propertyManager.setPropertyMarkerListener(propertyMarkerListener);
        propertyManager.setCallback(new PropertyManagerCallback(this, (byte) 0));
        // Repeats the attach calls made before the manager existed, which did nothing then.
        attachInfoWindow(infoWindow, propertyManager);
        attachTouchHelper(getView(), propertyManager);
        mapController_.setOnMarkerClickListener(propertyManager.getOnMarkerClickListener());
        mapController_.setOnCameraChangeListener(propertyManager.getOnCameraChangeListener());
        mapController_.setOnMapClickListener(onMapClick);
        mapController_.setInfoWindowAdapter(propertyManager.getInfoWindowAdapter());

        // If onResume already ran while the manager was null, it is resumed here instead.
        if (isResumed()) {
            propertyManager.resume();
        }

        propertyManager.refreshMarkers();
        // Example: two ids saved while hidden are selected in order, then the list is emptied and
        // kept for reuse.
        if (savedPropertyIds != null) {
            for (String id : savedPropertyIds) {
                selectProperty(id);
            }
            savedPropertyIds.clear();
        }
    }

    @Override
    final boolean moveToLastKnownLocation(final MapController mapController_) {
        // now lets go through and pan to the last known location.
        final LastMapPosition appID = LastMapPosition.getInstance(getActivity());
        // Index 0 is the latitude and index 1 the longitude.
        final double[] results = appID.getLatLng();
        final float zoom = appID.getZoom();
        final double lat = results[0];
        final double lng = results[1];

        // A saved position of exactly 0,0 counts as none, so the camera is left where it is.
        if (lat != 0 || lng != 0) {
            final LatLng latLng = new LatLng(lat, lng);
            // create our new camera position
            final CameraPosition.Builder cameraBuilder = new CameraPosition.Builder();
            cameraBuilder.zoom(zoom);
            cameraBuilder.target(latLng);
            // go to the last known location with the saved zoom
            mapController_.moveCamera(CameraUpdateFactory.newCameraPosition(cameraBuilder.build()));
        }
        // Returns true whether or not the camera moved.
        return true;
    }

    public final void refreshPropertyManager() {
        if (propertyManager != null) {
            // Resets the manager and redraws the markers, then refreshes the info window if one
            // exists.
            propertyManager.reset();
            propertyManager.refreshMarkers();

            if (propertyManager.getInfoWindowController() != null) {
                propertyManager.getInfoWindowController().refresh();
            }
        }
    }

    private void attachInfoWindow(final DraggableSnapPositionLayout view, final com.drarerio.android.map.PropertyManager propertyManager_) {
        if (propertyManager_ != null) {
            // The view is null when no info window bar was created; the manager receives it
            // anyway.
            propertyManager_.attachInfoWindow(view, this,
                    DrarerioApplication.getDeviceScreenType(), multiPropertyBarDividerDecorationHandler);
        }
    }

    /**
     * Attach touch helper to the dummy view of the given view when the helper is supported
     *
     * @param view            input view
     * @param propertyManager_ property manager helper that receives the routed events
     */
    private void attachTouchHelper(final View view, final com.drarerio.android.map.PropertyManager propertyManager_) {
        // Attaches only when both the view and the manager exist and the static check passes.
        if (view != null && propertyManager_ != null && com.samsung.a.a.a.b_2.a()) {
            final View dummyView = view.findViewById(R.id.fragment_search_map_dummy);
            final com.samsung.a.a.a.b_2 pen = new com.samsung.a.a.a.b_2();
            // Gives the touch listener this device's scaled touch slop as its drag threshold.
            final int touchSlop = ViewConfiguration.get(getActivity()).getScaledTouchSlop();
            pen.a(dummyView, new DummyViewTouchListener(propertyManager_, touchSlop, (byte) 0));
        }
    }

    @Override
    public final void onCameraPositionChanged(CameraPosition position_) {
        super.onCameraPositionChanged(position_);

        if (propertyManager != null) {
            // Forwards camera moves after the base class has handled them.
            propertyManager.onCameraPositionChanged(position_);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        super.onResume();

        if (propertyManager != null) {
            // The info window is resumed only in map mode, but the manager itself is always
            // resumed.
            if(!searchTabFragmentHook.isListMode()) {
                propertyManager.resumeInfoWindow();
            }
            propertyManager.resume();
        }

        // Every resume also resets the manager and redraws its markers.
        refreshPropertyManager();
    }

    @Override
    public void onStart() {
        super.onStart();
        mGoogleApiClient.connect();

        ScreenTimer.INSTANCE.start("map_srp");

        // Paired with the unregister call in onStop, so the receiver is active only while the
        // fragment is started.
        android.support.v4.content.LocalBroadcastManager.getInstance(getActivity()).registerReceiver(localBroadcastReceiver, new IntentFilter("com.drarerio.android.intent.property_saved"));
    }

    @Override
    public void onPause() {
        // Pauses both the map_srp and map_filter timers before the base pause.
        ScreenTimer.INSTANCE.pause("map_srp");
        ScreenTimer.INSTANCE.pause("map_filter");

        super.onPause();

        if (propertyManager != null) {
            propertyManager.pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if(propertyManager != null) {
            // Detaches the info window with null arguments so the manager holds no destroyed view.
            propertyManager.attachInfoWindow(null, null, DrarerioApplication.getScreenType(getResources()), null);
        }
        if(infoWindow != null) {
            // Removes the bar from the host and clears the field, so a recreated view inflates a
            // new one.
            mOverlayViewCallback.removeOverlay(infoWindow);
            infoWindow = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mGoogleApiClient.disconnect();

        ScreenTimer.INSTANCE.stop("map_srp");

        // Matches the registration in onStart.
        android.support.v4.content.LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(localBroadcastReceiver);
    }

    @Override
    protected final void onSearchStopped() {
        // Collapses any expanded card before the base class handles the stop.
        dismissPropertyCard();
        super.onSearchStopped();
    }

    public final boolean consumeBackPress() {
        // Short-circuit: the card is collapsed only if the base back handling did not consume the
        // press.
        return handleBaseBackPress() || dismissPropertyCard();
    }

    public final void addSavedProperty(final String propertyId) {
        // When visible, the property is selected at once; when hidden, its id is queued for
        // onMapReady.
        if (isVisible()) {
            selectProperty(propertyId);
        } else {
            if (savedPropertyIds == null) {
                savedPropertyIds = new ArrayList<>();
            }

            savedPropertyIds.add(propertyId);
        }
    }

    /**
     * Load more properties for the search
     */
    public final void loadMoreProperties() {
        if (propertyManager != null) {
            // Asks the manager for the next page using the pagination request type.
            propertyManager.loadProperties(true, false, SearchRequestType.PAGINATION);
        }
    }

    /**
     * Saves the clicked item to a board and tracks the action
     *
     * @param fragmentPosition Fragment position
     * @param item             Clicked item
     * @return always true
     */
    @Override
    public final boolean onListingClick(int fragmentPosition, SearchListingModel item) {
        // Hands the listing to the save-to-board host with a null second argument, then records a
        // save event for the srp map bottom list.
        onSaveToBoardCallBack.onSaveToBoard(item, null);
        new SaveTrackingEvent(AnalyticState.ANALYTIC_STATE_SRP).setListing(item)
                .setSection("srp map:bottom list")
                .setLocation("srp map:bottom list")
                .track();
        return true;
    }

    final boolean dismissPropertyCard() {
        // Returns true only when an expanded card was collapsed; otherwise the back press is not
        // consumed.
        boolean consumed = false;

        if (propertyManager != null && propertyManager.isPropertyCardExpanded()) {
            if (propertyManager != null) {
                propertyManager.collapsePropertyCard();
            }
            consumed = true;
        }
        return consumed;
    }

    /**
     * Set this to show or hide the quick return bar
     */
    final void setQuickReturnVisible(boolean isVisible_) {
        // Skipped when the activity does not provide a quick return listener.
        if (mBottomNavigationQuickReturnListener != null) {
            mBottomNavigationQuickReturnListener.setQuickReturnVisible(isVisible_);
        }
    }

    /**
     * Passes the property id to the property manager
     *
     * @param id_ Id
     */
    public final void selectProperty(String id_) {
        // Does nothing before onMapReady has created the manager.
        if (propertyManager != null) {
            propertyManager.selectProperty(id_);
        }
    }

    private void updateDrawButton(int searchState) {
        // Skipped when detached; otherwise needs the views found in onCreateView. Example: state 1
        // shows the active icon and the hint and enables drawing; state 3 shows the remove icon;
        // any other value shows the default icon, with the hint hidden and drawing off.
        if (getActivity() != null) {
            if (searchState == SEARCH_STATE_DRAWING_SEARCH_DISABLE) {
                mapDrawButton.setIcon(android.support.v4.content.ContextCompat.getDrawable(getActivity(), R.drawable.ic_draw_active));
                drawTextLabel.setVisibility(View.VISIBLE);
                drawOverlay.setDrawEnabled(true);
            } else if (searchState == SEARCH_STATE_SEARCH_DRAW) {
                mapDrawButton.setIcon(android.support.v4.content.ContextCompat.getDrawable(getActivity(), R.drawable.ic_remove));
                drawTextLabel.setVisibility(View.GONE);
                drawOverlay.setDrawEnabled(false);
            } else {
                mapDrawButton.setIcon(android.support.v4.content.ContextCompat.getDrawable(getActivity(), R.drawable.ic_draw_default));
                drawTextLabel.setVisibility(View.GONE);
                drawOverlay.setDrawEnabled(false);
            }
        }
    }

    /**
     * Connection events from the location client are received but not acted on.
     */
    @Override
    public final void onConnected(Bundle bundle) {
    }

    @Override
    public final void onConnectionSuspended(int cause) {
    }

    @Override
    public final void onConnectionFailed(ConnectionResult result_) {
    }


    @Override
    public final void setLoadingAnim(com.drarerio.core.loading.LoadingAnimation loadingAnim_) {
        // Only stored here; onMapReady passes it to the manager, so a value set after that point
        // is not forwarded.
        loadingAnim = loadingAnim_;


    }

    @Override
    protected final boolean isLocationPermissionGranted() {
        // Answers the base class from the flag field.
        return mIsLocationPermissionGranted;
    }

    @Override
    protected final void trackMapView() {
        // A map view is tracked only when the manager exists and has listings.
        if (propertyManager != null && propertyManager.hasListings()) {
            MapTracker.trackMapShown(getAnalyticPageName());
        }
    }

    @Override
    protected final void trackMapHidden() {
        // A hidden map is tracked with no condition.
        MapTracker.trackMapHidden(getAnalyticPageName());
    }
}
