/*
 * Watch activity that shows search results or a single listing in one fragment container and talks
 * to a paired handheld through the Wearable data, message and capability APIs. onStart connects
 * the Google API client and queries reachable nodes with the drarerio_wear_capability. Asset and
 * bounding-box requests go to the handheld while mConnectedCapableNodeCount is positive and the
 * device is online, and run locally when it is offline. Listing actions are written as timestamped
 * data items. Replies arrive in onDataChanged, which passes assets to listeners stored by
 * loadAsset and parses synced result lists, and in onMessageReceived, which shows confirmations;
 * UI work is moved onto the main thread.
 */
package com.drarerio.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.support.wearable.activity.ConfirmationActivity;
import android.support.wearable.view.DismissOverlayView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.CapabilityApi;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.drarerio.android.fragment.AssetLoadListener;
import com.drarerio.android.fragment.AssetRequestListener;
import com.drarerio.android.fragment.ListingActionListener;
import com.drarerio.android.fragment.ListingCloseListener;
import com.drarerio.android.fragment.ListingFragment;
import com.drarerio.android.fragment.ListingSelectionListener;
import com.drarerio.android.fragment.SearchResultsFragment;
import com.drarerio.android.map.BoundingBoxListener;
import com.drarerio.android.view.DrarerioWatchViewStub;
import com.drarerio.core.connection.ConnectionState;
import com.drarerio.javacore.model.SearchListingModel;
import com.drarerio.javacore.model.SearchResultListModel;
import com.drarerio.javacore.model.search.LatLngBoundingBox;

import java.util.HashMap;

public class WearActivity extends FragmentActivity
    implements Response.Listener<Object>, Response.ErrorListener,
    GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
    DataApi.DataListener, MessageApi.MessageListener,
    WearConnectionProvider, AssetRequestListener,
    ListingSelectionListener, ListingCloseListener,
    ListingActionListener, BoundingBoxListener {

  // region member variables

  private static final long TIMEOUT_MS = 10000;

  static final String TAG = "WearActivity";

  GestureDetector mDetector;
  DismissOverlayView mDismissOverlay;

  // Google API
  GoogleApiClient mGoogleApiClient;
  /**
   * Read by dispatchByCapability and getConnectedNodeCount and never written in this class; it
   * starts at 0, so no request goes to the handheld until something raises it.
   */
  int mConnectedCapableNodeCount;
  /**
   * Created once with the activity so that the same instance is added in onStart and removed in
   * onStop; removal needs that instance and the same capability name.
   */
  CapabilityApi.CapabilityListener mCapabilityListener = new CapabilityChangeListener(this);

  // endregion

  // region Activity methods
  @Override
  protected void onCreate(Bundle inBundle) {
    super.onCreate(inBundle);
    setContentView(R.layout.activity_wear);

    // Built once per activity. Connecting happens in onStart, and the data and message listeners
    // are attached only in onConnected.
    mGoogleApiClient = new GoogleApiClient.Builder(WearActivity.this)
        .addApi(Wearable.API)
        .addConnectionCallbacks(WearActivity.this)
        .addOnConnectionFailedListener(WearActivity.this)
        .build();

    final DrarerioWatchViewStub stub = (DrarerioWatchViewStub) findViewById(R.id.watch_view_stub);
    stub.setOnLayoutInflatedListener(new StubLayoutInflatedListener(this));
    // This detector is what onTouchEvent feeds; touches that the stub intercepts go first to
    // StubTouchInterceptListener.
    mDetector = new GestureDetector(WearActivity.this, new WearGestureListener(WearActivity.this));
    stub.setOnInterceptTouchEventListener(new StubTouchInterceptListener(WearActivity.this));
  }

  @Override
  protected void onStart() {
    super.onStart();
    // connect() returns before the connection exists, which is why the data and message listeners
    // wait for onConnected.
    mGoogleApiClient.connect();
    // Listen for capability changes and query the nodes that currently have the capability.
    Wearable.CapabilityApi.addCapabilityListener(mGoogleApiClient, mCapabilityListener, "drarerio_wear_capability");
    // FILTER_REACHABLE limits the answer to nodes that can be reached now;
    // CapabilityResultCallback receives it.
    Wearable.CapabilityApi.getCapability(mGoogleApiClient, "drarerio_wear_capability", CapabilityApi.FILTER_REACHABLE)
        .setResultCallback(new CapabilityResultCallback(this));
  }

  @Override
  protected void onResume() {
    super.onResume();
    DrarerioWearApplication.getInstance().onActivityResumed();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Resuming is reported at once, but pause handling is deferred 500 ms through a Handler on the
    // main thread's looper.
    new Handler().postDelayed(new DelayedPauseRunnable(this), 500);
  }

  @Override
  protected void onStop() {
    // Teardown runs only on a connected client. It removes the two listeners added in onConnected
    // and the capability listener added in onStart, before disconnecting.
    if (mGoogleApiClient != null) {
      if (mGoogleApiClient.isConnected()) {
        Wearable.DataApi.removeListener(mGoogleApiClient, this);
        Wearable.MessageApi.removeListener(mGoogleApiClient, this);
        Wearable.CapabilityApi.removeCapabilityListener(mGoogleApiClient, mCapabilityListener, "drarerio_wear_capability");
        mGoogleApiClient.disconnect();
      }
    }

    // super.onStop runs last, after the client teardown.
    super.onStop();
  }

  // endregion

  // region private methods

  private void requestAsset(final ImageView inImageView, final String inPrimaryUrl, final String inAssetUrlPath) {
    // When called from loadAsset, inPrimaryUrl holds the caller's asset URL and inAssetUrlPath
    // holds the /request/asset/N data path that onDataChanged matches later.
    dispatchByCapability(new AssetRequest(WearActivity.this, inAssetUrlPath, inImageView, inPrimaryUrl));
  }

  /**
   * Dispatches a request based on the connection state.
   *
   * @param inWearConnectionState the request to send to the handheld or to run locally
   */
  private void dispatchByCapability(final WearRequest inWearConnectionState) {
    // Example: with a count of 2 and online, the request is sent to the handheld; with a count of
    // 0 and online, neither branch matches and nothing happens; when offline, it runs locally
    // whatever the count.
    if ((mConnectedCapableNodeCount > 0) && !ConnectionState.isOffline()) {
      inWearConnectionState.sendToHandheld();
    } else if (ConnectionState.isOffline()) {
      inWearConnectionState.runLocally();
    }
  }

  // endregion

  // region handheld response handlers

  @Override
  public final int getConnectedNodeCount() {
    return mConnectedCapableNodeCount;
  }

  @Override
  public final void onResponse(Object inResponse) {
    // Every Volley response handled here is cast to SearchResultListModel, so any other type
    // throws ClassCastException; the display work then runs on the UI thread.
    final SearchResultListModel listingSR = (SearchResultListModel) inResponse;
    runOnUiThread(new VolleySearchResultRunnable(this, listingSR));
  }

  @Override
  public final void onErrorResponse(VolleyError inVolleyError) {
    StringBuilder logEntry = new StringBuilder("volley error: ");
    logEntry.append(inVolleyError.getMessage());
  }

  // endregion

  // region listing request methods

  private void sendListingRequest(final SearchListingModel inListingModel, final String inRequestPath) {
    // The path selects the handheld action. The timestamp makes each put differ, because the Data
    // API only reports changed content, so repeating the same action on the same listing still
    // fires an event.
    PutDataMapRequest dataMapRequest = PutDataMapRequest.create(inRequestPath);
    dataMapRequest.getDataMap().putDataMap("key_search_listing_model", inListingModel.toDataMap());
    dataMapRequest.getDataMap().putLong("key_timestamp", System.currentTimeMillis());
    PutDataRequest request = dataMapRequest.asPutDataRequest();

    Wearable.DataApi.putDataItem(mGoogleApiClient, request)
             .setResultCallback(new PutDataResultCallback(this));
  }

  final void showSearchResults(final SearchResultListModel inSearchResults) {
    final FragmentManager fragmentManager = getSupportFragmentManager();
    // The results fragment is added only if it is not already shown. Filling it with results is
    // posted to mUiHandler rather than run inline, so the pending commit, which runs
    // asynchronously, is queued ahead of it.
    if (!(fragmentManager.findFragmentById(R.id.wear_fragment_container) instanceof SearchResultsFragment)) {
      final SearchResultsFragment searchResultsFragment = new SearchResultsFragment();
      final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
      fragmentTransaction.replace(R.id.wear_fragment_container, searchResultsFragment);
      fragmentTransaction.commit();
    }
    mUiHandler.post(new ShowSearchResultsRunnable(this, fragmentManager, inSearchResults));
  }

  // endregion

  // region user interaction, swipe, display as fragments, listings, etc.

  HashMap<String, AssetLoadListener> listenerMap = new HashMap<>();

  @Override
  public boolean onTouchEvent(MotionEvent inMotionEvent) {
    // The gesture detector sees each event first; the default handling runs only when the detector
    // does not consume it.
    return mDetector.onTouchEvent(inMotionEvent) || super.onTouchEvent(inMotionEvent);
  }

  @Override
  public final void onBoundingBoxChanged(final LatLngBoundingBox inBoundBox) {
    // Map bounds changes start a search only while the results fragment is showing; when a listing
    // is on top, they are ignored.
    if (isShowingSearchResults()) {
      dispatchByCapability(new BoundingBoxRequest(WearActivity.this, inBoundBox));
    }
  }

  @Override
  public final void onListingSelected(final SearchListingModel inLoadingListingModel) {
    if (null == inLoadingListingModel) {
      return;
    }

    final FragmentManager fragmentManager = getSupportFragmentManager();
    final Fragment singleListingView = fragmentManager.findFragmentById(R.id.wear_fragment_container);
    // A selection made while a listing is already shown is ignored. The new fragment goes on the
    // back stack so that closeListing's popBackStack returns to the results.
    if (!(singleListingView instanceof ListingFragment)) {
      final ListingFragment listingFragment =
          ListingFragment.newInstance(inLoadingListingModel);
      final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
      fragmentTransaction.replace(R.id.wear_fragment_container, listingFragment).addToBackStack(null);

      fragmentTransaction.commit();
    }
  }

  final boolean isShowingSearchResults() {
    final FragmentManager fragmentManager = getSupportFragmentManager();
    return fragmentManager.findFragmentById(R.id.wear_fragment_container) instanceof SearchResultsFragment;
  }

  @Override
  public final void closeListing() {
    // Only pop the fragment when the Watch is in listing fragment view
    final FragmentManager fragmentManager = getSupportFragmentManager();
    final Fragment currentFragment = fragmentManager.findFragmentById(R.id.wear_fragment_container);
    if (currentFragment instanceof ListingFragment) {
      fragmentManager.popBackStack();
    }
  }

  @Override
  public final void contactAgent(final SearchListingModel inLoadingListingModel) {
    // Contact-agent and open-on-phone share sendListingRequest and differ only in the data path
    // the handheld reads.
    sendListingRequest(inLoadingListingModel, "/request/contact_agent");
  }

  @Override
  public final void openOnPhone(final SearchListingModel inLoadingListingModel) {
    sendListingRequest(inLoadingListingModel, "/request/open_pdp");
  }

  @Override
  public final void onMessageReceived(MessageEvent inMessageEvent) {
    /*
     * Receive feedback from the handheld app for the contact agent request.
     *   - If there's already a lead for the listing, show a confirmation
     *   - If the handheld needs more info, show that message
     *   - Otherwise don't do anything.
     */
    String path = inMessageEvent.getPath();
    Intent watchIntent;
    if ("/response/contact_agent_lead_already_sent".equals(path)) {
      watchIntent = new Intent(this, ConfirmationActivity.class);
      watchIntent.putExtra("android.support.wearable.activity.extra.ANIMATION_TYPE", 1);
      watchIntent.putExtra("android.support.wearable.activity.extra.MESSAGE", getString(R.string.lead_already_sent));
      startActivity(watchIntent);
    } else if ("/response/contact_agent_need_more_info".equals(path)) {
      watchIntent = new Intent(this, ConfirmationActivity.class);
      watchIntent.putExtra("android.support.wearable.activity.extra.ANIMATION_TYPE", 3);
      watchIntent.putExtra("android.support.wearable.activity.extra.MESSAGE", getString(R.string.need_more_info));
      startActivity(watchIntent);
    }
  }

  @Override
  public final void onConnected(Bundle bundle) {
    // Registered only once the client is connected; onStop removes both, so each start and stop
    // cycle adds and removes them once.
    Wearable.DataApi.addListener(mGoogleApiClient, this);
    Wearable.MessageApi.addListener(mGoogleApiClient, this);
  }

  @Override
  public final void onDataChanged(DataEventBuffer inDataEvents) {
    for (DataEvent event : inDataEvents) {
      // Deleted items only build a log string; only changed items are acted on.
      if (event.getType() == DataEvent.TYPE_DELETED) {
        StringBuilder logEntry = new StringBuilder("DataItem deleted: ");
        logEntry.append(event.getDataItem().getUri());
      } else if (event.getType() == DataEvent.TYPE_CHANGED) {
        StringBuilder logEntry = new StringBuilder("DataItem changed: ");
        logEntry.append(event.getDataItem().getUri());

        // The URI path decides what the item holds: /request/asset/1 to /request/asset/3 hold an
        // asset under the matching asset-N key, and /sync/search_result_list holds a serialized
        // result list.
        String path = event.getDataItem().getUri().getPath();
        DataMapItem dataMapItem = DataMapItem.fromDataItem(event.getDataItem());

        AssetLoadListener listener = null;
        Asset asset = null;
        // Example: a change at /request/asset/2 reads asset-2 from the data map and the listener
        // stored under asset-2; any other path leaves both null.
        switch(path) {
          case "/request/asset/1": {
            asset = dataMapItem.getDataMap().getAsset("asset-1");
            listener = listenerMap.get("asset-1");
            break;
          }
          case "/request/asset/2": {
            asset = dataMapItem.getDataMap().getAsset("asset-2");
            listener = listenerMap.get("asset-2");
            break;
          }
          case "/request/asset/3": {
            asset = dataMapItem.getDataMap().getAsset("asset-3");
            listener = listenerMap.get("asset-3");
            break;
          }
          default:
            break;
        }

        // Loading happens only when both are present, so an asset that arrives with no stored
        // listener is skipped; decoding runs on its own AssetLoaderThread, not in this callback.
        if (null != asset && null != listener) {
          (new AssetLoaderThread(this, asset, listener)).start();
        }

        // This check is separate from the switch. The list is parsed from key_search_result_list
        // and shown on the UI thread.
        if (path.equals("/sync/search_result_list")) {
          DataMap searchResultList = DataMapItem.fromDataItem(event.getDataItem()).getDataMap();
          final SearchResultListModel listingSR = new SearchResultListModel()
              .parse(searchResultList.getDataMap("key_search_result_list"));
          runOnUiThread(new SyncedSearchResultRunnable(this, listingSR));
        }
      }
    }
  }

  @Override
  public final void onConnectionSuspended(int cause) { }

  @Override
  public final void onConnectionFailed(ConnectionResult result) { }

  // Registers the listener under the asset key and requests the asset from its data path.
  @Override
  public final void loadAsset(final ImageView inImageView, final String inRequestUrl, final String inAssetUrlPath, final AssetLoadListener inHandler) {
    // The listener is stored before the request goes out so that it is in place when the answering
    // data item arrives. A later call with the same key replaces it, and keys other than the three
    // asset names are stored but send no request.
    listenerMap.put(inRequestUrl, inHandler);
    if (inRequestUrl.equalsIgnoreCase("asset-1")) {
      requestAsset(inImageView, inAssetUrlPath, "/request/asset/1");
    } else if (inRequestUrl.equalsIgnoreCase("asset-2")) {
      requestAsset(inImageView, inAssetUrlPath, "/request/asset/2");
    } else if (inRequestUrl.equalsIgnoreCase("asset-3")) {
      requestAsset(inImageView, inAssetUrlPath, "/request/asset/3");
    }
  }

  /**
   * Created along with the activity on the main thread, so showSearchResults' posts run there.
   */
  private final Handler mUiHandler = new Handler();

  // endregion
}
