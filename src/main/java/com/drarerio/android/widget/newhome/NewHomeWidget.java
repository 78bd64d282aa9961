/*
 * Drives a home-screen widget that shows recently posted listings for a location, one at a time,
 * read from a local content provider. The provider class turns widget clicks, update requests and
 * location broadcasts into intents for the nested IntentService, which does all the work on its
 * worker thread. The service decides whether to sync from the search API, writes results through
 * NewHomeListingsManager, then pushes one of three layouts (main, searching, retry) to every
 * instance of the widget. The current list position persists in shared preferences, and a timer
 * switches a stuck searching screen to the retry screen.
 */
package com.drarerio.android.widget.newhome;

import android.app.IntentService;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.drarerio.android.R;
import com.drarerio.android.activity.DetailActivity;
import com.drarerio.android.activity.DrarerioActivity;
import com.drarerio.android.core.analytics.AnalyticsManager;
import com.drarerio.android.core.constant.DrarerioBundle;
import com.drarerio.android.core.debug.DrarerioDebug;
import com.drarerio.android.core.device.DrarerioDevice;
import com.drarerio.android.core.geo.GeoManager;
import com.drarerio.android.core.sync.DataCycleManager;
import com.drarerio.android.widget.newhome.provider.CursorIndexOutOfBoundsException;
import com.drarerio.android.widget.newhome.provider.NewPropertyForSale;
import com.drarerio.javacore.api.ListingAPIParams;
import com.drarerio.javacore.api.ParameterException;
import com.drarerio.javacore.api.PropertySearchAPI;
import com.drarerio.javacore.api.DrarerioAPIFactory;
import com.drarerio.javacore.model.MetaDataModel;
import com.drarerio.javacore.model.PropertySearchResultModel;
import com.drarerio.javacore.model.SearchListingModel;
import com.drarerio.javacore.utils.NumberCore;

import java.io.IOException;
import java.net.URISyntaxException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Receiving side of the widget: each click or location intent it accepts is re-sent to
 * UpdateService with the same action, so no query, network call or view building happens here.
 */
public class NewHomeWidget extends AppWidgetProvider {
	/**
	 * constants defined as actions for the intent for right/left arrow click
	 */
	private static final String ACTION_RIGHT_ARROW_CLICK = "com.drarerio.android.widget.newhome.NewHomeWidget.ACTION_RIGHT_ARROW_CLICK";
	private static final String ACTION_LEFT_ARROW_CLICK = "com.drarerio.android.widget.newhome.NewHomeWidget.ACTION_LEFT_ARROW_CLICK";
	private static final String ACTION_PHOTO_PDP = "com.drarerio.android.widget.newhome.NewHomeWidget.ACTION_PHOTO_PDP";
	private static final String ACTION_MAIN_APP = "com.drarerio.android.widget.newhome.NewHomeWidget.ACTION_MAIN";
	/**
	 * Has no branch of its own in the service; it falls through to the default branch there, which
	 * runs a normal update.
	 */
	private static final String ACTION_RETRY_NOW = "com.drarerio.android.widget.newhome.NewHomeWidget.ACTION_RETRY_NOW";
	private static final String ACTION_SHOW_MORE = "com.drarerio.android.widget.newhome.NewHomeWidget.ACTION_SHOW_MORE";
	
	/**
	 * When the service handles this action it marks local data stale, clears the fetched flag and
	 * the listings table, then runs update, so the next sync is forced to fetch for the new place.
	 */
	public static final String ACTION_LOCATION_CHANGED = "com.drarerio.android.widget.newhome.NewHomeWidget.ACTION_LOCATION_CHANGED";
	/**
	 * Action of the broadcast PendingIntent handed to the location provider in getLocationName;
	 * onReceive forwards it only when the extras carry a location fix.
	 */
	public static final String ACTION_LOCATION_PROVIDER_UPDATE = "com.drarerio.android.widget.newhome.NewHomeWidget.ACTION_LOCATION_UPDATE";
	
	
	/**
	 * Reassigned to the shared tracker instance on every analytics call, so it holds no state
	 * between calls.
	 */
	private GoogleAnalyticsTracker tracker = null;
	
	/**
	 * Handles every widget action one intent at a time on the IntentService worker thread; the
	 * loading timeout task is the one path that calls back in from a separate timer thread.
	 */
	public static class UpdateService extends IntentService {
		/**
		 * Preferences file and key holding the current list position, so the position survives the
		 * service being destroyed between intents.
		 */
		private static final String DRARERIO_WIDGET_PREF = "drarerio_widget_perf";
		private static final String DRARERIO_CURRENT_NEW_HOME_INDEX_KEY = "drarerio-current-key";

		/**
		 * Written by onReceive when a location fix arrives and read by getLocationName, which
		 * reverse-geocodes it; being static, it outlives the service instance.
		 */
		public static Location myLocation = null;
		/**
		 * Kept static so onReceive can pass this same PendingIntent to removePendingIntentUpdates
		 * once a fix arrives.
		 */
		public static PendingIntent pendingIntent = null;
		
		/**
		 * Location text used as the search free text in performSync; set by getLocationName or
		 * handleNoLocationFromLocationProvider and kept if neither finds a new value.
		 */
		private String location = null;
		/**
		 * Static so the state seen by the timeout task matches the last layout pushed, whichever
		 * service instance pushed it.
		 */
		private static WIDGET_UI currentUI = WIDGET_UI.UNKNOWN;
		private final IBinder mBinder = new DrarerioNewHomeWidgetBinder();
		
		/**
		 * Static so a later service instance can cancel a timeout scheduled by an earlier one
		 * before scheduling its own.
		 */
		private static Timer loadingTimer = null;
		private static TimerTask loadingTimeoutTask = null;
		
		/**
		 * Serializes reads and writes of the index preference made through this instance.
		 */
		private Object perfLock = new Object();
		/**
		 * Serializes pushes of RemoteViews together with the matching state change, because the
		 * timer thread can push the retry layout while the worker thread pushes another.
		 */
		private Object uiLock = new Object();
		private Object viewLock = new Object();
		
		/**
		 * After 30 seconds in the LOADING state, setView's task switches the widget to the retry
		 * layout.
		 */
		private long LOADING_TIMEOUT_MS = 30 * 1000;
		
		/**
		 * Shared by getNumberOfNewHome and getHome, so the row count and the row positions come
		 * from the same filtered set and an index below the count addresses a real row.
		 */
		private String selection = "thumbnailurl IS NOT NULL";
		private String[] selectionArgs = null;
		
		 public class DrarerioNewHomeWidgetBinder extends Binder 
		 {
			 /**
			  * Gives a bound client direct access to the running service instance; onBind returns
			  * the binder holding it.
			  */
			 UpdateService getService() 
			 {
		            // Return this instance so clients can call public methods
		            return UpdateService.this;
		       }
		 }
		 
		 /**
		  * Tracks which layout was last pushed; only LOADING starts the timeout, and any other
		  * state cancels it.
		  */
		 enum WIDGET_UI
		 {
			 UNKNOWN,
			 MAIN,
			 LOADING,
			 RETRY
		 }
		 
		
		public UpdateService(String name) {
			super(name);
		}

		/**
		 * The system creates IntentServices through a public no-argument constructor; the name
		 * passed on is the worker thread name.
		 */
		public UpdateService() {
			this("widget update service");
		}

		@Override
		protected void onHandleIntent(Intent intent) 
		{
			try
			{
			String action = intent.getAction();
			DrarerioDebug.log( "onHandleIntent action: " + action, 1);
			
			
			if( isUserDataGone() )
			{
				reset();
			}
			else if ( action != null
					&& action.equals(ACTION_RIGHT_ARROW_CLICK)) 
			{
				
				moveForward();
				
			} 
			else if ( action != null
					&& action.equals(ACTION_LEFT_ARROW_CLICK)) 
			{
				
				moveBackward();
				
			} 
			else if ( action != null
					&& action.equals(ACTION_LOCATION_CHANGED)) 
			{
				// Marking the data stale makes shouldSyncNewHomeData allow a sync, and clearing
				// the fetched flag makes isNewHomeDataReady false, so update shows the searching
				// or retry layout rather than old listings.
				DataCycleManager.getInstance( getApplicationContext() ).makeLocalDataStale();
				NewHomeListingsManager.setHasFetchedHomeAtLeastOnce(getApplicationContext(), false );
				NewHomeListingsManager.clearDatabaseTable(getApplicationContext());
				update();
			}
			
			else if (action != null && action.equals(ACTION_LOCATION_PROVIDER_UPDATE)) 
			{			
				update();
			} 
			else if ( action != null
					&& action.equals(ACTION_PHOTO_PDP)) 
			{
				
				try {
					Intent mainIntent = new Intent(this, DetailActivity.class);
					
					// When the index sits on the show-more position (index equal to the row
					// count), getHome throws CursorIndexOutOfBoundsException, and the catch below
					// turns the click into a reset.
					Home home = getHome( getCurrentIndex(this) );
					DrarerioDebug.log( "clicked photo property id: " + home.getId(), 1);
					Bundle bundle = new Bundle();
					bundle.putLong(DrarerioBundle.PROPERTY_ID, home.getId());
					bundle.putString(DrarerioBundle.INDEX_TYPE, "For Sale");
					bundle.putString(DrarerioBundle.CITY, home.getCity() );
					bundle.putString(DrarerioBundle.STATE, home.getState() );
					
					mainIntent.putExtras(bundle);
					mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(mainIntent);
					
				} catch (CursorIndexOutOfBoundsException e) {
					reset();
				}
			}
			else if ( action != null
					  && action.equals(ACTION_MAIN_APP)) 
			{
				Intent mintent = new Intent( getApplicationContext(), DrarerioActivity.class);
				mintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(mintent);
				
			}
			else if ( action != null
					  && action.equals(ACTION_SHOW_MORE)) 
			{
				Intent sintent = new Intent( this, DrarerioActivity.class);
				Bundle bundle = new Bundle();
			
				bundle.putString(DrarerioBundle.INDEX_TYPE, "For Sale");
				// The saved location name becomes the free-text search in the main app's list
				// view, matching the listings the widget showed.
				String freeText = NewHomeListingsManager.getCurrentLocation( this );
				bundle.putString(DrarerioBundle.FREE_TEXT, freeText);
				sintent.putExtras(bundle);
				sintent.setAction( "show list view" );
				sintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(sintent);
			}
			else
			{
				// Reached by ACTION_RETRY_NOW and by the action-less intent that onUpdate sends.
				update();	
			}
			}
			catch ( Exception e )
			{
				// Any failure, network and parsing errors from performSync included, ends here;
				// the widget keeps whatever layout it last showed, and a LOADING timeout still in
				// place will later switch it to retry.
				e.printStackTrace();
				
				//analytics
				AnalyticsManager.getInstanceGoogleOnly( getApplicationContext() ).trackException(e, 
						this.getClass().getName(),
						"onHandleIntent");
				
				DrarerioDebug.log( "onHandleIntent failed with exception: " + e.toString(), 4);
			}
			
		}
		
		
		/**
		 * @return true if the data cycle key is missing from the data cycle preferences, otherwise false
		 */
		private boolean isUserDataGone() 
		{ 
			// Mode 0 is private mode; only the presence of the key matters, not its value.
			SharedPreferences setting = getSharedPreferences( "drarerio_datacycle_perf", 0);
			return !setting.contains("drarerio-data-cycle-key");
		}


		/**
		 * shows the searching or retry ui and syncs with the server if needed
		 * @throws URISyntaxException 
		 * @throws IOException 
		 * @throws JSONException 
		 * @throws ParameterException 	
		 */
		private void reset() throws ParameterException, JSONException, IOException, URISyntaxException 
		{
			// Unlike update, shows no cached data: it always starts with the searching layout, or
			// the retry layout when offline.
			if ( DrarerioDevice.isOnline( getApplicationContext() ) ) 
			{
				showSearchingUI();
			} 
			else 
			{
					showRetryMsgUI();
			}

			
				// The main layout replaces the searching screen only when a sync runs; otherwise
				// the LOADING timeout later moves it to retry.
				if (shouldSyncNewHomeData()) {
					performSync();	
					updateWidgetUI();
				}	
		}

	

		/**
		 * checks if there is current data (either from server or from cache) to show to the user and also sync with the
		 * server 
		 * @throws URISyntaxException 
		 * @throws IOException 
		 * @throws JSONException 
		 * @throws ParameterException 	
		 */
		private void update() throws ParameterException, JSONException, IOException, URISyntaxException 
		{
	
			// Cached listings are shown at once when present, and a sync, if allowed, runs
			// afterward and redraws with fresh data.
			if (isNewHomeDataReady() ) 
			{
				updateWidgetUI();
			} 
			else if ( DrarerioDevice.isOnline( getApplicationContext() ) ) 
			{
				showSearchingUI();
			} 
			else 
			{
					showRetryMsgUI();
			}

			// performSync throws on failure, so updateWidgetUI runs only after a complete sync.
			if (shouldSyncNewHomeData()) 
			{

				performSync();
				updateWidgetUI();
			}
		}

		/**
		 * returns whether or not has data to show
		 * @return true if can show home otherwise false
		 */
		private boolean isNewHomeDataReady() {
			// A count of -1 means the provider query returned no cursor; zero rows still count as
			// ready once a fetch has happened, and buildUpdate then shows the show-more panel.
			return (getNumberOfNewHome() >= 0 &&  NewHomeListingsManager.getHasFetchedHomeAtLeastOnce(getApplicationContext() ) );
		}

		/**
		 * returns whether to sync or not
		 * @return true if should sync, otherwise false
		 */
		private boolean shouldSyncNewHomeData() 
		{
			// A sync needs three things: the device is online, the data cycle reports stale data,
			// and a location name can be found.
			boolean shouldSync = false;
			
			if (DrarerioDevice.isOnline(getApplicationContext())) 
			{
				DataCycleManager cycle = DataCycleManager.getInstance(getApplicationContext() );
				boolean isStale = cycle.isLocalDataStale();
				
				DrarerioDebug.log("is local data stale ? " + isStale, 1);
				if (isStale) 
				{
					// Also sets the location field as a side effect, which performSync reads later
					// as its search text.
					String location = getLocationName();
					DrarerioDebug.log("getLocationName() returned: " + location, 1);
					
					//no location info and the network provider is not active
					GeoManager geoManager = GeoManager.getInstance( getApplicationContext() );
					boolean bnetwork = geoManager.isProviderActive( LocationManager.NETWORK_PROVIDER );
					// With no name and no active network provider no fix can be expected, so the
					// saved GPS name is used or the user is asked for a location.
					if( location == null && bnetwork == false )
					{
						handleNoLocationFromLocationProvider();
						// Picks up the saved GPS name written to the field by
						// handleNoLocationFromLocationProvider; if the dialog was shown instead,
						// the field keeps its earlier value.
						location = this.location;
					}
					
					
					shouldSync = (location != null);	
				}
			}

			return (shouldSync);
		}

		/**
		 * move the index with the currently data set forward to the next item in the list
		 */
		private void moveForward() {
			int currPropertyListIndex = getCurrentIndex( getApplicationContext() );
			// The index may reach the row count itself, one past the last listing, which
			// buildUpdate shows as the show-more panel; with 5 rows, index 4 moves to 5, and at 5
			// the test fails and nothing changes.
			if ( currPropertyListIndex<getNumberOfNewHome() ) {
				currPropertyListIndex++;
				setCurrentIndex( getApplicationContext(), currPropertyListIndex);
				updateWidgetUI();
			}

		}

		/**
		 * move the index with the currently data set backward to the previous item in the list
		 */
		private void moveBackward() {
			int currPropertyListIndex = getCurrentIndex( getApplicationContext() );
			// Stops at 0, so the index never goes negative.
			if ( currPropertyListIndex>0 ) {
				currPropertyListIndex--;
				setCurrentIndex( getApplicationContext(), currPropertyListIndex);
				updateWidgetUI();
			}

		}

		/**
		 * returns the index of the current widget displayed item
		 * @param context
		 * @return index of the current widget displayed item
		 */
		public int getCurrentIndex(Context context) {

			synchronized( perfLock )
			{
				SharedPreferences setting = context.getSharedPreferences( DRARERIO_WIDGET_PREF, 0);	
				// Defaults to 0 when no index has been saved yet.
				return setting.getInt(DRARERIO_CURRENT_NEW_HOME_INDEX_KEY, 0);
			}
		}


		/**
		 * sets the current index into the data that is currently shown
		 * @param context
		 * @param index into current data set
		 */
		public void setCurrentIndex( Context context, int index) 
		{
			synchronized( perfLock )
			{
				SharedPreferences setting = context.getSharedPreferences( DRARERIO_WIDGET_PREF, 0);
				SharedPreferences.Editor editor = setting.edit();

				editor.putInt(DRARERIO_CURRENT_NEW_HOME_INDEX_KEY, index);

				// commit writes synchronously, so the next read, possibly from another instance,
				// sees the new index.
				editor.commit();
			}
		
		}


		/**
		 * returns the reverse geocoded user location if the widget uses my location, otherwise the saved
		 * current location; requests location updates when no location has been received yet
		 */
		private String getLocationName() {

			// With my-location on, the name comes from a received fix; otherwise the location
			// saved by the user is used as is.
			boolean autoLocation = NewHomeListingsManager.getWidgetUseMyLocation( getApplicationContext() );
			if(autoLocation) 
			{

				GeoManager geoManager = GeoManager.getInstance( getApplicationContext() );

				if (myLocation != null) 
				{

					// A successful geocode is saved as both the GPS name and the current name, so
					// the footer shows it and handleNoLocationFromLocationProvider can fall back
					// on it later.
					location = geoManager.reverseGeocode(myLocation);
					if (location != null) 
					{
						NewHomeListingsManager.setGpsLocation( getApplicationContext(), location);
						NewHomeListingsManager.setCurrentLocation( getApplicationContext(), location);
					}
				} 
				else 
				{
					
					// The last known fix is only logged here; the name still comes from the
					// location field, and updates are requested below.
					Location knownlocation = geoManager.getLastKnownLocation();
					if( knownlocation != null )
					{
						DrarerioDebug.log( "last known location from gps/network provider: " + knownlocation, 1);
					}
					
					//no location received, request updates
					Intent newLocationFoundIntent = new Intent(ACTION_LOCATION_PROVIDER_UPDATE, null, getApplicationContext(), NewHomeWidget.class);
				
					// Request code 0 and the same flags with the same action give back the same
					// PendingIntent each time. That is what lets onReceive remove it through this
					// static field.
					UpdateService.pendingIntent = PendingIntent.getBroadcast( getApplicationContext(), 0, newLocationFoundIntent, PendingIntent.FLAG_MUTABLE);
					// The fix comes back as an ACTION_LOCATION_PROVIDER_UPDATE broadcast, which
					// onReceive stores in myLocation before this method runs again.
					geoManager.requestLocationUpdatesPendingIntent(UpdateService.pendingIntent, LocationManager.NETWORK_PROVIDER );
				}
			} 
			else
			{
				location = NewHomeListingsManager.getCurrentLocation( getApplicationContext() );
			}

			return (location);
		}
		
		/**
		 * called when no location name is known and the network provider is not active
		 */
		private void handleNoLocationFromLocationProvider()
		{
			if( hasSavedGpsLocation() )
			{
				location = NewHomeListingsManager.getGpsLocation( getApplicationContext() );
			}
			else
			{
				showLocationDialog();
			}
		}
		
		/**
		 * returns whether or not a gps/network location has been saved/cached or not
		 * @return true if it does otherwise false
		 */
		private boolean hasSavedGpsLocation()
		{
			boolean bhas = false;
			
			String location = NewHomeListingsManager.getGpsLocation( getApplicationContext() );
			// An empty string counts as no saved location.
			if( location != null && !location.equals("") )
			{
				bhas = true;
			}
			
			return( bhas );
		}
		
		/**
		 * action for displaying the location dialog popup
		 */
		private void showLocationDialog()
		{
			// The service is not an activity, so NEW_TASK is needed to start one from it.
			Intent intent = new Intent( getApplicationContext(), LocationDialogActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}

		/**
		 * perform update synchronize against server
		 * @throws URISyntaxException 
		 * @throws IOException 
		 * @throws JSONException 
		 * @throws ParameterException
		 */
		private void performSync() throws ParameterException, JSONException, IOException, URISyntaxException 
		{

			DrarerioAPIFactory factory = DrarerioAPIFactory.getInstance();
			PropertySearchAPI searchAPI = (PropertySearchAPI) factory.getAPICaller( 1 );
			ListingAPIParams params = new ListingAPIParams();
			// Uses the location field filled by shouldSyncNewHomeData, so this must run after it.
			params.setFreeText(location);
			params.setSort( ListingAPIParams.SORT_BY_POST_DATE_DESC );

			params.setIdt("For Sale");
			// The first query fetches listings posted in the last seven days, newest first, with
			// the listing-type filter; these rows feed the widget.
			params.setPostedWithinDaysRange(7);

			params.setListingType("nh|rs");

			searchAPI.setParams(params);
			PropertySearchResultModel model = searchAPI.doAPICall();

			SearchListingModel[] listingModel = model.getSearchListingModel();

			// Stores the returned listings in the local table that getNumberOfNewHome and getHome
			// read.
			NewHomeListingsManager.syncNewHomeListings( getApplicationContext(), listingModel);

			MetaDataModel metaModel = model.getMetaModel();
			// Total matches for the first query, shown as the new-homes number.
			NewHomeListingsManager.setTotalNewCount( getApplicationContext(), String.valueOf(metaModel.getTotalResults()) );

			PropertySearchAPI searchAPI2 = (PropertySearchAPI) factory.getAPICaller( 1 );
			ListingAPIParams params2 = new ListingAPIParams();

			params2.setFreeText(location);
			// The second query, with the same location and sale filter but no date or type limit,
			// is run only for its total, so one result per page is enough.
			params2.setResultsPerPage(1);
			params2.setSort( ListingAPIParams.SORT_BY_POST_DATE_DESC );
			params2.setIdt("For Sale");
			searchAPI2.setParams(params2);

			PropertySearchResultModel model2 = searchAPI2.doAPICall();
			MetaDataModel metaModel2 = model2.getMetaModel();

			NewHomeListingsManager.setTotalCount( getApplicationContext(), String.valueOf(metaModel2.getTotalResults()) );
			// Set only after both calls succeed; a throw earlier leaves the flag and index
			// unchanged.
			NewHomeListingsManager.setHasFetchedHomeAtLeastOnce( getApplicationContext(), true);
			// set index to 0
			setCurrentIndex( getApplicationContext(), 0);
			// Marks local data as fresh; shouldSyncNewHomeData then skips syncs until the data
			// cycle reports it stale again.
			DataCycleManager.getInstance( getApplicationContext() ).updateDataCycleKey();

		}


		@Override
		public void onCreate() {
			super.onCreate();
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
		}

		@Override
		public boolean onUnbind(Intent intent) {
			return super.onUnbind(intent);
		}

		/**
		 * builds update remoteViews from main layout
		 * 
		 * @param context
		 * @return RemoteViews object
		 */
		private RemoteViews buildUpdate( Context context) {
			// Both counts are the strings saved by performSync and are shown as they are.
			final String numberOfNewHomes = NewHomeListingsManager.getTotalNewCount(context );
			final String numberOfHomes = NewHomeListingsManager.getTotalCount( context );
			
			
			RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_newhome_main);
			updateViews.setTextViewText(R.id.number_new_homes, numberOfNewHomes);
			updateViews.setTextViewText(R.id.total_new_homes, numberOfHomes);

			int ind = getCurrentIndex( context );


			// Stays -1 when the index is past the data, though the price text is set only on the
			// branch that loads a home.
			int price = -1;
			
			
			// An empty table, a failed query (count -1) or an index at or past the end shows the
			// show-more panel instead of a photo.
			if( getNumberOfNewHome()<=0 || ind >= getNumberOfNewHome())
			{
				updateViews.setViewVisibility(R.id.layout_photo_frame, View.GONE );
				updateViews.setViewVisibility(R.id.layout_show_more, View.VISIBLE );
				setupShowMoreHandling( updateViews );
			}
			else
			{
				try
				{
     				 Home home = getHome( ind );
					 price = home.getPropertyPrice();
					 Bitmap bitmap = home.getPropertyThumbnailBitmap();
					 if (bitmap != null) 
					 {
						updateViews.setImageViewBitmap(R.id.property_thumbnail, bitmap);
					 } 
					 else 
					 {
						// decodeByteArray gives null for bytes it cannot decode, which falls back
						// to the bundled no-photo icon.
						updateViews.setImageViewResource(R.id.property_thumbnail, R.drawable.no_photo_icon_sm );
					 }
					 
					 
					 updateViews.setTextViewText(R.id.textview_price, NumberCore.formatPrice(price) );
					 updateViews.setViewVisibility(R.id.layout_photo_frame, View.VISIBLE );
					 updateViews.setViewVisibility(R.id.layout_show_more, View.GONE );
					 
				}
				catch( CursorIndexOutOfBoundsException e )
				{
					// If the row vanished between count and fetch, the views keep the counts and
					// footer but no listing data.
					DrarerioDebug.log( "CursorIndexOutOfBoundsException", 4);
				}
			}
		    
			//set up all navigation controls
			setUpLeftRightNavigation(updateViews); 
			setupPhotoClickHandling(updateViews);
			setUpLogoClickHandling(updateViews);
			
			// The footer shows the saved current location name, which getLocationName updates
			// after a successful geocode.
			String location = NewHomeListingsManager.getCurrentLocation( getApplicationContext() );
			updateViews.setTextViewText(R.id.location_footer_text, location);
			setUpLocationClickHandling(updateViews);

			return (updateViews);
		}
		
		/**
		 * method for handling clicks on logo
		 * @param updateView
		 */
		private void setUpLogoClickHandling( RemoteViews updateView )
		{
			// Goes through the provider as a broadcast so onReceive can log analytics before the
			// service opens the app.
			Intent intent = new Intent(ACTION_MAIN_APP, null, getApplicationContext(), NewHomeWidget.class);
			PendingIntent mainAppIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
			
			updateView.setOnClickPendingIntent(R.id.logo_image, mainAppIntent);
		}
		
		/**
		 * method setting up the click handling for the location selection
		 * @param updateView
		 */
		private void setUpLocationClickHandling(RemoteViews updateView) {
			
			Intent intent = new Intent(getApplicationContext(), LocationDialogActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			
			// Opens the location dialog directly, without the provider or the service, from both
			// the footer text and the total-homes area.
			PendingIntent mainAppIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
			
			updateView.setOnClickPendingIntent(R.id.location_footer_text, mainAppIntent);
			updateView.setOnClickPendingIntent(R.id.layout_total_homes, mainAppIntent);
			
		}


		/**
		 * set up for the photo for pdp handling
		 * 
		 * @param updateView
		 */
		private void setupPhotoClickHandling(RemoteViews updateView) 
		{
			Intent photoClickIntent = new Intent(ACTION_PHOTO_PDP, null, getApplicationContext(), NewHomeWidget.class);
			// The click carries no index; the service reads the saved index when it handles the
			// broadcast, so it opens whatever is shown at that moment.
			PendingIntent pending = PendingIntent.getBroadcast(getApplicationContext(), 0, photoClickIntent, PendingIntent.FLAG_IMMUTABLE);

			updateView.setOnClickPendingIntent(R.id.property_thumbnail, pending);
		}
		
		/**
		 * set up for the show more button handling
		 * 
		 * @param updateView
		 */
		private void setupShowMoreHandling(RemoteViews updateView) 
		{
			// Only wired when buildUpdate shows the show-more panel.
			Intent intent = new Intent(ACTION_SHOW_MORE, null, getApplicationContext(), NewHomeWidget.class);
			PendingIntent mainAppIntent = PendingIntent.getBroadcast( getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
			
			updateView.setOnClickPendingIntent(R.id.launch_btn, mainAppIntent);
		}

		/**
		 * set up the left and right navigation controls as necessary based on where the index is in relation to the total
		 * amount of records returned
		 * @param updateView
		 */
		private void setUpLeftRightNavigation( RemoteViews updateView ) 
		{
			int index = getCurrentIndex( getApplicationContext() );
			int total = getNumberOfNewHome();

			//hide them initially
			updateView.setViewVisibility(R.id.right_arrow, View.INVISIBLE );
			updateView.setViewVisibility(R.id.left_arrow, View.INVISIBLE );
			
			// The right arrow stays visible on the last listing (index 4 of 5) so the user can
			// step onto the show-more panel at index 5, where it hides.
			if( total>0 && index<total )
			{
				updateView.setViewVisibility(R.id.right_arrow, View.VISIBLE );
				
				Intent rightArrowClickIntent = new Intent(ACTION_RIGHT_ARROW_CLICK, null, getApplicationContext(), NewHomeWidget.class);
				PendingIntent pendingRightArrowClick = PendingIntent.getBroadcast(getApplicationContext(), 0, rightArrowClickIntent, PendingIntent.FLAG_IMMUTABLE);
				updateView.setOnClickPendingIntent(R.id.right_arrow, pendingRightArrowClick);
			}
			
			// At index 0 the left arrow hides; both arrows hide when there are no rows.
			if( total>0 && index > 0)
			{
				updateView.setViewVisibility(R.id.left_arrow, View.VISIBLE );
				
				Intent leftArrowClickIntent = new Intent(ACTION_LEFT_ARROW_CLICK, null, getApplicationContext(), NewHomeWidget.class);
				PendingIntent pendingLeftArrowClick = PendingIntent.getBroadcast(getApplicationContext(), 0, leftArrowClickIntent, PendingIntent.FLAG_IMMUTABLE);
				updateView.setOnClickPendingIntent(R.id.left_arrow, pendingLeftArrowClick);
			}
		}
		
		/**
		 * sets the current ui view
		 * @param view
		 */
		public void setCurrentUI( WIDGET_UI view )
		{
			// Called from both the worker thread and the timer thread.
			synchronized( viewLock )
			{
				currentUI = view;
			}
		}
		
		/**
		 * returns the current ui view
		 * @return current ui view
		 */
		public WIDGET_UI getCurrentUI( )
		{
			synchronized( viewLock )
			{
				return(currentUI);
			}
		}

		/**
		 * shows the main widget ui with the current data
		 */
		private void updateWidgetUI()
		{
			// Built from the service itself as the Context.
			RemoteViews updateViews = buildUpdate(this);
			updateWidget(updateViews, WIDGET_UI.MAIN );
		}
		
		
		/**
		 * shows searching for user feedback
		 */
		private void showSearchingUI()
		{
			RemoteViews remoteViews = new RemoteViews( getPackageName(), R.layout.widget_newhome_searching );	
			updateWidget( remoteViews, WIDGET_UI.LOADING );	
		}

		/**
		 * handles retry action if there is any problems connecting to the network
		 */
		final void showRetryMsgUI()
		{
			// Also used by the timer task when loading takes too long, and it wires the retry
			// button back into an update.
			RemoteViews remoteViews = new RemoteViews( getPackageName(), R.layout.widget_newhome_msg );	
			
			setUpLogoClickHandling(remoteViews);
			
			remoteViews.setTextViewText(R.id.widget_msg_text, getString(R.string.issues) );
			remoteViews.setTextViewText(R.id.widget_msg_btn, getString(R.string.try_again) );
			
			Intent clickIntent = new Intent(ACTION_RETRY_NOW, null, getApplicationContext(), NewHomeWidget.class);
			PendingIntent pendingClick = PendingIntent.getBroadcast(getApplicationContext(), 0, clickIntent, PendingIntent.FLAG_IMMUTABLE);
			remoteViews.setOnClickPendingIntent(R.id.widget_msg_btn, pendingClick);
			
			updateWidget( remoteViews, WIDGET_UI.RETRY );
		}
		
		/**
		 * method updating the actual widget ui
		 * @param remoteViews
		 */
		private void updateWidget(RemoteViews remoteViews, WIDGET_UI view)
		{
			synchronized( uiLock )
			{
				// Targets the provider's ComponentName, so every placed instance of the widget
				// gets the same views.
				ComponentName thisWidget = new ComponentName( this, NewHomeWidget.class);
	         
				AppWidgetManager manager = AppWidgetManager.getInstance(this);
				if (manager != null) 
				{
					manager.updateAppWidget( thisWidget, remoteViews);
					// The state changes only after a successful push, so the timeout logic follows
					// what the user actually sees.
					setView( view );
				}
			}
		}
		
		private void setView( WIDGET_UI view )
		{
			setCurrentUI( view );
			
			// Each LOADING push cancels any earlier timer and starts a fresh 30-second one, so the
			// timeout counts from the latest searching screen.
			if( getCurrentUI() == WIDGET_UI.LOADING )
			{
				if( loadingTimeoutTask != null )
				{
					loadingTimeoutTask.cancel();
				}
				if ( loadingTimer != null )
				{
					loadingTimer.cancel();
				}
				
				//switch to the retry ui if still loading after the timeout
				loadingTimer = new Timer();
				loadingTimeoutTask = new TimerTask()
				{
					@Override
					public void run() 
					{
						// Checks again when the timer fires: if the main or retry layout was
						// pushed meanwhile, nothing happens.
						if( getCurrentUI() == WIDGET_UI.LOADING )
						{
							showRetryMsgUI();
						}
					}
				};
				
				loadingTimer.schedule( loadingTimeoutTask, LOADING_TIMEOUT_MS );
				
			}
			else
			{
				// Any non-loading layout ends the pending timeout.
				DrarerioDebug.log( "canceling timeout timers", 1 );
				if( loadingTimeoutTask != null )
				{
					loadingTimeoutTask.cancel();
				}
				if ( loadingTimer != null )
				{
					loadingTimer.cancel();
				}
			}
				
		}

		/**
		 * @return number of newly listed homes
		 */
		private int getNumberOfNewHome() 
		{
			// -1 is returned when the query gives no cursor, which callers treat differently from
			// an empty table (0).
			int count = -1;
			ContentResolver resolver = getContentResolver();
			String[] projection = new String[] { "propertyid" };
			String sortOrder = null;

			Cursor cursor = resolver.query(NewPropertyForSale.NewProperties.CONTENT_URI, projection, selection, selectionArgs, sortOrder);

			if (cursor != null) 
			{
				count = cursor.getCount();
				cursor.close();
			}

			return (count);
		}

		/**
		 * @param index
		 * @return Home object from the database
		 */
		private Home getHome(int index) throws CursorIndexOutOfBoundsException {
			Home home = null;

			// Counts first so a bad index fails before the full row query runs; with 5 rows, index
			// 5 throws and index 3 reads the fourth row.
			int total = getNumberOfNewHome();
			
			//has accessed to invalid data index
			if( index > (total-1) )
			{
				throw new CursorIndexOutOfBoundsException("no data" );
			}
			
			if (total < 1) {
				return null;
			}

			// Clamps out-of-range values to the first row; a negative index becomes 0.
			if (index <= 0 || index >= total) {
				index = 0;
			}

			ContentResolver resolver = getContentResolver();
			String[] projection = new String[] { "propertyid",
					"thumbnailimg",
					"price", "city", "state" };
			String sortOrder = null;

			final Cursor cursor = resolver.query(NewPropertyForSale.NewProperties.CONTENT_URI, projection, selection, selectionArgs, sortOrder);

			// A row removed between the count and this query makes the move fail, and that case is
			// reported with the same exception.
			if( cursor.moveToPosition( index ) == false)
			{
				throw new CursorIndexOutOfBoundsException("no data" );
			}
			else
			{
				byte[] thumbnailBytes = cursor.getBlob(cursor.getColumnIndexOrThrow("thumbnailimg"));
				int price = cursor.getInt(cursor.getColumnIndexOrThrow("price"));
				String city = cursor.getString(cursor.getColumnIndexOrThrow("city"));
				String state = cursor.getString(cursor.getColumnIndexOrThrow("state"));
				long id = cursor.getLong(cursor.getColumnIndexOrThrow("propertyid"));
				
				
				cursor.close();
	
				home = new Home();
				// The thumbnail is stored as image bytes in the table and decoded here; a null
				// bitmap from a failed decode is handled in buildUpdate.
				home.setPropertyThumbnailBitmap(BitmapFactory.decodeByteArray(thumbnailBytes, 0, thumbnailBytes.length));
				home.setPropertyPrice(price);
				home.setId(id);
				
				home.setCity(city);
				home.setState(state);
			}
			return (home);
		}
		
		@Override
		public IBinder onBind(Intent intent) 
		{
			return(mBinder);
		}

		/**
		 * Home or better said home property data class
		 */
		private class Home {
			private Bitmap mThumb = null;
			private int mPrice = 0;
			private long mId;
			private String mCity = null;
			private String mState = null;

			public void setPropertyThumbnailBitmap(Bitmap thumb) {
				this.mThumb = thumb;
			}

			public void setPropertyPrice(int price) {
				this.mPrice = price;
			}

			public Bitmap getPropertyThumbnailBitmap() {
				return (this.mThumb);
			}

			public int getPropertyPrice() {
				return (this.mPrice);
			}

			public String getCity() {
				return mCity;
			}

			public String getState() {
				return mState;
			}
			
			public void setCity(String city) {
				this.mCity = city;
			}

			public void setState(String state) {
				this.mState = state;
			}
			
			public void setId(long id) {
				mId = id;
			}

			public long getId() {
				return mId;
			}

		}
		
	}

	/**
	 * Sends an intent with no action, which the service handles with update.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) 
	{
		final Date now = new Date();
		final String date = DateFormat.getTimeInstance().format(now);
		DrarerioDebug.log("NewHomeWidget onUpdate called at : " + date, 1);
		context.startService(new Intent(context, UpdateService.class));
		
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) 
	{
		DrarerioDebug.log("NewHomeWidget deleted ", 1);
		super.onDeleted(context, appWidgetIds);
		
		// Logs an uninstall event whenever widget instances are deleted.
		analyticsTrackInstallUninstall(context, false);
	}

	@Override
	public void onDisabled(Context context) 
	{
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) 
	{
		DrarerioDebug.log("NewHomeWidget enabled ", 1);
		super.onEnabled(context);
		
		//only do on enabled
		analyticsTrackInstallUninstall(context, true);
		
	}

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		DrarerioDebug.log("NewHomeWidget onReceive", 1);
		
		// The base class dispatches the standard widget broadcasts to onUpdate, onDeleted,
		// onEnabled and onDisabled; the custom actions below are handled here.
		super.onReceive(context, intent);
		final Intent serviceIntent = new Intent( context, UpdateService.class);
		
		
		String action = intent.getAction();
		DrarerioDebug.log( "NewHomeWidget onReceive action: " + action, 1);
		if ( action.equals(NewHomeWidget.ACTION_RIGHT_ARROW_CLICK) ) 
		{
			serviceIntent.setAction(action);
			context.startService(serviceIntent);
		} 
		else if ( action.equals(NewHomeWidget.ACTION_LEFT_ARROW_CLICK) ) 
		{
			serviceIntent.setAction(action);
			context.startService(serviceIntent);
		}
		else if ( action.equals(NewHomeWidget.ACTION_RETRY_NOW) ) 
		{
			serviceIntent.setAction(action);
			context.startService(serviceIntent);
		}
		else if ( action.equals(NewHomeWidget.ACTION_LOCATION_CHANGED ) ) 
		{
			serviceIntent.setAction(action);
			context.startService(serviceIntent);
		}
		else if ( action.equals(NewHomeWidget.ACTION_LOCATION_PROVIDER_UPDATE) )
		{
			DrarerioDebug.log( "NewHomeWidget onReceive action: ACTION_LOCATION_PROVIDER_UPDATE", 1);
			
			final Bundle bundle = intent.getExtras();
			// Only a broadcast carrying a fix is forwarded; any other broadcast with this action
			// is ignored.
			if( bundle.keySet().contains(LocationManager.KEY_LOCATION_CHANGED) )
			{
				
				GeoManager geoManager = GeoManager.getInstance(context);
				
				// Removing the request after the first fix makes each request deliver one
				// location.
				geoManager.removePendingIntentUpdates(UpdateService.pendingIntent);
				
				// Stored before the service starts, so the update it runs finds the fix in
				// myLocation.
				UpdateService.myLocation = (Location) bundle.get(LocationManager.KEY_LOCATION_CHANGED);
				DrarerioDebug.log( "myLocation received from pending intent: " + UpdateService.myLocation.getLatitude() + " , " + UpdateService.myLocation.getLongitude(), 1);
				
				serviceIntent.setAction(action);
				context.startService(serviceIntent);
			}
			
		}
		else if( action.equals(NewHomeWidget.ACTION_PHOTO_PDP ) )
		{
			//analytics
			AnalyticsManager.getInstanceGoogleOnly( context ).trackEvent(
					AnalyticsManager.CATEGORY_NEW_HOME_WIDGET,
					"Launch Main App: PDP", "Open PDP from Photo", 1);
			 
			serviceIntent.setAction(action);
			context.startService(serviceIntent);
			
		}
		else if( action.equals(NewHomeWidget.ACTION_MAIN_APP ) )
		{
			//analytics
			AnalyticsManager.getInstanceGoogleOnly( context ).trackEvent(
					AnalyticsManager.CATEGORY_NEW_HOME_WIDGET,
					"Launch Main App: Logo", "Open PDP from Photo", 1);
			
			serviceIntent.setAction(action);
			context.startService(serviceIntent);
			 
		}
		else if( action.equals(NewHomeWidget.ACTION_SHOW_MORE ) )
		{
			//analytics
			AnalyticsManager.getInstanceGoogleOnly( context ).trackEvent(
					AnalyticsManager.CATEGORY_NEW_HOME_WIDGET,
					"Launch Main App: Show More", "Open PDP from Photo", 1);
			
			serviceIntent.setAction(action);
			context.startService(serviceIntent);
			 
		}
	}
	
	/**
	 * method for tracking installations/un-installations of new homes widget
	 */
	private void analyticsTrackInstallUninstall( Context context, boolean binstall )
	{
		tracker = GoogleAnalyticsTracker.getInstance();
		
		// Each event starts and stops its own tracker session, so nothing stays open between
		// calls.
		tracker.start( AnalyticsManager.getGoogleAnalyticsId(), context.getApplicationContext() );
		
		
		String event = (binstall) ? "new homes widget installed" : "new homes widget uninstalled";
		tracker.trackEvent(AnalyticsManager.CATEGORY_NEW_HOME_WIDGET, event, "label", 1);
		
		tracker.stop();
	}
	


}
