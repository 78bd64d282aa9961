/*
 * Connects this device to a wearable node over the Wearable data layer. A message asking for the
 * layer list is answered with a fixed list of titles. Data items from other nodes drive four kinds
 * of work: a map-area search is run through SharedDataManager, images are loaded and sent back as
 * assets, the detail screen is opened, or a contact-agent request is started. Search results come
 * back asynchronously through onResponse, because onCreate registers this service as a
 * SharedDataManager listener; they are trimmed and published for the wearable. Every reply uses
 * the one googleApiClient, which each callback connects before using it.
 */
package com.drarerio.android.wear;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.squareup.picasso.Picasso;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.drarerio.android.LeadTracker;
import com.drarerio.android.activity.DetailActivity;
import com.drarerio.android.search.filter.SearchFilterManager;
import com.drarerio.core.data.SharedDataListener;
import com.drarerio.core.data.SharedDataManager;
import com.drarerio.core.user.UserSession;
import com.drarerio.javacore.api.params.ApiParams;
import com.drarerio.javacore.api.params.SearchApiParams;
import com.drarerio.javacore.model.CoregProduct;
import com.drarerio.javacore.model.SearchListingModel;
import com.drarerio.javacore.model.SearchReason;
import com.drarerio.javacore.model.SearchResultModel;
import com.drarerio.javacore.model.search.LatLngBoundingBox;
import com.drarerio.javacore.model.search.SearchLocation;
import com.drarerio.javacore.model.search.DrarerioLatLng;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public class DataLayerListenerService extends WearableListenerService implements SharedDataListener
{

    private static final String TAG = "DLListenerService";
    /**
     * Upper bound on the listings forwarded in onResponse; for example, 25 results are cut to the
     * first 10.
     */
    private static final int SEARCH_LISTING_LIST_SIZE_LIMIT = 10;
    /**
     * Sent in this order as the layer list reply.
     */
    private String[] layerTitlesArray = new String[] {"Crime", "Affordability", "Homes"};
    /**
     * Built in onCreate, connected on demand by blockingConnect in each callback, and disconnected
     * in onDestroy.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Id of this device's node. It is fetched once in onDataChanged and reused, so data items
     * written by this node can be recognised and skipped.
     */
    private String localNodeId = null;
    private SharedDataManager sharedDataManager;

    @Override
    public void onCreate()
    {
        super.onCreate();

        // Set up the Wearable API
        googleApiClient = new GoogleApiClient.Builder(DataLayerListenerService.this).addApi(Wearable.API).build();
        sharedDataManager = SharedDataManager.getInstance(this);
        // This registration is what routes results of requestSearch back to onResponse; onDestroy
        // removes it.
        sharedDataManager.addListener(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        sharedDataManager.removeListener(this);
        googleApiClient.disconnect();
    }

    @Override
    public final void onMessageReceived(MessageEvent messageEvent)
    {
        // Each message first waits on the client for up to 30 seconds. If it does not connect, the
        // message is dropped without a reply.
        if (googleApiClient.blockingConnect(30L, TimeUnit.SECONDS).isSuccess())
        {
            String path = messageEvent.getPath();
            // Only the layer-list path is handled; any other message path is ignored.
            if (path.equals("/request/layer_list"))
            {
                PutDataMapRequest dataMapRequest = PutDataMapRequest.create("/request/layer_list");
                DataMap layerDataMap = dataMapRequest.getDataMap();
                ArrayList<String> layerListArray = new ArrayList<String>();

                for (String title : layerTitlesArray)
                {
                    layerListArray.add(title);
                }

                layerDataMap.putStringArrayList("key_layer_list", layerListArray);
                // The timestamp makes each put differ from the last one, so the data item changes
                // even when the list is identical.
                layerDataMap.putLong("key_timestamp", System.currentTimeMillis());
                PutDataRequest putDataRequest = dataMapRequest.asPutDataRequest();

                Wearable.DataApi.putDataItem(googleApiClient, putDataRequest).setResultCallback(new LayerListResultCallback(this));
            }
        }
    }

    @Override
    public final void onDataChanged(DataEventBuffer dataEvents)
    {

        // Same 30-second blocking connect as onMessageReceived; if it fails, the whole buffer of
        // events is skipped.
        if (googleApiClient.blockingConnect(30L, TimeUnit.SECONDS).isSuccess())
        {
            Iterator iterator = dataEvents.iterator();

            while (iterator.hasNext())
            {
                DataEvent dataEvent = (DataEvent) iterator.next();

                if (dataEvent.getDataItem() == null)
                {
                    continue;
                }

                // The host part of a data item's URI is the id of the node that wrote it.
                String nodeId = dataEvent.getDataItem().getUri().getHost();

                if (localNodeId == null)
                {
                    // await() blocks until the local node is known; like blockingConnect above,
                    // this relies on running off the main thread.
                    NodeApi.GetLocalNodeResult localNode = Wearable.NodeApi.getLocalNode(googleApiClient).await();
                    localNodeId = localNode.getNode().getId();
                }

                // Items this device wrote itself, such as the replies put below, also arrive here
                // and are ignored.
                if (!nodeId.equals(localNodeId))
                {

                    String path = dataEvent.getDataItem().getUri().getPath();

                    DataMap dataMap = DataMapItem.fromDataItem(dataEvent.getDataItem()).getDataMap();

                    if (dataMap != null)
                    {
                        // Exact match here; the remaining paths are compared case-insensitively.
                        if (path.equals("/request/search_params"))
                        {
                            DataMap searchArea = dataMap.getDataMap("key_search_area");

                            if (searchArea != null)
                            {
                                // The search area is rebuilt from four corner sub-maps, one per
                                // corner key.
                                LatLngBoundingBox latLngBoundingBox = new LatLngBoundingBox();
                                latLngBoundingBox.setNorthEast(new DrarerioLatLng().loadFromDataMap(searchArea.getDataMap("northEast")));
                                latLngBoundingBox.setNorthWest(new DrarerioLatLng().loadFromDataMap(searchArea.getDataMap("northWest")));
                                latLngBoundingBox.setSouthEast(new DrarerioLatLng().loadFromDataMap(searchArea.getDataMap("southEast")));
                                latLngBoundingBox.setSouthWest(new DrarerioLatLng().loadFromDataMap(searchArea.getDataMap("southWest")));
                                SearchLocation location = new SearchLocation();
                                location.setCoordinates(latLngBoundingBox);
                                // The current search filters are reused with only the location
                                // replaced. The result arrives later in onResponse, not as a
                                // return value.
                                SearchApiParams params = SearchFilterManager.getSearchParams();
                                params.getFilters().setLocation(location);
                                try
                                {
                                    // If this throws, the stack trace is printed and the wearable
                                    // gets no reply.
                                    sharedDataManager.requestSearch(params, SearchReason.MAP_MOVED);
                                } catch (IOException e)
                                {
                                    new StringBuilder("exception: ").append(e);
                                    e.printStackTrace();
                                }
                            }
                        }
                        else if (path.equalsIgnoreCase("/request/asset/1"))
                        {
                            // Each asset path is answered on the same path, under its own asset
                            // key.
                            postAssetImage(dataMap, path, "asset-1");
                        }
                        else if (path.equalsIgnoreCase("/request/asset/2"))
                        {
                            postAssetImage(dataMap, path, "asset-2");
                        }
                        else if (path.equalsIgnoreCase("/request/asset/3"))
                        {
                            postAssetImage(dataMap, path, "asset-3");
                        }
                        else if (path.equalsIgnoreCase("/request/open_pdp"))
                        {
                            SearchListingModel searchListingModel = new SearchListingModel().fromDataMap(dataMap.getDataMap("key_search_listing_model"));
                            Intent startIntent = DetailActivity.newIntent(this, searchListingModel.getWwwUrl());
                            // NEW_TASK is needed because the activity is started from a Service
                            // context rather than from an Activity.
                            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(startIntent);
                        }
                        else if (path.equalsIgnoreCase("/request/contact_agent"))
                        {
                            SearchListingModel searchListingModel = new SearchListingModel().fromDataMap(dataMap.getDataMap("key_search_listing_model"));
                            // If a lead was already sent for this property, the wearable is told
                            // so. Otherwise the detail screen is opened with the lead-request
                            // action. The wearable is also asked for more info when the session's
                            // contact email or phone is empty.
                            if (!LeadTracker.getInstance().isLeadSent(searchListingModel.getPropertyId()))
                            {
                                UserSession userSession = UserSession.getInstance();
                                Intent startIntent = DetailActivity.newIntent(this, searchListingModel.getWwwUrl());
                                startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startIntent.setAction("com.android.drarerio.intent.action.LEAD_REQUEST_INFO");
                                startActivity(startIntent);
                                if (TextUtils.isEmpty(userSession.getContactEmail()) || TextUtils.isEmpty(userSession.getContactPhone()))
                                {
                                    // The reply goes to the node that wrote the data item and
                                    // carries no payload.
                                    Wearable.MessageApi.sendMessage(googleApiClient, nodeId, "/response/contact_agent_need_more_info", null);
                                }
                            }
                            else
                            {
                                Wearable.MessageApi.sendMessage(googleApiClient, nodeId, "/response/contact_agent_lead_already_sent", null);
                            }
                        }
                    }
                }
            }
        }
    }

    private void postAssetImage(DataMap dataMap, String path, String assetName)
    {
        // A missing width or height reads as -1, so the request goes ahead only when the URL is
        // non-empty and both sizes are above zero; anything else is dropped without a reply.
        String assetUrl = dataMap.getString("key_asset_url");
        int assetWidth = dataMap.getInt("key_asset_width", -1);
        int assetHeight = dataMap.getInt("key_asset_height", -1);
        if (!TextUtils.isEmpty(assetUrl) && assetWidth > 0 && assetHeight > 0)
        {
            // The work is handed to the main looper instead of running on this listener thread;
            // Picasso's into(), used in loadAssetImage, must be called on the main thread.
            new Handler(Looper.getMainLooper()).post(new AssetImageLoadRunnable(this, assetUrl, path, assetName, assetWidth, assetHeight));
        }
    }

    // Loads the image at the given size and hands the bitmap to a target that sends it as an asset
    static void loadAssetImage(DataLayerListenerService service, String assetUrl, String path, String assetName,
            int assetWidth, int assetHeight)
    {
        // The image is resized to exactly the requested pixel width and height before it reaches
        // the target.
        Picasso.with(service).load(assetUrl).resize(assetWidth, assetHeight).into(new AssetImageTarget(service, path, assetName));
    }

    final void putAssetData(Asset asset, String path, String assetName)
    {
        // The reply reuses the request's path and stores the asset under assetName; for example, a
        // request on /request/asset/2 is answered on that path with key asset-2.
        PutDataMapRequest dataMapRequest = PutDataMapRequest.create(path);
        DataMap contactAgentDataMap = dataMapRequest.getDataMap();
        contactAgentDataMap.putAsset(assetName, asset);
        // The timestamp makes each reply a changed data item, even for the same image.
        contactAgentDataMap.putLong("key_timestamp", System.currentTimeMillis());
        PutDataRequest putDataRequest = dataMapRequest.asPutDataRequest();

        Wearable.DataApi.putDataItem(googleApiClient, putDataRequest).setResultCallback(new AssetResultCallback(this));
    }

    static Asset bitmapToAsset(Bitmap bitmap)
    {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        // JPEG at quality 100: any alpha channel is lost, and the whole compressed image is held
        // in memory before being wrapped as an asset.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteStream);
        byte[] bytes = byteStream.toByteArray();
        return Asset.createFromBytes(bytes);
    }

    @Override
    public final void onResponse(ApiParams apiParams, CoregProduct coregProduct)
    {
        // Only search results are forwarded; other products delivered to this shared listener are
        // ignored.
        if (coregProduct instanceof SearchResultModel)
        {
            SearchResultModel genoaExtendedSearchListingModel = (SearchResultModel) coregProduct;
            if (genoaExtendedSearchListingModel != null)
            {
                SearchListingModel[] searchListingModels = genoaExtendedSearchListingModel.getSearchListings();
                if (searchListingModels != null && searchListingModels.length > SEARCH_LISTING_LIST_SIZE_LIMIT)
                {
                    // The model's listings are replaced with a copy of the first ten, so the
                    // published data map is smaller.
                    genoaExtendedSearchListingModel.setSearchListings(Arrays.copyOfRange(searchListingModels, 0, SEARCH_LISTING_LIST_SIZE_LIMIT));
                }
            }
            DataMap searchResultListDataMap = genoaExtendedSearchListingModel.toDataMap();

            // Published as a data item rather than a message, under a fixed sync path that the
            // next result overwrites.
            PutDataMapRequest dataMapRequest = PutDataMapRequest.create("/sync/search_result_list");
            DataMap layerDataMap = dataMapRequest.getDataMap();

            layerDataMap.putDataMap("key_search_result_list", searchResultListDataMap);
            layerDataMap.putLong("key_timestamp", System.currentTimeMillis());
            PutDataRequest putDataRequest = dataMapRequest.asPutDataRequest();

            Wearable.DataApi.putDataItem(googleApiClient, putDataRequest).setResultCallback(new SearchResultListResultCallback(this));
        }
    }

    @Override
    public final void onError(Exception exception)
    {
    }
}
