package com.drarerio.android.wear;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.d.a.al;
import com.google.android.gms.common.api.p;
import com.google.android.gms.common.api.q;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.f;
import com.google.android.gms.wearable.j;
import com.google.android.gms.wearable.k;
import com.google.android.gms.wearable.o;
import com.google.android.gms.wearable.r;
import com.google.android.gms.wearable.s;
import com.google.android.gms.wearable.t;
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

/**
 * Answers wearable requests with data items and messages, and forwards shared-data search results
 * to the same data layer.
 */
public class DataLayerListenerService extends com.google.android.gms.wearable.x implements SharedDataListener
{

    private static final String TAG = "DLListenerService";
    /**
     * At most this many listings are sent in one search result.
     */
    private static final int SEARCH_LISTING_LIST_SIZE_LIMIT = 10;
    /**
     * Titles are sent in this order.
     */
    private String[] layerTitlesArray = new String[] {"Crime", "Affordability", "Homes"};
    private p googleApiClient;
    /**
     * Looked up on the first data event, then reused.
     */
    private String localNodeId = null;
    private SharedDataManager sharedDataManager;

    @Override
    public void onCreate()
    {
        super.onCreate();

        // Set up the Wearable API
        googleApiClient = new q(DataLayerListenerService.this).a(t.API).b();
        sharedDataManager = SharedDataManager.getInstance(this);
        sharedDataManager.addListener(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Removes the listener registered in onCreate.
        sharedDataManager.removeListener(this);
    }

    @Override
    public final void a(o messageEvent)
    {
        // Each message first waits on the client for up to 30 seconds. If b() is false, the
        // message is dropped without a reply.
        if (googleApiClient.a(30L, TimeUnit.SECONDS).b())
        {
            String path = messageEvent.a();
            if (path.equals("/request/layer_list"))
            {
                s dataMapRequest = s.a("/request/layer_list");
                j layerDataMap = dataMapRequest.a();
                ArrayList<String> layerListArray = new ArrayList<String>();

                for (String title : layerTitlesArray)
                {
                    layerListArray.add(title);
                }

                layerDataMap.c("key_layer_list", layerListArray);
                // The timestamp makes every reply's data differ from the previous one.
                layerDataMap.a("key_timestamp", System.currentTimeMillis());
                PutDataRequest putDataRequest = dataMapRequest.b();

                t.DataApi.a(googleApiClient, putDataRequest).a(new LayerListResultCallback(this));
            }
        }
    }

    @Override
    public final void a(com.google.android.gms.wearable.g dataEvents)
    {

        // Same 30-second wait as for messages. If it fails, the whole batch is skipped.
        if (googleApiClient.a(30L, TimeUnit.SECONDS).b())
        {
            Iterator iterator = dataEvents.iterator();

            while (iterator.hasNext())
            {
                f dataEvent = (f) iterator.next();

                if (dataEvent.b() == null)
                {
                    continue;
                }

                String nodeId = dataEvent.b().b().getHost();

                if (localNodeId == null)
                {
                    r localNode = (r) t.NodeApi.a(googleApiClient).a();
                    localNodeId = localNode.a().a();
                }

                // Events from this device's own node are ignored, so items this service writes are
                // not handled again as requests.
                if (!nodeId.equals(localNodeId))
                {

                    String path = dataEvent.b().b().getPath();

                    j dataMap = k.a(dataEvent.b()).a();

                    if (dataMap != null)
                    {
                        // Only this path is matched case-sensitively; the other request paths
                        // ignore case.
                        if (path.equals("/request/search_params"))
                        {
                            j searchArea = dataMap.g("key_search_area");

                            if (searchArea != null)
                            {
                                LatLngBoundingBox latLngBoundingBox = new LatLngBoundingBox();
                                latLngBoundingBox.setNorthEast(new DrarerioLatLng().loadFromDataMap(searchArea.g("northEast")));
                                latLngBoundingBox.setNorthWest(new DrarerioLatLng().loadFromDataMap(searchArea.g("northWest")));
                                latLngBoundingBox.setSouthEast(new DrarerioLatLng().loadFromDataMap(searchArea.g("southEast")));
                                latLngBoundingBox.setSouthWest(new DrarerioLatLng().loadFromDataMap(searchArea.g("southWest")));
                                SearchLocation location = new SearchLocation();
                                location.setBoundingBox(latLngBoundingBox);
                                // The watch's bounding box replaces the location in the current
                                // search filters, and the results arrive later through onResponse.
                                SearchApiParams params = SearchFilterManager.getSearchParams();
                                params.getFilters().setLocation(location);
                                try
                                {
                                    sharedDataManager.requestSearch(params, SearchReason.MAP_MOVED);
                                } catch (IOException e)
                                {
                                    // A failed request is only printed; the watch gets no reply.
                                    new StringBuilder("exception: ").append(e);
                                    e.printStackTrace();
                                }
                            }
                        }
                        else if (path.equalsIgnoreCase("/request/asset/1"))
                        {
                            // Each numbered asset path replies under the same path, with the asset
                            // stored under its own name.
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
                            SearchListingModel searchListingModel = new SearchListingModel().fromDataMap(dataMap.g("key_search_listing_model"));
                            Intent startIntent = DetailActivity.newIntent(this, searchListingModel);
                            // NEW_TASK is required when starting an activity from a service.
                            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(startIntent);
                        }
                        else if (path.equalsIgnoreCase("/request/contact_agent"))
                        {
                            SearchListingModel searchListingModel = new SearchListingModel().fromDataMap(dataMap.g("key_search_listing_model"));
                            // A lead already sent for this property only produces a reply message;
                            // otherwise the detail screen opens with the lead action.
                            if (!LeadTracker.getInstance().isLeadSent(searchListingModel.getPropertyId()))
                            {
                                UserSession userSession = UserSession.getInstance();
                                Intent startIntent = DetailActivity.newIntent(this, searchListingModel);
                                startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startIntent.setAction("com.android.drarerio.intent.action.LEAD_REQUEST_INFO");
                                startActivity(startIntent);
                                // The screen opens even when contact details are missing; the
                                // watch is also told more information is needed.
                                if (TextUtils.isEmpty(userSession.getContactEmail()) || TextUtils.isEmpty(userSession.getContactPhone()))
                                {
                                    t.MessageApi.a(googleApiClient, nodeId, "/response/contact_agent_need_more_info");
                                }
                            }
                            else
                            {
                                t.MessageApi.a(googleApiClient, nodeId, "/response/contact_agent_lead_already_sent");
                            }
                        }
                    }
                }
            }
        }
    }

    private void postAssetImage(j dataMap, String path, String assetName)
    {
        String assetUrl = dataMap.f("key_asset_url");
        // A missing width or height defaults to -1 and fails the positive check below, so nothing
        // is sent.
        int assetWidth = dataMap.b("key_asset_width", -1);
        int assetHeight = dataMap.b("key_asset_height", -1);
        if (!TextUtils.isEmpty(assetUrl) && assetWidth > 0 && assetHeight > 0)
        {
            // Loading is posted to the main looper instead of running on the thread that delivers
            // data events.
            new Handler(Looper.getMainLooper()).post(new AssetImageLoadRunnable(this, assetUrl, path, assetName, assetWidth, assetHeight));
        }
    }

    // Loads the image at the given size and hands the bitmap to a target that sends it as an asset
    static void loadAssetImage(DataLayerListenerService service, String assetUrl, String path, String assetName,
            int assetWidth, int assetHeight)
    {
        al.a(service).a(assetUrl).b(assetWidth, assetHeight).a(new AssetImageTarget(service, path, assetName));
    }

    final void putAssetData(Asset asset, String path, String assetName)
    {
        // The reply is written back to the request's path, keyed by the asset name, with a
        // timestamp so it differs each time.
        s dataMapRequest = s.a(path);
        j contactAgentDataMap = dataMapRequest.a();
        contactAgentDataMap.a(assetName, asset);
        contactAgentDataMap.a("key_timestamp", System.currentTimeMillis());
        PutDataRequest putDataRequest = dataMapRequest.b();

        t.DataApi.a(googleApiClient, putDataRequest).a(new AssetResultCallback(this));
    }

    static Asset bitmapToAsset(Bitmap bitmap)
    {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        // JPEG at quality 100; any transparency in the bitmap is not kept.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteStream);
        byte[] bytes = byteStream.toByteArray();
        return Asset.a(bytes);
    }

    @Override
    public final void onResponse(ApiParams apiParams, CoregProduct coregProduct)
    {
        // Results of any other type are ignored.
        if (coregProduct instanceof SearchResultModel)
        {
            SearchResultModel genoaExtendedSearchListingModel = (SearchResultModel) coregProduct;
            if (genoaExtendedSearchListingModel != null)
            {
                SearchListingModel[] searchListingModels = genoaExtendedSearchListingModel.getSearchListings();
                if (searchListingModels != null && searchListingModels.length > SEARCH_LISTING_LIST_SIZE_LIMIT)
                {
                    // Keeps only the first ten listings before conversion to a data map.
                    genoaExtendedSearchListingModel.setSearchListings(Arrays.copyOfRange(searchListingModels, 0, SEARCH_LISTING_LIST_SIZE_LIMIT));
                }
            }
            j searchResultListDataMap = genoaExtendedSearchListingModel.toDataMap();

            s dataMapRequest = s.a("/sync/search_result_list");
            j layerDataMap = dataMapRequest.a();

            layerDataMap.a("key_search_result_list", searchResultListDataMap);
            layerDataMap.a("key_timestamp", System.currentTimeMillis());
            PutDataRequest putDataRequest = dataMapRequest.b();

            t.DataApi.a(googleApiClient, putDataRequest).a(new SearchResultListResultCallback(this));
        }
    }

    @Override
    public final void onError(Exception exception)
    {
    }
}
