/*
 * Shows property search results as a map or a list, and starts each new search from map gestures,
 * menus, the filter screen and incoming intents. Gestures, filters, sorting and paging all become
 * numbered messages on mapViewHandler. Most of these run zoomChecker, which waits until the
 * viewport stops changing and then calls performSearchAsync. That method builds the API parameters
 * on a timer thread and waits for the bound background service. It then calls the search API and
 * posts a GUIUpdater back to the main thread. updateGUI accepts only the reply whose stamp matches
 * mapReloadRequestCounter, then draws it through updateMap or updateList.
 */
package com.drarerio.android.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.OverlayItem;
import com.tapjoy.TapjoyConnect;
import com.drarerio.android.R;
import com.drarerio.android.activity.filter.ApiParamToFilter;
import com.drarerio.android.activity.filter.FilterActivity;
import com.drarerio.android.activity.filter.FilterToApiParam;
import com.drarerio.android.activity.menu.HelpActivity;
import com.drarerio.android.activity.menu.ScanActivity;
import com.drarerio.android.activity.mytrulia.MyDrarerioActivity;
import com.drarerio.android.activity.user.LoginActivity;
import com.drarerio.android.core.ImageDownloader;
import com.drarerio.android.core.analytics.Omniture;
import com.drarerio.android.core.analytics.OmnitureConfig;
import com.drarerio.android.core.constant.DrarerioBundle;
import com.drarerio.android.core.constant.DrarerioCoreConst;
import com.drarerio.android.core.debug.DrarerioDebug;
import com.drarerio.android.core.device.DrarerioDevice;
import com.drarerio.android.core.geo.GeoManager;
import com.drarerio.android.core.geo.IDrarerioLocationListener;
import com.drarerio.android.core.map.LatLong;
import com.drarerio.android.core.map.MapUtils;
import com.drarerio.android.core.mytrulia.auth.DrarerioAccountUtils;
import com.drarerio.android.core.mytrulia.mgr.SavedSearchHistoryManager;
import com.drarerio.android.core.mytrulia.mgr.SearchHistoryManager;
import com.drarerio.android.core.preferences.UserPreferences;
import com.drarerio.android.core.service.DrarerioBackgroundService;
import com.drarerio.android.core.ui.BubbleLayout;
import com.drarerio.android.core.ui.CustomMapView;
import com.drarerio.android.core.ui.CustomViewFlipper;
import com.drarerio.android.core.ui.ILoadingAnimationTimeout;
import com.drarerio.android.core.ui.LoadingAnimation;
import com.drarerio.android.easteregg.EasterEgg;
import com.drarerio.android.menu.ListActionMenu;
import com.drarerio.android.menu.MapActionMenu;
import com.drarerio.android.omniture.OmnitureAppConfig;
import com.drarerio.android.pagination.Pagination;
import com.drarerio.android.view.core.api7.AppRater;
import com.drarerio.android.view.core.api7.GenericViewFiller;
import com.drarerio.android.view.core.api7.adapters.ListingResultsAdapter;
import com.drarerio.android.view.core.api7.map.DrarerioMapOverlay;
import com.drarerio.android.view.core.api7.map.DrarerioOverlayFactory;
import com.drarerio.javacore.api.ListingAPIParams;
import com.drarerio.javacore.api.ParameterException;
import com.drarerio.javacore.api.PropertySearchAPI;
import com.drarerio.javacore.api.parser.DrarerioUriParser;
import com.drarerio.javacore.model.PropertySearchResultModel;
import com.drarerio.javacore.model.SearchListingModel;
import com.drarerio.javacore.model.UserSearchesResultModel;
import com.drarerio.javacore.utils.NumberCore;

import java.io.IOException;
import java.net.URISyntaxException;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class DrarerioActivity extends MapActivity implements OnClickListener, IDrarerioLocationListener {
    /**
     * Sentinel kept in currentLatitude and currentLongitude until a location is known;
     * processEmptyIntent compares both fields against it before animating the map.
     */
    public static final int LOC_UNKNOWN      = -1000000;
	/**
	 * Written on the search timer thread just before the API call, then reused as-is by the
	 * pagination (105) and sort (108) messages.
	 */
	protected ListingAPIParams lastSearchParam;
    /**
     * Latest reply accepted by updateGUI; the list view, action menus, analytics calls and save or
     * unsave of searches all read it from here.
     */
    private PropertySearchResultModel searchResult;
    private UserSearchesResultModel saveSearchResult;
    private Pagination pag;
	private CustomMapView mapView;
	/**
	 * Both flippers use child 0 for the map and child 1 for the list, and showMap and showList
	 * switch them together so the header matches the body.
	 */
	private CustomViewFlipper vf, vfh;
	private ListView listView;
	private OverlayItem lastItem;
	private DrarerioMapOverlay overlay;
	/**
	 * Rebuilt by every showResults call, and given mapViewHandler so list items can post messages
	 * back to this activity.
	 */
	ListingResultsAdapter adapter;
	private Intent callingIntent;
	private BubbleLayout propertyDetailPopup;
	private LinearLayout mapLayout, mapContainer;
	private FrameLayout mainView;
	private ImageView previousView, nextView;
	private TextView statusView, resultsView;
	private LoadingAnimation loadingAnim;
    private View alertLayout;
	private View educationLayout;
	private LinearLayout progressBar;
	/**
	 * Set and cleared by mConnection; the search worker blocks on mConnection while this is null.
	 */
	private DrarerioBackgroundService backgroundService = null;
	private boolean mIsBoundToService = false;
	/**
	 * Holds the current intent extras or the bundle kept across a configuration change. It is also
	 * reused as the extras of every activity started from here, so keys added for one launch
	 * remain for the next.
	 */
	private Bundle intentBundle;
	private String indexType, freeText;
	private String pageName = null;
	private String currentCity, currentState, currentPropertyStatus;
	private ImageView listViewButton, mapViewButton, menuViewButton, logoButton, searchViewButton, myLocationViewButton, sortViewButton;
	/**
	 * Identify the listing in the detail bubble; displayPropertyDetailBubble sets them and the
	 * bubble's click listener reads them to open the detail screen.
	 */
	private Long currentPropertyId;
	/**
	 * Viewport sampled on the previous zoomChecker run; null means there is no earlier sample, so
	 * the next run reschedules instead of searching.
	 */
	private LatLong lastLatLong;
	/**
	 * Saved with lastZoomLevel before opening the detail screen, and applied once by onResume,
	 * which then clears both.
	 */
	private GeoPoint lastCenterGeoPoint;
	/**
	 * Microdegrees, as GeoPoint expects: 37.5 degrees is held as 37500000.
	 */
	private int currentLatitude = LOC_UNKNOWN;
	private int currentLongitude = LOC_UNKNOWN;
	/**
	 * Kept as opposites by showList, showMap and onRestoreInstanceState; isMap picks between
	 * updateMap and updateList when a result arrives.
	 */
	private boolean isList = false;
	private boolean isMap = true;
	/**
	 * Zero-based position in the sort list; the sort dialog checks this item and
	 * buildApiSearchParams sends it as the sort.
	 */
	private int currentSort;
	/**
	 * One-based page sent with each search. Reload, zoom, double tap and filter messages reset it
	 * to 1; pagination moves it by one; updateResultView copies it back from the reply.
	 */
	private int currentPage;
	private int currentOpenHouse;
    private int currentPriceReduction;
	/**
	 * Shared by several one-shot schedules; each place that schedules a task cancels the previous
	 * Timer first, except performSearchAsync, which cancels only the previous task.
	 */
	private Timer timer;
	int lastZoomLevel = 0;
	/**
	 * Default-locale number format held by the activity.
	 */
	NumberFormat numFormat = NumberFormat.getInstance();
	
	/**
	 * Various search types
	 */
	private boolean isDoubleTap = false;
	private boolean isZoomControl = false;
	private boolean isPanning = false;
	private boolean isPagination = false;
	private boolean isFilterSearch = false;
	private boolean isSavedSearch = false;
	/**
	 * Filter description taken from the last API parameters. setFilterMsg appends it to the status
	 * text, or appends indexType when this is empty.
	 */
	private String paramFilterMsg = "";
	
	/**
	 * Constants
	 */
	public static final String ACTION_VIEW_LIST = "show list view";
	public static final String ACTION_VIEW_MAP = "show map view";
	/**
	 * Milliseconds between two viewport samples in zoomChecker; a search starts only after two
	 * samples this far apart match.
	 */
	public static final int zoomCheckingDelay = 200;
	/**
	 * Shared by the login and registration screens, and handled by the same branch of
	 * onActivityResult.
	 */
	public static final int LOGIN_REQUEST_CODE = 8008;
	public static final int REGISTER_REQUEST_CODE = 8009;
	
	/**
	 * Queued map reload action
	 */
    private volatile int mapReloadRequestCounter = 0;
    /**
     * Monitor for mapReloadRequestCounter, which is read from both the main thread and the search
     * timer thread.
     */
    private Object mapReloadCounterLock = new Object();
    /**
     * Search task waiting to run; performSearchAsync cancels it before scheduling a new one, so
     * only the newest waiting search is started.
     */
    private TimerTask timertask;
	/**
	 * Created with the activity on the main thread, so runnables posted here from timer threads,
	 * such as GUIUpdater, touch views on the main thread.
	 */
	private Handler guiHandler = new Handler();
	private boolean locationChecked = false;
	private Message latestMessage = null;
	private Dialog sortDialog = null;
	/**
	 * Loads listing thumbnails into the detail bubble's image view.
	 */
	private ImageDownloader imageDownloader = null;
	/**
	 * Carries the delayed zoomChecker reposts; onPause removes them so a pending check can't start
	 * a search while paused.
	 */
	private Handler zoomHandler = new Handler();
	/**
	 * Analytics configuration handed to every click-tracking call.
	 */
	private OmnitureConfig omnitureConfig = new OmnitureAppConfig();
	
	/**
	 * Get Background Service
	 */
	private ServiceConnection mConnection = new ServiceConnection(){
		@Override
		public void onServiceConnected(ComponentName className, IBinder service){
			DrarerioDebug.log("starts", 1);
			backgroundService = ((DrarerioBackgroundService.DrarerioBinder)service).getService();
			mIsBoundToService = true;
			// notify must be called while holding the same monitor the waiting thread used, which
			// is mConnection itself.
			synchronized (mConnection){
				mConnection.notify();
			}
		}
		
		@Override
		public void onServiceDisconnected(ComponentName className){
			DrarerioDebug.log("starts", 1);
			mIsBoundToService = false;
			backgroundService = null;
		}	
	};
	
	/**
	 * Binds the background service first so it can connect while the layout is built. The map view
	 * is created before Pagination, which needs it, and processIntent runs last because it uses
	 * the views, pag and mapViewHandler.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState){
		DrarerioDebug.log("onCreate", 0);
		super.onCreate(savedInstanceState);
		Intent serviceIntent = new Intent(this, DrarerioBackgroundService.class);
		bindService(serviceIntent, mConnection, BIND_AUTO_CREATE);
		
		// The map layout has to be in place before any of the findViewById lookups below.
		setContentView(R.layout.results_view_map);
		
		/**
		 * Tapjoy connection
		 */
		TapjoyConnect.getTapjoyConnectInstance(this.getApplicationContext());

		// create the Window object for use with custom views
    	Window w = getWindow();

    	// set window format to RGBA_8888
    	w.setFormat(PixelFormat.RGBA_8888);
		
		/**
		 * Image downloader
		 */
		imageDownloader = ImageDownloader.getInstance(getApplicationContext());
		
		/**
		 * MapView
		 */
		mapLayout = (LinearLayout) findViewById(R.id.map_layout);
		mapContainer = (LinearLayout) findViewById(R.id.map_container);
		// On the first create mapView is still null, which no child equals, so indexOfChild gives
		// -1 and a map view is built and added.
		if(mapContainer.indexOfChild(mapView) == -1){
			mapView = generateMapView();
			mapContainer.addView(mapView);
		}
				
		/**
		 * Main View
		 */
		mainView = (FrameLayout) findViewById(R.id.mainlayout);
		
		/**
		 * ListView
		 */
		listView = (ListView) findViewById(R.id.list_container);
		
		/**
		 * ViewFlipper
		 */
		vf = (CustomViewFlipper) findViewById(R.id.view_flipper);
		vfh = (CustomViewFlipper) findViewById(R.id.view_flipper_header);
		
		/**
		 * Button Listeners
		 */
		listViewButton = (ImageView) findViewById(R.id.list_button);
		listViewButton.setOnClickListener(this);
		
		mapViewButton = (ImageView) findViewById(R.id.map_button);
		mapViewButton.setOnClickListener(this);
		
		/**
		 * Custom Dialog
		 */
		alertLayout = getLayoutInflater().inflate(R.layout.toast_no_results, (ViewGroup) findViewById(R.id.toast_layout_root));
		
		/**
		 * Status Text View
		 */
		statusView = (TextView) findViewById(R.id.status_text);
		
		progressBar = (LinearLayout) findViewById(R.id.progress);
		loadingAnim = new LoadingAnimation(progressBar, guiHandler);
		
		/**
		 * Property Detail Popup
		 */
		propertyDetailPopup = (BubbleLayout) getLayoutInflater().inflate(R.layout.bubble_layout_detail, null);
		
		/**
		 * User Education
		 */
		educationLayout = getLayoutInflater().inflate(R.layout.srp_user_education, null);
		// First launch only: shows the education overlay, hides the status row until the overlay
		// is closed, and starts a location lookup. The flag is saved right away, so it shows once
		// even if the overlay is not dismissed.
		if(!UserPreferences.getInstance(getApplicationContext()).getSRPEducationScreenSeen()){
			generateUserEducation();
			UserPreferences.getInstance(getApplicationContext()).setSRPEducationScreenSeen(true);
			TableRow rv = (TableRow) findViewById(R.id.status_row);
        	rv.setVisibility(View.GONE);
			updateLocationOnMap();
		}
				
		/**
		 * Filter Search Value
		 */
		isFilterSearch = UserPreferences.getInstance(getApplicationContext()).getIsFilterSearch();
		DrarerioDebug.log("onCreate *** isFilterSearch = " + isFilterSearch, 0);
		
		/**
		 * Pagination
		 */
		pag = new Pagination(getApplicationContext(), mapView, (FrameLayout) findViewById(R.id.mainlayout), mapViewHandler);
		
		/**
		 * Process incoming intent
		 */
		processIntent(getIntent());
		
		/**
		 * Update status
		 */
		statusView.setText(indexType);
		
		/**
		 * Update version
		 */
		DrarerioActivityHelper.addVersionNumber(getApplicationContext(), findViewById(R.id.debug_row));
		
		/**
		 * Set custom dialog layout
		 */
		final LinearLayout customLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.custom_dialog_rating, null);
		// The rating prompt decides on its own whether to show.
		AppRater.appRaterCheck(this, customLayout, null);
   	}
	
	@Override
	protected void onStart(){
		super.onStart();
		DrarerioDebug.log("onStart", 0);
	}
	
	@Override
    protected void onPause(){
    	super.onPause();
    	DrarerioDebug.log("onPause", 0);
    	/**
    	 * Remove zoom checks from main thread queue
    	 */
    	zoomHandler.removeCallbacks(zoomChecker);
    }
	
	@Override
    protected void onResume(){
    	super.onResume();
    	DrarerioDebug.log("onResume", 0);
    	/**
    	 * Setup header icons
    	 */
    	setupHeaderIcons();
    	
		// Zoom and center saved before opening the detail screen are applied once; both are
		// cleared so later resumes keep whatever the user has done since.
		if(lastZoomLevel > 0){
			DrarerioDebug.log("onResume *** set zoom level to " + lastZoomLevel, 0);
			mapView.getController().setZoom(lastZoomLevel);
		}
		lastZoomLevel = 0;
		if(lastCenterGeoPoint != null){
			DrarerioDebug.log("onResume *** set center geopoint to " + lastCenterGeoPoint.toString(), 0);
			mapView.getController().setCenter(lastCenterGeoPoint);
		}
		lastCenterGeoPoint = null;
		if(searchResult != null && searchResult.getMetaModel() != null && searchResult.getMetaModel().getTotalResults() >= 0){
			updateEnableHeaderIcons(true);
		}
		
		// The intent action can force a view: ACTION_VIEW_LIST shows the list and ACTION_VIEW_MAP
		// the map; any other action keeps the current view.
		String action = getIntent().getAction();
		if(action != null && action.equals(ACTION_VIEW_LIST)){
			DrarerioDebug.log("onRestoreInstanceState *** isList", 0);
			showList();
		} else if(action != null && action.equals(ACTION_VIEW_MAP)){
			DrarerioDebug.log("onRestoreInstanceState *** isMap", 0);
			showMap();
		}
    }

	@Override	
	protected boolean isRouteDisplayed() {		
		return false;	
	}

	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		DrarerioDebug.log("onActivityResult *** resultCode = " + resultCode, 1);
		  switch (requestCode){
		      // Login and registration share one path: with RESULT_OK and extras, a
		      // USER_SEARCH_ADD of 1 saves the current search and a USER_SEARCH_REMOVE of 1
		      // deletes it, each followed by a confirmation dialog.
		      case LOGIN_REQUEST_CODE:
		      case REGISTER_REQUEST_CODE:
	    	  	  DrarerioDebug.log("onActivityResult *** LOGIN_REQUEST_CODE", 1);
				  final ImageView saveButton = (ImageView) findViewById(R.id.save_button);
			      if (resultCode == RESULT_OK && data.getExtras() != null){
			    	  DrarerioDebug.log("LOGIN_REQUEST_CODE *** RESULT_OK", 1);
			    	  if(data.getExtras().containsKey(DrarerioBundle.USER_SEARCH_ADD) && data.getExtras().getInt(DrarerioBundle.USER_SEARCH_ADD) == 1){
			    		  DrarerioDebug.log("onActivityResult *** LOGIN_REQUEST_CODE *** favorite add property", 1);
			    		  saveUnsaveSearch(true);
			    		  DrarerioActivityHelper.generateResultsDialog(getApplicationContext(), alertLayout, getResources().getString(R.string.my_drarerio_search_saved));
			    	  } else if(data.getExtras().containsKey(DrarerioBundle.USER_SEARCH_REMOVE) && data.getExtras().getInt(DrarerioBundle.USER_SEARCH_REMOVE) == 1){
			    		  DrarerioDebug.log("onActivityResult *** LOGIN_REQUEST_CODE *** favorite remove property", 1);
			    		  saveUnsaveSearch(false);
			    		  DrarerioActivityHelper.generateResultsDialog(getApplicationContext(), alertLayout, getResources().getString(R.string.my_drarerio_search_removed));
			    	  } else {
			    		  DrarerioDebug.log("LOGIN_REQUEST_CODE *** RESULT_OK *** Not Add or Remove", 1);
			    	  }
			    } 
			    break; 
		      default:
		    	  DrarerioDebug.log("onActivityResult *** DEFAULT", 1);
	    	  	  break;
		  }
	}

	@Override
	protected void onDestroy(){
		DrarerioDebug.log("onDestroy", 0);
		super.onDestroy();
		// Unbinds only if the service connected; mIsBoundToService is set in onServiceConnected.
		if(mIsBoundToService){
			unbindService(mConnection);
		}
		
		/**
		 * Tapjoy cleanup
		 */
		TapjoyConnect.getTapjoyConnectInstance(this.getApplicationContext()).finalize();
	}
	
	/**
	 * Returns the existing map view if there is one. Otherwise it builds a new one at zoom 13 and
	 * then moves it to the saved center and zoom, read as latitude, longitude and zoom in the
	 * order saveCurrentLocation writes them.
	 */
	private CustomMapView generateMapView(){
		CustomMapView mapView;
		if(this.mapView != null){
    		mapView = this.mapView;
    	} else {
			mapView = new CustomMapView(this, DrarerioCoreConst.getMapApiKey());
			mapView.setHandler(mapViewHandler);
			mapView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			mapView.getController().setZoom(13);
	    	mapView.setBuiltInZoomControls(true);
	    	mapView.setClickable(true);
	    	mapView.setZoomControls();
	    	
	    	/**
	    	 * Restore the last viewed map location and zoom level
	    	 */
	    	int[] segs = UserPreferences.getInstance(getApplicationContext()).getMapLastLocation();
			if(segs != null){
				this.currentLatitude = segs[0];
				this.currentLongitude = segs[1];
				
				mapView.getController().animateTo(new GeoPoint(this.currentLatitude, this.currentLongitude));
				mapView.getController().setZoom(segs[2]);
			}
    	}
    
		return mapView;
	}
	
	/**
	 * Locked because performSearchAsync raises the counter on the main thread while timer threads
	 * read it.
	 */
	private void incrementMapReloadCounter(){
    	synchronized(this.mapReloadCounterLock){
    		this.mapReloadRequestCounter++;
    	}
    }
    
    /**
     * Returns the current counter under the same lock.
     */
    private int getMapReloadCounter(){
    	int counter = 0;
    	
    	synchronized(this.mapReloadCounterLock){
    		counter = this.mapReloadRequestCounter;
    	}
    	
    	return counter;
    }

	/**
	 * Ignores stale replies by comparing the reply's stamp with the live counter. For example,
	 * after two quick pans the first request is stamped 4 and the second 5; when the reply stamped
	 * 4 arrives the counter is already 5, so nothing is drawn.
	 */
	private void updateGUI(final PropertySearchResultModel result){
		int counterFromIntent = result.getApiUUID();
		DrarerioDebug.log("updateGUI *** counterFromIntent, getMapReloadCounter() = " + counterFromIntent + ", " + getMapReloadCounter(), 0);
		if(counterFromIntent == getMapReloadCounter()){
    		searchResult = result;
    		myLocationViewButton.setEnabled(true);
			int totalResults = result.getMetaModel().getTotalResults();
			// A positive status code from the service counts as an error; the dialog shows and the
			// map and list are left as they were.
			if(result == null || result.getMetaModel().getStatusCode() > 0){
				DrarerioDebug.log("srp_search_error", 4);
	        	DrarerioActivityHelper.generateResultsDialog(getApplicationContext(), alertLayout, getResources().getString(R.string.srp_search_error));
	        	loadingAnim.dismissLoading();
	        	updateEnableHeaderIcons(true);
	        	return;
	        }
			// With no results the map is still centered on the searched place if the reply has
			// one, converting degrees to microdegrees: 37.5 becomes 37500000. Then markers are
			// cleared and the list is emptied.
			if(totalResults < 1){
	    		DrarerioDebug.log("Has Results = 0", 0);
	    		DrarerioActivityHelper.generateNoResultsDialog(getApplicationContext(), alertLayout);
	    		if(result.getMetaModel().getLatitude() != 0 && result.getMetaModel().getLongitude() != 0){
	    			int centerLat = (int) (result.getMetaModel().getLatitude() * 1e6); // center lat
					int centerLong = (int) (result.getMetaModel().getLongitude() * 1e6); // center long
					DrarerioDebug.log("No Results *** Center Map *** lat, long = " + centerLat + ", " + centerLong, 0);
					mapView.getController().setCenter(new GeoPoint(centerLat, centerLong));
	    		}
				resultsView  = (TextView) findViewById(R.id.results);
				resultsView.setText("0 results");
				setFilterMsg(result);
				MapUtils.clearMap(this.mapView);
				this.loadingAnim.dismissLoading();
				showResults(null);
				updateEnableHeaderIcons(true);
				return;
	    	}
			
			/**
			 * Render map or list
			 */
			if(result.getSearchListingModel() != null){
				DrarerioDebug.log("updateMap *** DRAW", 1);
				if(isMap){
					updateMap(result);
				} else {
					updateList(result);
				}
			} else {
				DrarerioDebug.log("updateList *** search results is null", 1);
			}
		} else {
			DrarerioDebug.log("DONT update GUI", 1);
		}
		// Reached by accepted and by ignored replies alike, so the spinner and icons recover even
		// when a reply is discarded.
		this.loadingAnim.dismissLoading();
		updateEnableHeaderIcons(true);
	}
	
	/**
	 * Update the position of the map if a search field is parsed out from it.
	 * @param result
	 */
	private void updateMapPosition(PropertySearchResultModel result){
		if(result.getMetaModel().getBoundLatitude() != 0 && result.getMetaModel().getBoundLongitude() != 0){
			Integer lat = (result.getMetaModel().getBoundLatitude() + 0);
			Integer lon = (result.getMetaModel().getBoundLongitude() + 0);
			int centerLat = (int) (result.getMetaModel().getLatitude() * 1e6); // center lat
			int centerLong = (int) (result.getMetaModel().getLongitude() * 1e6); // center long
			DrarerioDebug.log("Center lat , long: " + centerLat + ", " + centerLong, 2);
			if(lat > 0 && lon > 0){
				if(isFilterSearch || isSavedSearch){
					DrarerioDebug.log("Filter Search", 2);
					DrarerioDebug.log("zoomToSpan lat , long: " + lat + ", " + lon, 2);
					mapView.getController().setCenter(new GeoPoint(centerLat, centerLong));
					DrarerioDebug.log("zoomToSpan", 2);
					mapView.getController().zoomToSpan(lat, lon);
				} else {
					DrarerioDebug.log("Location Search", 2);
				}
			// Make sure we at least center the map
			} else {
				mapView.getController().setCenter(new GeoPoint(centerLat, centerLong));
				DrarerioDebug.log("not zooming", 2);
			}
		}
	}
	
	/**
	 * Update the field that states the results page the user is viewing
	 * @param result
	 */
	private void updateResultView(PropertySearchResultModel result){
		// Stays 0 when the page has no listings, so an empty page shows no total.
		int totalResults = 0;
		
		if(result.getSearchListingModel().length > 0){
			totalResults= result.getMetaModel().getTotalResults();
		}
		this.currentPage = result.getMetaModel().getCurrentPage();
		this.pag.setUpMapPagination(this.currentPage, totalResults);
		
		// Pages hold 25 listings. Page 3 with 60 results gives start 51 and end 75, clipped to 60,
		// which shows "51-60 of 60 results".
		int startResults = ((this.currentPage - 1) * 25 ) + 1;
		int endResults = this.currentPage * 25;
		
		/**
		 * The end result can not be greater than the total results
		 */
		DrarerioDebug.log("We have listings *** totalResults = " + totalResults, 1);
		// Caps the end at the total, both for a single short page and for the last page.
		if((totalResults < 25) || (totalResults < endResults)){
			endResults = totalResults;
		}
		
		if(resultsView == null){
			resultsView = (TextView) findViewById(R.id.results);
		}
		resultsView.setText(startResults + "-" + endResults + " of " + totalResults + " results");
	}
	
	/**
	 * Map
	 */
	private void updateMap(PropertySearchResultModel result){
    	// Clears old markers first, then repositions, so markers are drawn against the final
    	// viewport.
    	MapUtils.clearMap(this.mapView);
    	updateMapPosition(result);
		
		/**
		 * Remove the detail popup if its listing is no longer in the results
		 */
		boolean getOnMap = false;
		// Keeps the detail bubble only if its tag, the listing id set in
		// displayPropertyDetailBubble, matches a listing in the new results; otherwise it is
		// removed from the map.
		for(SearchListingModel item : result.getSearchListingModel()){
			if(propertyDetailPopup.getTag() != null && propertyDetailPopup.getTag().equals(item.getId())){
				getOnMap = true;
			}
		}
		if(getOnMap == false){
			mapView.removeView(propertyDetailPopup);
		}
		// A new overlay per draw, picked by indexType; overlayHandler receives its marker taps.
		overlay = DrarerioOverlayFactory.getDrarerioOverlay(indexType, getApplicationContext(), overlayHandler, mapView);
		/**
		 * Draw items
		 */
		if(propertyDetailPopup != null && propertyDetailPopup.getTag() != null){
			overlay.drawMe(this.mapView, result, propertyDetailPopup.getTag());
		} else {
			overlay.drawMe(this.mapView, result, null);
		}
		
		/**
		 * Draw user location if within the view of the map
		 */
		Location lastLocationTest = GeoManager.getInstance(getApplicationContext()).getLastKnownLocation();
		// Draws the user's position only if it lies inside the visible map area.
		if(lastLocationTest != null){
			GeoPoint lastGeoPoint = new GeoPoint(((int) (lastLocationTest.getLatitude() * 1e6)), ((int) (lastLocationTest.getLongitude() * 1e6)));
			if(MapUtils.isCurrentLocationVisible(lastGeoPoint, mapView)){
				overlay.overlayCurrentLocation(GeoManager.getInstance(getApplicationContext()).getLastKnownLocation(), lastGeoPoint, mapView);
			}
		}
		
		// postInvalidate queues a redraw of the map with the new overlays.
		this.mapView.postInvalidate();
		setFilterMsg(result);
		updateResultView(result);
    }
	
	/**
	 * Search result list
	 */
	private void updateList(PropertySearchResultModel result){
		// Ignores a null result, which showList can pass before any search has finished.
		DrarerioDebug.log("updateList", 1);
		if(result != null && result.getSearchListingModel() != null){
			updateResultView(result);
			showResults(result);
			// The status text doubles as the search's name in history; the history entry's URI,
			// hash, city and state come from the searchResult field, which updateGUI set just
			// before.
			String filterMsg = setFilterMsg(result);
			// save search to cache
			DrarerioDebug.log("saving recent search name = " + filterMsg, 1);
	    	String uri = this.searchResult.getMetaModel().getDrarerioUri();
	    	String hash = this.searchResult.getMetaModel().getSearchDrarerioSha();
	    	String city = this.searchResult.getMetaModel().getCity();
	    	String state = this.searchResult.getMetaModel().getState();
	    	SearchHistoryManager.onSearched(getApplicationContext(), uri, hash, city, state, filterMsg);
		}
	}
	
	/**
	 * A null result gives an empty array, so the list is emptied rather than left showing old
	 * rows.
	 */
	private void showResults(final PropertySearchResultModel result){
		SearchListingModel[] items;
		if(result == null){
			DrarerioDebug.log("no results to show", 1);
			items = new SearchListingModel[0];
		} else {
			items = result.getSearchListingModel();
		}
		DrarerioDebug.log("showResults", 1);
		adapter = new ListingResultsAdapter(getApplicationContext(), R.layout.list_item, items, mapViewHandler);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OnItemClickListener() {
			// The click reads the listing at the tapped position from the result captured when the
			// adapter was built, and saves zoom and center for onResume to restore on return.
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				/**
				 * Set last zoom level and center map when returning from PDP
				 */
				lastZoomLevel = mapView.getZoomLevel();
				DrarerioDebug.log("showResults *** set last zoom level to " + lastZoomLevel, 1);
				lastCenterGeoPoint = mapView.getMapCenter();
				DrarerioDebug.log("showResults *** set last center geo point to " + lastCenterGeoPoint.toString(), 1);
				Intent pdpIntent = new Intent(getApplicationContext(), DetailActivity.class);
				if(intentBundle == null){
					intentBundle = new Bundle();
				}
				intentBundle.putString(DrarerioBundle.INDEX_TYPE, result.getSearchListingModel()[position].getPropertyStatus());
	    		intentBundle.putLong(DrarerioBundle.PROPERTY_ID, result.getSearchListingModel()[position].getId());
	    		intentBundle.putString(DrarerioBundle.CITY, result.getSearchListingModel()[position].getCity());
	    		intentBundle.putString(DrarerioBundle.STATE, result.getSearchListingModel()[position].getState());
				pdpIntent.putExtras(intentBundle);
		  		
				startActivity(pdpIntent);
	    	}
        });
        this.loadingAnim.dismissLoading();
	}
	
	/**
	 * Saves the view type so onRestoreInstanceState can restore it, redraws the list from the
	 * current result and flips both flippers to the list.
	 */
	private void showList(){
		isList = true;
		isMap = false;
		UserPreferences.getInstance(getApplicationContext()).setSearchViewType(isMap);
		updateList(searchResult);
		vf.setDisplayedChild(1);
		vfh.setDisplayedChild(1);
		doOmnitureClick(searchResult, getResources().getString(R.string.omniture_module_topbar) + "|" + getResources().getString(R.string.omniture_element_list));
	}
	
	/**
	 * Redraws the map only when a complete result exists; otherwise it only switches views.
	 */
	public void showMap(){
		isList = false;
		isMap = true;
		UserPreferences.getInstance(getApplicationContext()).setSearchViewType(isMap);
		if(searchResult != null && searchResult.getMetaModel() != null && searchResult.getSearchListingModel() != null){
			updateMap(searchResult);
		}
		vf.setDisplayedChild(0);
		vfh.setDisplayedChild(0);
		doOmnitureClick(searchResult, getResources().getString(R.string.omniture_module_topbar) + "|" + getResources().getString(R.string.omniture_element_map));
	}
	
	@Override
	public void onClick(View v){
		if(v == listViewButton){
			showList();
		} else if(v == mapViewButton){
			showMap();
		}
	}
	
	/**
	 * Disabled while a search runs so the user can't start another search, sort or menu action on
	 * stale state.
	 */
	private void updateEnableHeaderIcons(boolean update){
		logoButton.setEnabled(update);
    	searchViewButton.setEnabled(update);
    	menuViewButton.setEnabled(update);
    	myLocationViewButton.setEnabled(update);
    	sortViewButton.setEnabled(update);
	}
	
	/**
	 * Gives each header icon a fresh listener, and starts each one disabled until a result
	 * arrives.
	 */
	private void setupHeaderIcons(){
    	final Context currentContext = getApplicationContext();
    	final Application currentApplication = getApplication();
		final DrarerioActivity activity = this;
		
		/**
		 * Logo
		 */
		logoButton = (ImageView) findViewById(R.id.header_logo);
		logoButton.setEnabled(false);
		logoButton.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				// The logo only acts as a way back from the list to the map.
				if(isList){
					showMap();
				}
			}
		});
		
		/**
		 * Filter Search
		 */
		searchViewButton = (ImageView) findViewById(R.id.search_button);
		searchViewButton.setEnabled(false);
		searchViewButton.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				doOmnitureClick(searchResult, getResources().getString(R.string.omniture_module_topbar) + "|" + getResources().getString(R.string.omniture_element_refine));
				Intent filterIntent = new Intent(getApplicationContext(), FilterActivity.class);
				if(intentBundle == null){
					intentBundle = new Bundle();
				}
				// Hands the map center to the filter screen in degrees: 37500000 microdegrees
				// becomes 37.5.
				intentBundle.putDouble(DrarerioBundle.LATITUDE, (double) mapView.getMapCenter().getLatitudeE6() / 1E6);
				intentBundle.putDouble(DrarerioBundle.LONGITUDE, (double) mapView.getMapCenter().getLongitudeE6() / 1E6);
				
				filterIntent.putExtras(intentBundle);
				
				startActivity(filterIntent);
			}
		});
		
		/**
		 * Action Menus
		 */
		UserPreferences.getInstance(getApplicationContext()).removeActionMenuSelected("Layers");
		UserPreferences.getInstance(getApplicationContext()).removeActionMenuSelected("Price Reduced");
		UserPreferences.getInstance(getApplicationContext()).removeActionMenuSelected("Open Houses");
		menuViewButton = (ImageView) findViewById(R.id.menu_button);
		menuViewButton.setEnabled(false);
		menuViewButton.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				((ImageView)v).setSelected(!((ImageView)v).isSelected());
				if(intentBundle == null){
					intentBundle = new Bundle();
				}
				intentBundle.putString(DrarerioBundle.INDEX_TYPE, indexType);
				
				if(isList){
					ListActionMenu lam = new ListActionMenu(activity, currentContext);
					lam.setHandler(mapViewHandler);
					lam.setSearchResults(searchResult);
					lam.setMainView(mainView);
					lam.isMap = false;
					lam.app = currentApplication;
					lam.generateSearchActions(v);
				} else {
					MapActionMenu mam = new MapActionMenu(activity, currentContext, mapView, (ImageView) v);
					mam.setHandler(mapViewHandler);
					mam.setSearchResults(searchResult);
					mam.setMainView(mapLayout);
					mam.isMap = true;
					mam.app = currentApplication;
					mam.generateSearchActions(v);
				}
			}
		});
		
		/**
		 * Current Location
		 */
		myLocationViewButton = (ImageView) findViewById(R.id.my_location_button);
		myLocationViewButton.setEnabled(false);
		myLocationViewButton.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				// A current-location search drops any filter search, both in memory and in
				// preferences, so the reload this triggers uses the map area.
				UserPreferences.getInstance(getApplicationContext()).setIsFilterSearch(false);
				isFilterSearch = false;
				doOmnitureClick(searchResult, getResources().getString(R.string.omniture_module_topbar) + "|" + getResources().getString(R.string.omniture_element_current_location));
				GeoManager geoManager = GeoManager.getInstance(getApplicationContext());
				if(geoManager.isLocationProviderAvailable()){
					loadingAnim.showLoading();
					updateEnableHeaderIcons(false);
					statusView.setText(indexType);
					mapView.getController().setZoom(15);
					/**
					 * Switch the map to current location mode
					 */
					UserPreferences.getInstance(getApplicationContext()).setMapMode(3);
					
					DrarerioDebug.log("myLocationViewButton *** myLocationOverlay is disabled", 1);
					updateLocationOnMap();
				} else {
					final String noLocFound = getText(R.string.err_no_location_found).toString();
					DrarerioActivityHelper.generateResultsDialog(getApplicationContext(), alertLayout, noLocFound);
				}
			}
		});
		
		/**
		 * Sort
		 */
		sortViewButton = (ImageView) findViewById(R.id.sort_button);
		sortViewButton.setEnabled(false);
		if(sortViewButton != null){
			sortViewButton.setOnClickListener(new OnClickListener(){
				public void onClick(View v){
					doOmnitureClick(searchResult, getResources().getString(R.string.omniture_module_topbar) + "|" + getResources().getString(R.string.omniture_element_sort));
					sortDialog = generateSortDialog();
				}
			});
		}
	}
	
	/**
	 * Adds the education overlay above the map. Its close button removes it and shows the status
	 * row hidden in onCreate; links in the feedback text are made clickable.
	 */
	private void generateUserEducation(){
		final FrameLayout mapFrameLayout = (FrameLayout) findViewById(R.id.frame_layout);
		mapFrameLayout.addView(educationLayout);
		LinearLayout educationView = (LinearLayout) mapFrameLayout.findViewById(R.id.education_view);
		educationView.setVisibility(View.VISIBLE);
		Button closeBtn = (Button) educationView.findViewById(R.id.close_btn);
		closeBtn.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				LinearLayout educationView = (LinearLayout) findViewById(R.id.education_view);
				if(educationView != null){
					educationView.setVisibility(View.GONE);
					mapFrameLayout.removeView(educationLayout);
				}
				TableRow rv = (TableRow) findViewById(R.id.status_row);
	        	rv.setVisibility(View.VISIBLE);
			}
		});
		TextView feedback = (TextView) educationView.findViewById(R.id.user_education_feedback);
		Linkify.addLinks(feedback, Linkify.ALL);
	}
	
	/**
	 * Builds the status line and returns it for use as a search name. With request city Austin,
	 * state TX, no free text, no filter message and index type For Rent, it gives "Austin, TX, For
	 * Rent".
	 */
	private String setFilterMsg(PropertySearchResultModel result){
		String msg = "";
		
		boolean isCurrentLocation = false;
		int mapMode = UserPreferences.getInstance(getApplicationContext()).getMapMode();
		// Mode 3 is set by the my-location button and by reloads queued with 1; it gives "Current
		// Location, " plus the reply's city and state when both are present.
		if(mapMode == 3){
			isCurrentLocation = true;
		}
		if(isCurrentLocation){
			DrarerioDebug.log("isCurrentLocation", 1);
			msg += "Current Location, ";
    		if(result.getMetaModel().getCity() != null && result.getMetaModel().getState() != null){
    			msg += result.getMetaModel().getCity() + ", " + result.getMetaModel().getState();
    		}
		// Check to see if free text is set or keyword search was done.
		} else if((result.getMetaModel().getFreeText() != null) && (!"".equals(result.getMetaModel().getFreeText()) && (result.getMetaModel().getCity() != null && result.getMetaModel().getState() != null))){
			DrarerioDebug.log("Free Text + City + State", 1);
			msg += result.getMetaModel().getCity() + ", " + result.getMetaModel().getState();
		// Check if map view was panned or zoomed
		} else if((result.getMetaModel().getFreeText() != null && (result.getMetaModel().getFreeText() == null || !"".equals(result.getMetaModel().getFreeText()))) || result.getMetaModel().getRequestCity() == null || result.getMetaModel().getRequestState() == null){
			if((result.getMetaModel().getFreeText() != null && (result.getMetaModel().getFreeText() == null || !"".equals(result.getMetaModel().getFreeText()))) || result.getMetaModel().getRequestZip() == null){
    			if((result.getMetaModel().getFreeText() == null) && (result.getMetaModel().getCity() != null && result.getMetaModel().getState() != null)){
    				DrarerioDebug.log("City + State", 1);
    				msg += "Viewable Map Area, " + result.getMetaModel().getCity() + ", " + result.getMetaModel().getState();
    			} else {
    				DrarerioDebug.log("Viewable Map Area", 1);
    				msg += "Viewable Map Area";
    			}
			} else {
				DrarerioDebug.log("Request ZipCode", 1);
				msg += result.getMetaModel().getRequestZip();
			}
		// Regular city, state search
		} else {
    		DrarerioDebug.log("Request City + State", 1);
    		msg += result.getMetaModel().getRequestCity() + ", " + result.getMetaModel().getRequestState();
		}
		// The filter description wins over indexType; a comma is added only when something
		// precedes it.
		if(!"".equals(paramFilterMsg)){
    		if(!"".equals(msg)){
    			msg += ", " + paramFilterMsg;
    		} else {
    			msg += paramFilterMsg;
    		}
		} else {
			if(!"".equals(msg)){
        		msg += ", " + indexType;
        	} else {
    			msg += indexType;
    		}
		}
		// The status view shows the same text the method returns, so calling it for a search name
		// also refreshes the status line.
		statusView.setText(msg);
		return msg;
	}
	
	/**
	 * Opens the detail bubble for the marker at index. The matching listing is the one whose id,
	 * as text, equals that overlay item's title. An index outside the overlay list is swallowed by
	 * the catch, so currentListing stays null and nothing is shown.
	 */
	private void displayPropertyDetailBubble(int index){
		// Cancels any pending one-shot task on the shared timer before opening the bubble.
		if(timer != null){
			timer.cancel();
		}
		this.loadingAnim.dismissLoading();
		SearchListingModel currentListing = null;
		int ctr = 0;
		if(this.searchResult.getSearchListingModel() != null){
			for(SearchListingModel tl : this.searchResult.getSearchListingModel()){
				try {
					if((new StringBuilder(String.valueOf(tl.getId())).toString()).equals(overlay.getOverlays().get(index).getTitle())){
						currentListing = tl;
					}
					ctr++;
				} catch (IndexOutOfBoundsException e){
					// Do Nothing
				}
			}
		}
		
		if(currentListing != null){
			DrarerioDebug.log("displayPropertyDetailBubble *** propertyDetailPopup.getId() = " + propertyDetailPopup.getTag(), 1);
			DrarerioDebug.log("displayPropertyDetailBubble *** currentListing.getId() = " + currentListing.getId(), 1);
			// The bubble is re-added and refilled only if it is hidden, has no tag, or belongs to
			// another listing; tapping the same marker again only invalidates the map.
			if(!propertyDetailPopup.isShown() || propertyDetailPopup.getTag() == null || !propertyDetailPopup.getTag().equals(currentListing.getId())){
				mapView.removeView(propertyDetailPopup);
				mapView.addView(propertyDetailPopup, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				propertyDetailPopup.setVisibility(View.VISIBLE);
				Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.expand_scale);
				propertyDetailPopup.startAnimation(animation);
				propertyDetailPopup.setTag(currentListing.getId());
				// The listener reads the current* fields at click time; they are set just below,
				// before any click can happen.
				propertyDetailPopup.setOnClickListener(new View.OnClickListener(){
					public void onClick(View v){
						/**
						 * Set last zoom level and center map when returning from PDP
						 */
						lastZoomLevel = mapView.getZoomLevel();
						DrarerioDebug.log("displayPropertyDetailBubble *** onClick *** set last zoom level to " + lastZoomLevel, 1);
						lastCenterGeoPoint = mapView.getMapCenter();
						DrarerioDebug.log("showResults *** set last center geo point to " + lastCenterGeoPoint.toString(), 1);
						Intent pdpIntent = new Intent(getApplicationContext(), DetailActivity.class);
						if(intentBundle == null){
							intentBundle = new Bundle();
						}
						intentBundle.putLong(DrarerioBundle.PROPERTY_ID, currentPropertyId);
						intentBundle.putString(DrarerioBundle.INDEX_TYPE, currentPropertyStatus);
						intentBundle.putString(DrarerioBundle.CITY, currentCity);
						intentBundle.putString(DrarerioBundle.STATE, currentState);
						pdpIntent.putExtras(intentBundle);
						
						startActivity(pdpIntent);
					}
			    });
				
			    /**
			     * Insert data
			     */
				currentPropertyId = currentListing.getId();
				currentPropertyStatus = currentListing.getPropertyStatus();
				currentCity = currentListing.getCity();
				currentState = currentListing.getState();
		    	GenericViewFiller gvf = new GenericViewFiller(currentListing);
		    	DrarerioDebug.log("GenericViewFiller setting mapViewHandler = " + mapViewHandler, 1);
		    	gvf.setParentHandler(mapViewHandler);
		    	gvf.fillPriceView(propertyDetailPopup, R.id.list_price);
				gvf.fillAddressView(propertyDetailPopup, R.id.list_address);
				gvf.fillPictureCountView(propertyDetailPopup, R.id.list_num_photos);
				gvf.fillPriceReductionView(propertyDetailPopup, R.id.list_arrow, R.id.list_decrease, R.id.list_date);
				gvf.fillBedsBathsSqftView(propertyDetailPopup, R.id.list_bed_bath_sqft);
				gvf.fillPropertyTypeView(propertyDetailPopup, R.id.list_property_type);
				gvf.fillSoldOnView(propertyDetailPopup, R.id.sold_on_date, R.id.sold_on_label);
				gvf.fillOpenHouseView(propertyDetailPopup, getApplicationContext(), true);

				ImageView iv = (ImageView) propertyDetailPopup.findViewById(R.id.list_thumbnail);
				iv.setAdjustViewBounds(true);
				iv.setMaxHeight(100);
				iv.setMaxWidth(100);
				// With no thumbnail the image is cleared and a placeholder background is used, so
				// a reused bubble doesn't keep the previous listing's photo.
				if(currentListing.getThumbnail() != null){
					imageDownloader.download(currentListing.getThumbnail(), iv);
			  	} else {
			  		iv.setImageBitmap(null);
			  		iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.no_photo_icon_sm));
			  	}
			}
			mapView.invalidate();
		}
	}
	
	/**
	 * With a known location the map animates there and then queues a reload with 0, which sets map
	 * mode 1. With no location and no last fix, a location lookup starts. If a last fix exists,
	 * nothing happens here, and processIntent's final branch still schedules a reload.
	 */
	private void processEmptyIntent(){
		DrarerioDebug.log("processEmptyIntent", 0);
		/**
		 * If the last location is known
		 */
		if(currentLatitude != LOC_UNKNOWN && currentLongitude != LOC_UNKNOWN){
			DrarerioDebug.log("processEmptyIntent *** have current location", 0);
			mapView.getController().animateTo(new GeoPoint(currentLatitude, currentLongitude), new Runnable(){
    			public void run(){
    				DrarerioDebug.log("processEmptyIntent *** queueReload", 1);
					queueReload(0);
    			}
    		});
		// Otherwise look up the location if none is known
		} else {
			DrarerioDebug.log("processEmptyIntent *** no current location", 0);
			Location currLocation = GeoManager.getInstance(getApplicationContext()).getLastKnownLocation();
			if(currLocation == null){
				DrarerioDebug.log("IntentBundle is Null *** Current location is Null", 1);
				updateLocationOnMap();
			}
		}
	}
	
	/**
	 * Fallback when no location can be had: moves to a fixed point at zoom 15 and then queues a
	 * reload with 0.
	 */
	private void animateToDrarerioSfOffice(){
		mapView.getController().setZoom(15);
	    mapView.getController().animateTo(new GeoPoint(37787221, -122400009), new Runnable(){
	    	public void run(){
	    		queueReload(0);
	    	}
    	});
	}
	
	/**
	 * Converts the last fix to microdegrees (37.5 becomes 37500000), zooms to 15 and, after the
	 * animation, queues a reload with 1 so the search counts as current location. It returns false
	 * and does nothing when there is no fix.
	 */
	private boolean animateToCurrentLocation(){
		boolean isAnimated = false;
		
		// Final check just to make sure
		Location currLocation = GeoManager.getInstance(getApplicationContext()).getLastKnownLocation();
		if(currLocation != null){
			DrarerioDebug.log("animateToCurrentLocation *** found current location", 0);
  		    this.currentLatitude = (int) (currLocation.getLatitude() * 1E6);
  		    this.currentLongitude = (int) (currLocation.getLongitude() * 1E6);
    		mapView.getController().setZoom(15);
			mapView.getController().animateTo(new GeoPoint(this.currentLatitude, this.currentLongitude), new Runnable(){
    			public void run(){
    				DrarerioDebug.log("onStart *** intentBundle exists *** reload map", 0);
    				queueReload(1);
    			}
    		});
			isAnimated = true;
		}
		return isAnimated;
	}
	
	/**
	 * Updates Location on Map
	 */
	private void updateLocationOnMap(){
		// Starts a spinner with a 15-second limit; on timeout an error dialog is posted to the
		// main thread. With no provider and no last fix the map goes to the fallback point.
		// Otherwise a single update is requested, and a last fix, if any, is used right away, so a
		// later fresh fix can animate and reload a second time.
		locationChecked = true;
		
		final String noLocFound = getText(R.string.err_no_location_found).toString();
		loadingAnim.showLoading(15*1000L, new ILoadingAnimationTimeout(){
			public void onLoadingTimeout(){
				Runnable showError = new Runnable(){
		            public void run() {
		            	DrarerioActivityHelper.generateResultsDialog(getApplicationContext(), alertLayout, noLocFound);
		            }
		        };
		        guiHandler.post(showError);
		        loadingAnim.dismissLoading();
			}
		});
		
		GeoManager geoManager = GeoManager.getInstance(getApplicationContext());
		if(!geoManager.isLocationProviderAvailable() && geoManager.getLastKnownLocation() == null){
			this.animateToDrarerioSfOffice();
		} else {
			geoManager.requestSingleLocationUpdate(this);
			if(geoManager.getLastKnownLocation() != null){
				this.animateToCurrentLocation();
			}
		}
	}
	
	@Override
	public void onLocationChanged(Location location) {
		DrarerioDebug.log("onLocationChanged gotLocation", 1);
		this.loadingAnim.dismissLoading();
		
		this.animateToCurrentLocation();
	}
	
	/**
	 * Sends reload message 101; an argument of 1 marks a current-location search (map mode 3), and
	 * any other value marks a map search (mode 1).
	 */
	private void queueReload(int currentLocationSearch){
    	if(mapViewHandler != null){
    		DrarerioDebug.log("queueReload", 1);
    		Message msg = new Message();
    		msg.what = 101;
    		msg.arg1 = currentLocationSearch;
    		mapViewHandler.sendMessage(msg);
    	}
    }
	
	/**
	 * Dispatches every search trigger on the main thread. Zoom (100), double tap (102) and reload
	 * (101) go through zoomChecker. Paging (105), filter (103) and sort (108) start a search at
	 * once. Codes 111 to 115 handle saved searches and open-house replies.
	 */
	private final Handler mapViewHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg){
			DrarerioDebug.log("mapViewHandler *** handler received message  " + msg.what, 1);
			switch(msg.what){
				case 100: // zoom
					DrarerioDebug.log("handleMessage *** ACTION_ZOOM", 1);
			    	// Resets the other search flags and marks this as a zoom-control search before
			    	// running the viewport check.
			    	setIsZoomControl();
					
			    	UserPreferences.getInstance(getApplicationContext()).setMapMode(1);
	    			latestMessage = msg;
	    			currentPage = 1;
	    			zoomChecker.run();
					break;
				case 102: // double tap
					DrarerioDebug.log("handleMessage *** ACTION_DOUBLE_TAP", 1);
					setIsDoubleTap();
						
					UserPreferences.getInstance(getApplicationContext()).setMapMode(1);
					latestMessage = msg;
					currentPage = 1;
					// The double tap itself zooms in one level before the viewport check.
					mapView.getController().zoomIn();
	    			zoomChecker.run();
					break;
				case 101: // reload
					DrarerioDebug.log("handleMessage *** ACTION_RELOAD", 1);
					// The persisted filter flag survives a reload: setIsPanning clears the other
					// flags but writes this value back.
					isFilterSearch = UserPreferences.getInstance(getApplicationContext()).getIsFilterSearch();
					DrarerioDebug.log("isFilterSearch = " + isFilterSearch, 0);
					setIsPanning(isFilterSearch);
					
	    			latestMessage = msg;
					if(msg.arg1 == 1){
		    			UserPreferences.getInstance(getApplicationContext()).setMapMode(3);
					} else {
						UserPreferences.getInstance(getApplicationContext()).setMapMode(1);
					}
	    			currentPage = 1;
	    			zoomChecker.run();
					break;
				case 105: // pagination
					DrarerioDebug.log("handleMessage *** ACTION_FILTER PAGINATION", 1);
					// Paging doesn't reset the other flags, and it reuses the last parameters with
					// only the page changed; arg1 of 2 goes back one page, any other value forward
					// one.
					setIsPagination();
					
					latestMessage = msg;
		    		if(msg.arg1 == 2){
		    			currentPage = currentPage - 1;
		    		} else {
		    			currentPage = currentPage + 1;
		    		}
		    		performSearchAsync(false, lastSearchParam);
					break;
				case 103: // filter
					DrarerioDebug.log("handleMessage *** ACTION_FILTER", 1);
					setIsFilterSearch();
					
					latestMessage = msg;
					// Only keys present in the message change sort, open house or price reduction;
					// absent keys leave the values from earlier filters.
					if(msg.getData().containsKey(DrarerioBundle.SORT)){
		    			currentSort = msg.getData().getInt(DrarerioBundle.SORT);
		    		}
		    		if(msg.getData().containsKey(DrarerioBundle.OPEN_HOUSE)){
		    			currentOpenHouse = msg.getData().getInt(DrarerioBundle.OPEN_HOUSE);
		    		}
                    if(msg.getData().containsKey(DrarerioBundle.PRICE_REDUCTION)){
                        currentPriceReduction = msg.getData().getInt(DrarerioBundle.PRICE_REDUCTION);
                    }
					currentPage = 1;
					// Null parameters make buildApiSearchParams read the stored filters again.
					performSearchAsync(true, null);
					break;
				case 108: // sort
					DrarerioDebug.log("handleMessage *** ACTION_SORT", 1);
					setIsFilterSearch();
					
					latestMessage = msg;
					// A sort reuses the last parameters, so the page and place stay the same and
					// only the sort changes.
					if(msg.getData().containsKey(DrarerioBundle.SORT)){
		    			currentSort = msg.getData().getInt(DrarerioBundle.SORT);
		    		}
					performSearchAsync(true, lastSearchParam);
					break;
	    		case 111: // save search
	    			DrarerioDebug.log("handleMessage *** ACTION_SEARCH_ADD", 1);
	    			saveUnsaveSearch(true);
	    			break;
	    		case 112: // remove saved search
	    			DrarerioDebug.log("handleMessage *** ACTION_SEARCH_REMOVE", 1);
	    			saveUnsaveSearch(false);
	    			break;
	    		case 113: // open house saved
				    DrarerioActivityHelper.generateResultsDialog(getApplicationContext(), alertLayout, getResources().getString(R.string.open_house_success));
	    			break;
	    		case 114: // open house already saved
				    DrarerioActivityHelper.generateResultsDialog(getApplicationContext(), alertLayout, getResources().getString(R.string.open_house_exists));
					break;
	    		case 115: // open house not saved
				    DrarerioActivityHelper.generateResultsDialog(getApplicationContext(), alertLayout, getResources().getString(R.string.open_house_failure));
	    			break;
				default:
					DrarerioDebug.log("handleMessage *** Unable to find what", 3);
					break;
			}
		}
	};
	
	/**
	 * Debounces gestures: a search starts only once two samples zoomCheckingDelay apart show the
	 * same viewport. For example, a pinch sampled at 0 ms and 200 ms differs, the 400 ms sample
	 * matches, and the search runs then. The first sample after a search always reschedules,
	 * because lastLatLong was reset to null.
	 */
	public Runnable zoomChecker = new Runnable(){
		@Override
	    public void run(){
			DrarerioDebug.log("zoomChecker *** running", 0);
			// Don't run searches if the zoom level is less then 10
    		if(mapView.getZoomLevel() < 10){
    			DrarerioActivityHelper.generateResultsDialog(getApplicationContext(), alertLayout, getResources().getString(R.string.srp_zoomed_out));
    			loadingAnim.dismissLoading();
    			updateEnableHeaderIcons(true);
    			zoomHandler.removeCallbacks(zoomChecker);
    		} else {
    			LatLong currentLatLong = new LatLong().buildLatLongFromScreenPixel(mapView);
    			String latRange = currentLatLong.getLatRange();
    			String lonRange = currentLatLong.getLongRange();
    			if(lastLatLong == null || !latRange.equals(lastLatLong.getLatRange()) || !lonRange.equals(lastLatLong.getLongRange())){
    				DrarerioDebug.log("zoomChecker *** reset", 0);
    				// Removes any queued check first so only one delayed check is pending at a
    				// time.
    				zoomHandler.removeCallbacks(zoomChecker);
        			zoomHandler.postDelayed(zoomChecker, zoomCheckingDelay);
    				lastLatLong = currentLatLong;
    			} else {
    				DrarerioDebug.log("zoomChecker *** callSearchApi", 0);
    				DrarerioDebug.log("isFilterSearch = " + isFilterSearch, 0);
    				performSearchAsync(isFilterSearch, null);
    				lastLatLong = null;
    				zoomHandler.removeCallbacks(zoomChecker);
    			}
    		}
	    }
	};
	
	/**
	 * Receives marker taps from the overlay; the tapped marker's index arrives under the
	 * "marker_tabbed" key.
	 */
	private final Handler overlayHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg){
			DrarerioDebug.log("overlayHandler *** handler received message  " + msg.what, 1);
			
			int val = msg.getData().getInt("marker_tabbed");
			DrarerioDebug.log("overlayHandler *** handler val  " + val, 1);
			displayPropertyDetailBubble(val);
		}
	};
	
	/**
	 * Clears every search-type flag except isSavedSearch, and stores the cleared filter flag in
	 * preferences too, so a later reload doesn't treat the search as a filter search.
	 */
	private void resetSearchTypes(){
		isDoubleTap = false;
		isZoomControl = false;
		isPanning = false;
		isPagination = false;
		isFilterSearch = false;
		UserPreferences.getInstance(getApplicationContext()).setIsFilterSearch(isFilterSearch);
		DrarerioDebug.log("resetSearchTypes *** isFilterSearch = " + isFilterSearch, 1);
	}
	
	private void setIsDoubleTap(){
		resetSearchTypes();
		isDoubleTap = true;
	}
	
	private void setIsZoomControl(){
		resetSearchTypes();
		isZoomControl = true;
	}
	
	/**
	 * The passed filter flag survives the reset because it is written back to both preferences and
	 * the field.
	 */
	private void setIsPanning(boolean isFilter){
		resetSearchTypes();
		isPanning = true;
		DrarerioDebug.log("setIsPanning *** isFilterSearch = " + isFilter, 0);
		UserPreferences.getInstance(getApplicationContext()).setIsFilterSearch(isFilter);
		isFilterSearch = isFilter;
	}
	
	/**
	 * Unlike the other setters this one doesn't reset, so earlier flags stay set while paging.
	 */
	private void setIsPagination(){
		isPagination = true;
	}
	
	private void setIsFilterSearch(){
		resetSearchTypes();
		isFilterSearch = true;
		UserPreferences.getInstance(getApplicationContext()).setIsFilterSearch(isFilterSearch);
		DrarerioDebug.log("setIsFilterSearch *** isFilterSearch = " + isFilterSearch, 1);
	}
	
    /**
     * Builds and shows the single-choice sort dialog, using rental labels when indexType is "For
     * Rent". A choice posts sort message 108 from a zero-delay timer, and the handler delivers it
     * on the main thread.
     */
    public Dialog generateSortDialog(){
    	final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialog_single_choice);
		dialog.setCancelable(true);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back dismisses the dialog and clears sortDialog; returning false lets the key
				// event continue.
				if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
					dialog.dismiss();
					sortDialog = null;
				}
				return false;
			}
	    });
		TextView dialogResult = (TextView) dialog.findViewById(R.id.custom_title);
		dialogResult.setText(R.string.sort_prompt);
		
		ListView list = (ListView) dialog.findViewById(R.id.custom_results);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setItemsCanFocus(false);
		if(indexType.equals("For Rent")){
			String[] sortRentalLabels = getResources().getStringArray(R.array.sort_values_rental);
			list.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.custom_dialog_single_list_item, sortRentalLabels));
		} else {
			String[] sortLabels = getResources().getStringArray(R.array.sort_values);
			list.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.custom_dialog_single_list_item, sortLabels));
		}
		// The saved choice is checked; zero or a negative value checks the first item.
		if(currentSort > 0){
			list.setItemChecked(currentSort, true);
		} else {
			list.setItemChecked(0, true);
		}
		list.setOnItemClickListener(new OnItemClickListener(){			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(mapViewHandler != null){
					final int clickPos = position;
					if(timer != null){
						timer.cancel();
					}
					timer = new Timer();
					timer.schedule(new TimerTask(){
						@Override
						public void run(){
							DrarerioDebug.log("sorting scheduled", 1);
							Message msg = new Message();
							msg.what = 108;
							Bundle data = new Bundle();
							data.putInt(DrarerioBundle.SORT, clickPos);
							msg.setData(data);
							mapViewHandler.sendMessage(msg);
						}
					}, 0);
				}
				
				if(sortDialog != null){
					sortDialog = null;
				}
				dialog.cancel();
			}
		});
		
		ImageView sortIcon = (ImageView) dialog.findViewById(R.id.custom_title_image);
		sortIcon.setImageResource(R.drawable.ic_general_circle_arrow);
		Button cancel = (Button) dialog.findViewById(R.id.cancel_btn);
		cancel.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				dialog.dismiss();
				sortDialog = null;
			}
		});
		dialog.show();
		return dialog;
	}
    
    @Override
    public void onConfigurationChanged(Configuration newConfig){
    	DrarerioDebug.log("onConfigurationChanged", 0);
    	super.onConfigurationChanged(newConfig);
    	// An open sort dialog is dismissed and rebuilt so it fits the new configuration.
    	if(sortDialog != null){
    		sortDialog.dismiss();
    		sortDialog = generateSortDialog();
    	}
    }
    
	@Override
    public void onSaveInstanceState(Bundle savedInstanceState){
    	DrarerioDebug.log("onSaveInstanceState", 0);
		super.onSaveInstanceState(savedInstanceState);
    }
    
	/**
	 * Restores the view type saved by showList or showMap, then re-posts the current result
	 * through GUIUpdater. If no result is held yet, that path shows the search error dialog.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState){
		DrarerioDebug.log("onRestoreInstanceState", 0);
		super.onRestoreInstanceState(savedInstanceState);
		
		isMap = UserPreferences.getInstance(getApplicationContext()).isMapSearchViewType();
		if(isMap == false){
			DrarerioDebug.log("onRestoreInstanceState *** isList", 0);
			showList();
		} else {
			DrarerioDebug.log("onRestoreInstanceState *** isMap", 0);
			showMap();
		}
		GUIUpdater doUpdateGUI = new GUIUpdater(searchResult);
		guiHandler.postAtTime(doUpdateGUI, 0);
	}
	
	/**
	 * Passes intentBundle to the next instance after a configuration change; processIntent reads
	 * it back with getLastNonConfigurationInstance.
	 */
	@Override
    public Object onRetainNonConfigurationInstance(){
        DrarerioDebug.log("onRetainNonConfigurationInstance *** ", 0);
    	return (intentBundle != null) ? intentBundle : null;
    }
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu){
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.base_menu, menu);
		return true;
    }
    
	@Override
    public boolean onOptionsItemSelected(MenuItem item){
		// Stays false for any item not listed below, so the menu framework handles it.
		boolean eventConsumed = false;
		
		if(intentBundle == null){
			intentBundle = new Bundle();
		}
		
		// Computed first because doOmnitureClickTrack records nothing while pageName is null.
		pageName = Omniture.getPageName(getApplicationContext(), omnitureConfig, searchResult, indexType, false);
		
		Intent intent;
		switch(item.getItemId()){
			case R.id.scan_qr_code:
				/**
				 * Omniture Click Tracking
				 */
				doOmnitureClickTrack(getResources().getString(R.string.omniture_element_qrcode));
				intent = new Intent(getApplicationContext(), ScanActivity.class);
				intent.putExtras(intentBundle);
	  			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	  			
				startActivity(intent);
				return true;
			case R.id.menu_search:
				/**
				 * Omniture Click Tracking
				 */
				doOmnitureClickTrack(getResources().getString(R.string.omniture_element_search));
				intent = new Intent(getApplicationContext(), FilterActivity.class);
				
				startActivity(intent);
				return true;
			case R.id.menu_my_drarerio:
				/**
				 * Omniture Click Tracking
				 */
				doOmnitureClickTrack(getResources().getString(R.string.omniture_element_mytrulia));
	    		// Logged-in users go to their account screen with name and id added to the shared
	    		// bundle; others go to login with the same bundle.
	    		if(DrarerioAccountUtils.getInstance(getApplicationContext()).isLoggedIn() == true){
	    			intent = new Intent(getApplicationContext(), MyDrarerioActivity.class);
	    			
	    			intentBundle.putString(DrarerioBundle.USER_NAME, DrarerioAccountUtils.getInstance(getApplicationContext()).getUserName());
	    			intentBundle.putInt(DrarerioBundle.USER_ID, DrarerioAccountUtils.getInstance(getApplicationContext()).getUserId());
	    			
	    			intent.putExtras(intentBundle);
	    			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    		} else {
	    			intent = new Intent(getApplicationContext(), LoginActivity.class);
	    			intent.putExtras(intentBundle);
	    			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    		}
	    		
				startActivity(intent);
				return true;
			case R.id.menu_feedback:
				/**
				 * Omniture Click Tracking
				 */
				doOmnitureClickTrack(getResources().getString(R.string.omniture_element_feedback));
				DrarerioActivityHelper.startWebActivity(this, R.id.menu_feedback);
				return true;
			case R.id.menu_help:
				/**
				 * Omniture Click Tracking
				 */
				doOmnitureClickTrack(getResources().getString(R.string.omniture_element_help));
				intent = new Intent(getApplicationContext(), HelpActivity.class);
				intent.putExtras(intentBundle);
	  			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	  			
				startActivity(intent);
				return true;
			case R.id.menu_about:
				/**
				 * Omniture Click Tracking
				 */
				doOmnitureClickTrack(getResources().getString(R.string.omniture_element_about));
				DrarerioActivityHelper.startWebActivity(this, R.id.menu_about);
				return true;
			case R.id.menu_copyrights:
				/**
				 * Omniture Click Tracking
				 */
				doOmnitureClickTrack(getResources().getString(R.string.omniture_element_copyrights));
				DrarerioActivityHelper.startWebActivity(this, R.id.menu_copyrights);
				return true;
			case R.id.menu_privacy_policy:
				/**
				 * Omniture Click Tracking
				 */
				doOmnitureClickTrack(getResources().getString(R.string.omniture_element_privacy));
				DrarerioActivityHelper.startWebActivity(this, R.id.menu_privacy_policy);
				return true;
			case R.id.menu_terms:
				/**
				 * Omniture Click Tracking
				 */
				doOmnitureClickTrack(getResources().getString(R.string.omniture_element_tos));
				DrarerioActivityHelper.startWebActivity(this, R.id.menu_terms);
				return true;
		}
		
		return eventConsumed;
	}
    
	@Override
	public void onBackPressed(){
		DrarerioDebug.log("onBackPressed", 2);
		// Forgets the sort dialog reference without dismissing it.
		if(this.sortDialog != null){
			this.sortDialog = null;
		}
		
		/**
		 * If we are in list view show the map view
		 * Otherwise close the popup bubble
		 * Else go ahead and let the system do what it does
		 */
		if(isList){
			showMap();
		} else {
			View test = findViewById(R.id.bubble_layout);
	        if(test != null){
	        	mapView.removeAllViews();
	        	mapView.invalidate();
	        } else {
	        	super.onBackPressed();
	        }
		}
	}
	
	@Override
	public void onNewIntent(Intent newIntent){
		DrarerioDebug.log("onNewIntent", 1);
		super.onNewIntent(newIntent);
		// setIntent makes onResume read the new intent's action rather than the one that started
		// the activity.
		setIntent(newIntent);
		processIntent(newIntent);
	}
	
	/**
	 * The bundle retained across a configuration change is preferred when it has an index type;
	 * otherwise the intent extras are read. Either way the same steps below then run.
	 */
	private void processIntent(Intent callingIntent){
		// For example, a bundle carrying an index type but no free text clears freeText and
		// schedules filter search 103.
		DrarerioDebug.log("processIntent", 1);
		/**
		 * Restore the bundle retained across configuration changes
		 */
		intentBundle = (Bundle) getLastNonConfigurationInstance();
		if(intentBundle == null || !intentBundle.containsKey(DrarerioBundle.INDEX_TYPE)){
			DrarerioDebug.log("processIntent *** Try and get bundle from getIntent.getExtras", 0);
			intentBundle = callingIntent.getExtras();
		}
			if(intentBundle != null && intentBundle.containsKey(DrarerioBundle.INDEX_TYPE)){
				DrarerioDebug.log("processIntent *** intent bundle has indexType", 0);
				indexType = intentBundle.getString(DrarerioBundle.INDEX_TYPE);
				if(intentBundle.containsKey(DrarerioBundle.FREE_TEXT)){
					freeText = intentBundle.getString(DrarerioBundle.FREE_TEXT);
					DrarerioDebug.log("Line 1731 *** processIntent *** intent bundle has freeText: " + freeText, 0);
				} else {
					freeText = null;
				}
			} else if(!Intent.ACTION_SEARCH.equals(callingIntent.getAction())){
				DrarerioDebug.log("processIntent *** no intent bundle", 0);
				processEmptyIntent();
			}
			
		
			// The helper settles indexType from the bundle, whichever branch ran above.
			indexType = DrarerioActivityHelper.getIndexType(getApplicationContext(), intentBundle);

			DrarerioDebug.log("processIntent *** callingIntent.getAction() *** " + callingIntent.getAction(), 0);
    		// A search intent takes its text from the "query" extra. An easter-egg key starts the
    		// easter egg, is removed so it fires once, and blanks the text. The text is then
    		// stored as the filter location, and filter search 103 is scheduled.
    		if (Intent.ACTION_SEARCH.equals(callingIntent.getAction())){
				// handles search intents
    			DrarerioDebug.log("processIntent *** default search exists *** reload map", 0);
    			DrarerioDebug.log("Line 1756 *** processIntent *** intent bundle has freeText: " + freeText, 0);
    			
    			freeText =  callingIntent.getStringExtra("query");
    			if(intentBundle.containsKey(DrarerioBundle.EASTER_EGG)){
    		    	EasterEgg.setUpEasterEgg(this, intentBundle.getInt(DrarerioBundle.EASTER_EGG));
    		    	intentBundle.remove(DrarerioBundle.EASTER_EGG);
    		    	freeText = "";
    			}
    			// The filter search (103) reads its place from the filters, as after the filter screen.
    			new FilterToApiParam(getApplicationContext(), indexType).getPropertyFilter().saveLocation(freeText);
    			
    			if(this.mapViewHandler != null){
    				if(timer != null){
    					timer.cancel();
    				}
    				// A zero-delay timer posts the message from another thread, so the handler
    				// runs it after the current lifecycle callback returns.
    				timer = new Timer();
    				timer.schedule(new TimerTask(){
    					@Override
    					public void run(){
    						DrarerioDebug.log("processIntent *** free text search", 2);
    						Message msg = new Message();
    			    		msg.what = 103;
    			    		mapViewHandler.sendMessage(msg);
    					}
    				}, 0);
    			}
    		} else if(intentBundle != null && intentBundle.containsKey(DrarerioBundle.INDEX_TYPE)){
    			DrarerioDebug.log("onStart *** intentBundle exists *** reload map", 0);
    			// An easter-egg key is consumed and replaces the search; the search starts only
    			// when the key is absent.
    			if(intentBundle.containsKey(DrarerioBundle.EASTER_EGG)){
    		    	EasterEgg.setUpEasterEgg(this, intentBundle.getInt(DrarerioBundle.EASTER_EGG));
    		    	intentBundle.remove(DrarerioBundle.EASTER_EGG);
    		    } else if(this.mapViewHandler != null){
    				if(timer != null){
    					timer.cancel();
    				}
    				timer = new Timer();
    				timer.schedule(new TimerTask(){
    					@Override
    					public void run(){
    						DrarerioDebug.log("processIntent *** index type search", 2);
    						Message msg = new Message();
    			    		msg.what = 103;
    			    		mapViewHandler.sendMessage(msg);
    					}
    				}, 0);
    			}
    			
    		} else {
    			DrarerioDebug.log("processIntent *** Nothing to reload map with", 2);
    			if(this.timer != null){
					this.timer.cancel();
				}
    			this.timer = new Timer();
				this.timer.schedule(new TimerTask(){
					@Override
					public void run(){
						DrarerioDebug.log("processIntent *** map reload", 2);
						Message msg = new Message();
			    		msg.what = 101;
			    		mapViewHandler.sendMessage(msg);
					}
				}, 0);
    		}
	}
	
	/**
	 * Carries a reply from the search thread to the main thread. The property constructor marks a
	 * listing search; the other marks a saved-search reply, which run reports as an error when
	 * null and otherwise ignores.
	 */
	class GUIUpdater implements Runnable {
		private boolean isPropertySearch = false;
		private boolean isSaveSearch = false;
		private boolean addSearch = false;
		private PropertySearchResultModel result;
		private UserSearchesResultModel userResult;
		
		public GUIUpdater(PropertySearchResultModel model){
			result = model;
			isPropertySearch = true;
		}
		
		public GUIUpdater(UserSearchesResultModel model, boolean add){
			userResult = model;
			isSaveSearch = true;
			addSearch = add;
		}
		
		public void run(){
			DrarerioDebug.log("doUpdateGUI", 1);	
	        // A missing reply or missing metadata, as when the API call threw, shows the search
	        // error and restores the icons.
	        if((result == null || result.getMetaModel() == null)
	        		&& isPropertySearch){
	        	DrarerioDebug.log("srp_search_error", 4);
	        	DrarerioActivityHelper.generateResultsDialog(getApplicationContext(), alertLayout, getResources().getString(R.string.srp_search_error));
	        	loadingAnim.dismissLoading();
	        	updateEnableHeaderIcons(true);
	        	return;
	        } else if(userResult == null && isSaveSearch){
	        	DrarerioDebug.log("srp_search_error", 4);
	        	DrarerioActivityHelper.generateResultsDialog(getApplicationContext(), alertLayout, getResources().getString(R.string.srp_search_error));
	        	loadingAnim.dismissLoading();
	        	updateEnableHeaderIcons(true);
	        	return;
	        } else if(isSaveSearch){
	        	DrarerioDebug.log("DetailApplicationNew *** should never be here", 4);
	        } else {
	        	// update search results
	        	DrarerioDebug.log("DetailApplicationNew *** GUIUpdater.run() *** update search results", 2);
	        	updateGUI(result);
	        }
		}
	}
	
	/**
	 * Offline, it shows an error and starts nothing. Otherwise it shows loading, hides the paging
	 * arrows, saves the map position, stamps the request with the new counter and schedules the
	 * API call 50 ms later on a timer thread. The isFilterSearch parameter is only logged here;
	 * buildApiSearchParams reads the field of the same name.
	 */
	private void performSearchAsync(final boolean isFilterSearch, final ListingAPIParams lastApiParams){
		DrarerioDebug.log("starts", 0);
		DrarerioDebug.log("performSearchAsync *** isFilterSearch = " + isFilterSearch, 0);
		if(!DrarerioDevice.isOnline(getApplicationContext())){
        	DrarerioDebug.log("srp_search_error", 1);
        	DrarerioActivityHelper.generateResultsDialog(getApplicationContext(), alertLayout, getResources().getString(R.string.srp_search_error));
        } else {
        	/**
        	 * Show loading
        	 */
    		loadingAnim.showLoading();
    		updateEnableHeaderIcons(false);
    		
    		/**
        	 * Resets next / previous views
        	 */
    		if(nextView == null){
        		// The paging arrows are looked up once and hidden at the start of each search.
        		nextView  = (ImageView) mainView.findViewById(R.id.next_action);
	    	}
	    	if(nextView != null){
	    		nextView.setVisibility(View.INVISIBLE);
	    	}
	    	
	    	if(previousView == null){
        		previousView  = (ImageView) mainView.findViewById(R.id.previous_action);
	    	}
	    	if(previousView != null){
	    		previousView.setVisibility(View.INVISIBLE);
	    	}
	    	
	    	// Saves the center and zoom so generateMapView can restore them next time.
	    	saveCurrentLocation();
    		
	    	// increments the counter here so we know what map reload triggers the GUI update
    		incrementMapReloadCounter(); 
    		// Captured once here, so a later search raising the counter marks this request stale
    		// even while it is still running.
    		final int requestStamp = getMapReloadCounter();
    		DrarerioDebug.log("getMapReloadCounter() = " + getMapReloadCounter(), 0);
    		DrarerioDebug.log("counter: " + getMapReloadCounter(), 0);
    		
    		this.timer = new Timer();
    		
    		// cancel the previous timer task
    		if(this.timertask != null){
    			// Cancelling stops only a task that hasn't started; one already running finishes,
    			// and its reply is dropped by updateGUI's stamp check.
    			boolean cancelled = this.timertask.cancel();
    			DrarerioDebug.log(" old timertask cancelled? "+cancelled, 1);
    		}
    		// initialize a new timer task
    		this.timertask = new TimerTask(){
				    public void run() {
			    		DrarerioDebug.log("run api call", 1);
			    		// Parameters are built on the timer thread when the task runs, so they
			    		// reflect the map and flags at that moment.
			    		ListingAPIParams searchParam = buildApiSearchParams(lastApiParams);
			    		DrarerioDebug.log("get results *** getMapReloadCounter = " + getMapReloadCounter(), 2);
			    		// Waits up to 60 seconds for onServiceConnected's notify. If the service
			    		// is still missing after that, nothing is posted for this request.
			    		if(backgroundService == null) {
			    			//wait one min to get backgroundService
			    			 synchronized (mConnection) {
		    	                try {
		    	                	mConnection.wait(60*1000); // 1 min
		    	                } catch (InterruptedException e) {
		    	                	e.printStackTrace();
		    	                }
		    	            }
			    		}
			    		if(backgroundService == null) {
			    			DrarerioDebug.log("background service not ready", 4);
			    		} else {
			    			// The service's API factory supplies the search caller under id 1.
			    			PropertySearchAPI apiInstance = 
			    				(PropertySearchAPI)backgroundService.getAPIFactory().getAPICaller(1);
			    			// The stamp is the counter value taken when the task was scheduled.
			    			// updateGUI compares it against getApiUUID of the returned model.
			    			apiInstance.setApiUUID(requestStamp);
			    			PropertySearchResultModel apiResult = null;
			    			DrarerioDebug.log("apiInstance.getApiUUID() = " + apiInstance.getApiUUID(), 0);
			    			try {
								apiInstance.setParams(searchParam);
								// Stored before the call, so paging and sorting reuse these
								// parameters even if the call fails.
								lastSearchParam = searchParam;
								DrarerioDebug.log("api url = " + apiInstance.getApiUrl(), 1);
								DrarerioDebug.log("api url = " + apiInstance.getUrl(), 1);
								DrarerioDebug.log("updating", 1);
								apiResult = apiInstance.doAPICall();
								// The filter message is read after the call and the parameters'
								// message list is cleared, so reusing the parameters doesn't
								// repeat entries.
								paramFilterMsg = searchParam.getFilterMsg();
								DrarerioDebug.log("paramFilterMsg = " + paramFilterMsg, 1);
						    	searchParam.clearFilterMsgArray();
								DrarerioDebug.log("searchResult.getApiUUID() = " + apiResult.getApiUUID(), 0);
								DrarerioDebug.log("update GUI", 1);
							} catch (ParameterException e) {
					        	DrarerioDebug.log(e.toString(), 4);
								e.printStackTrace();
							} catch (JSONException e) {
					        	DrarerioDebug.log(e.toString(), 4);
								e.printStackTrace();
							} catch (IOException e) {
					        	DrarerioDebug.log(e.toString(), 4);
								e.printStackTrace();
							} catch (URISyntaxException e) {
					        	DrarerioDebug.log(e.toString(), 4);
								e.printStackTrace();
							}
							// The update is posted to guiHandler so views are touched on the main
							// thread. postAtTime with uptime 0 lies in the past, so it runs at the
							// next chance. If the call threw, a null result is posted and reported
							// as a search error.
							GUIUpdater doUpdateGUI = new GUIUpdater(apiResult);
			    			guiHandler.postAtTime(doUpdateGUI, 0);
			    		}
				    }
			    };
			// The 50 ms delay gives a newer request a short window to cancel this task before it
			// starts.
			this.timer.schedule(this.timertask, 50);
    	}
    }
	
	/**
	 * Chooses the parameters in this order: a saved-search URI, the parameters passed in, then the
	 * stored filters adjusted for the view. Index type, page and sort are applied last to every
	 * path, including reused parameters; a sort to 2 on reused parameters keeps their page and
	 * place and sends sort 2.
	 */
	private ListingAPIParams buildApiSearchParams(final ListingAPIParams lastApiParams){
		ListingAPIParams searchParam = null;
		
		// A saved-search URI is used once; generateSaveSearchApiParams removes it from the bundle.
		if(intentBundle != null && intentBundle.containsKey(DrarerioBundle.DRARERIO_URI)){
			DrarerioDebug.log("saved search *** DRARERIO_URI = " + intentBundle.getString(DrarerioBundle.DRARERIO_URI), 2);
			searchParam = generateSaveSearchApiParams(searchParam);
			isSavedSearch = true;
		} else {
			DrarerioDebug.log("not saved search", 2);
			isSavedSearch = false;
	    	
	    	if(lastApiParams != null){
				DrarerioDebug.log("use lastApiParams", 2);
				// reuse the params of the previous search (sort or pagination)
				searchParam = lastApiParams;
			} else {
				DrarerioDebug.log("grab filter params", 2);
				FilterToApiParam fap = new FilterToApiParam(getApplicationContext(), indexType);
		    	searchParam = fap.getParams();
		    	
		    	DrarerioDebug.log("getCity() = " + searchParam.getCity(), 0);
		    	DrarerioDebug.log("getState() = " + searchParam.getState(), 0);
		    	DrarerioDebug.log("getZip() = " + searchParam.getZip(), 0);
		    	DrarerioDebug.log("getFreeText() = " + searchParam.getFreeText(), 0);
		    	DrarerioDebug.log("isFilterSearch = " + isFilterSearch, 0);
    			// A filter search keeps its city and state, zip or free text, and falls back to
    			// the visible map area only when it has none. Map gestures use the map area. A map
    			// search with no gesture flag keeps the filter parameters unchanged.
    			if(isMap || isFilterSearch){
    				if(isFilterSearch){
    					DrarerioDebug.log("isFilterSearch = " + isFilterSearch, 0);
	    				if(searchParam.getCity() != null && searchParam.getState() != null){
	    					DrarerioDebug.log("city/state filter search", 2);
	    				} else if(searchParam.getZip() != null){
	    					DrarerioDebug.log("zip filter search", 2);
	    				} else if(searchParam.getFreeText() != null && !"".equals(searchParam.getFreeText())){
	    					DrarerioDebug.log("free text filter search", 2);
	    				} else {
	    					DrarerioDebug.log("no location for filter search", 1);
	    					searchParam = generateMapViewApiParams(searchParam);
	    					DrarerioDebug.log("searchParam,getLatRange() = " + searchParam.getLatRange(), 1);
	    				}
    				} else if(isDoubleTap || isZoomControl || isPanning){
    					DrarerioDebug.log("map view action *** generate lat/long from mapview", 2);
	    				searchParam = generateMapViewApiParams(searchParam);
	    			}
    			} else {
    				DrarerioDebug.log("list view result view", 1);
    				// A list search with no place uses the last saved map range, or the current
    				// map area if none was saved.
    				if(searchParam.getZip() == null && searchParam.getCity() == null && searchParam.getState() == null && searchParam.getFreeText() == null){
    					String[] latLonRanges = UserPreferences.getInstance(getApplicationContext()).getLastMapLatLonRange();
    					if(latLonRanges != null){
    						DrarerioDebug.log("list view action *** get last lat/long range", 0);
    						searchParam.setLatRange(latLonRanges[0]);
    						searchParam.setLongRange(latLonRanges[1]);
    						searchParam.setFreeText(null);
    	    				searchParam.setZip(null);
    	    				searchParam.setCity(null);
    	    				searchParam.setState(null);
    					} else {
    						DrarerioDebug.log("list view action *** generate lat/long from mapview", 2);
    						searchParam = generateMapViewApiParams(searchParam);
    					}
    				} else {
    					DrarerioDebug.log("list view action *** use free text", 2);
    				}
    			}
			}
		}
		searchParam.setIdt(indexType);
		searchParam.setCurrentPage(currentPage);
		searchParam.setSort(currentSort);
		return searchParam;
	}

	/**
	 * Parses the saved URI into parameters and takes its index type when it has one. It removes
	 * the key, so later searches don't repeat the saved search, then clears and rewrites the
	 * stored filters to match, so the filter screen shows the saved search.
	 */
	private ListingAPIParams generateSaveSearchApiParams(ListingAPIParams searchParam){
		if(intentBundle.containsKey(DrarerioBundle.DRARERIO_URI)){
			String drarerioUri = intentBundle.getString(DrarerioBundle.DRARERIO_URI);
			DrarerioDebug.log("DRARERIO_URI : " + drarerioUri, 2);
			DrarerioUriParser tup = new DrarerioUriParser();
			HashMap<String,String> map = tup.uriToHashMap(drarerioUri);
			DrarerioDebug.log("parsed hashmap from drarerio URI: " + map.toString(), 1);
			searchParam = tup.getUriApiParams();
			if(searchParam.getIndexType() != null){
				indexType = searchParam.getIndexType();
			}
			intentBundle.remove(DrarerioBundle.DRARERIO_URI);
			ApiParamToFilter apf = new ApiParamToFilter(getApplicationContext(), searchParam);
			apf.clearAllFilters();
			apf.updateAllFilters();
		}
		
		return searchParam;
	}
	
	/**
	 * Searches by the visible map area and screen size. The range is saved whenever both parts are
	 * non-empty, for later list searches. Text location fields are cleared so the area alone
	 * decides the place.
	 */
	private ListingAPIParams generateMapViewApiParams(ListingAPIParams searchParam){
		DrarerioDebug.log("Build From MapView", 0);
		LatLong latLong = MapUtils.buildLatLongFromScreenPixel(this.mapView);
		DrarerioDebug.log("lat range : " + latLong.getLatRange(), 0);
		DrarerioDebug.log("lon range : " + latLong.getLongRange(), 0);
		searchParam.setLatRange(latLong.getLatRange());
		searchParam.setLongRange(latLong.getLongRange());
		searchParam.setScreenHeight(latLong.getScreenHeight());
		searchParam.setScreenWidth(latLong.getScreenWidth());
		if (!"".equals(latLong.getLatRange()) && !"".equals(latLong.getLongRange())) {
    		// Save the last map lat/lon range so that if the users do a list view action,
    		// we can use these instead of zip codes or states
    		UserPreferences.getInstance(getApplicationContext()).setLastMapLatLonRange(latLong.getLatRange(), latLong.getLongRange());
    	}
		
		return clearLocationApiParams(searchParam);
	}
	
	/**
	 * Nulls free text, zip, city and state on the given parameters and returns the same object.
	 */
	private ListingAPIParams clearLocationApiParams(ListingAPIParams searchParam){
		searchParam.setFreeText(null);
		searchParam.setZip(null);
		searchParam.setCity(null);
		searchParam.setState(null);
		
		return searchParam;
	}
	
	/**
	 * Adds or removes the current search by its hash. The name comes from setFilterMsg, which also
	 * refreshes the status line, and a dialog confirms the action.
	 */
	private void saveUnsaveSearch(boolean isSave){
		DrarerioDebug.log("saveUnsaveSearch", 0);
		SavedSearchHistoryManager manager = SavedSearchHistoryManager.getInstance();
    	String uri = this.searchResult.getMetaModel().getDrarerioUri();
    	String hash = this.searchResult.getMetaModel().getSearchDrarerioSha();
    	String city = this.searchResult.getMetaModel().getCity();
    	String state = this.searchResult.getMetaModel().getState();
    	String name = setFilterMsg(this.searchResult);
    	if(isSave){
    		manager.addSearch(getApplicationContext(), uri, hash, city, state, name);
		} else {
			manager.deleteSearch(getApplicationContext(), hash);
		}
    	
		String s = isSave ? getResources().getString(R.string.my_drarerio_search_saved) : getResources().getString(R.string.my_drarerio_search_removed);
    	DrarerioActivityHelper.generateResultsDialog(getApplicationContext(), alertLayout, s);
	}
	
	/**
	 * Stores center latitude, center longitude and zoom in that order, matching the indexes
	 * generateMapView reads.
	 */
	private void saveCurrentLocation(){
		DrarerioDebug.log("saving lat: " + mapView.getMapCenter().getLatitudeE6(), 0);
		DrarerioDebug.log("saving lon: " + mapView.getMapCenter().getLongitudeE6(), 0);
		UserPreferences.getInstance(getApplicationContext()).saveMapLastLocation(mapView.getMapCenter().getLatitudeE6(),
																				 mapView.getMapCenter().getLongitudeE6(),          
																				 mapView.getZoomLevel());
	}
	
	/**
	 * Records an analytics click with the current result, index type and view.
	 */
	private void doOmnitureClick(PropertySearchResultModel result, String clickName){
		DrarerioDebug.log("clickName = " + clickName, 1);
		Omniture.doOmnitureClick(getApplication(), omnitureConfig, getApplicationContext(), result, clickName, indexType, isMap);
	}

	/**
	 * Records a menu click prefixed with the menu module name; nothing is sent until
	 * onOptionsItemSelected has set pageName.
	 */
	public void doOmnitureClickTrack(String menuName){
		if(pageName != null && menuName != null){
			String clickName = getResources().getString(R.string.omniture_module_menu) + "|" + menuName;
			Omniture.doOmnitureGenericClick(getApplication(), omnitureConfig, pageName, clickName);
		}
	}
}
