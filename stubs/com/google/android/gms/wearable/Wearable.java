// Stand-in for Play services' wearable data layer (Wearable's DataApi, MessageApi, NodeApi and
// CapabilityApi): the real one syncs a phone and its watch through the device's Play services
// app, which Robolectric has not. This one works inside the running process, where each
// GoogleApiClient stands for a node: a data item that a node puts reaches every DataApi listener
// and every running WearableListenerService (the local node's too, as in Play services); a
// message reaches the MessageApi listeners of the node it is sent to; a node's capabilities are
// those its app declares in the string array resource "android_wear_capabilities" (the running
// app's: a node of the other app in the process announces its own with addLocalCapability).
package com.google.android.gms.wearable;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class Wearable {

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("Wearable.API",
            new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() { }, new Api.ClientKey<Api.Client>());

    static final Layer LAYER = new Layer();

    public static final DataApi DataApi = LAYER;
    public static final MessageApi MessageApi = LAYER;
    public static final NodeApi NodeApi = LAYER;
    public static final CapabilityApi CapabilityApi = LAYER;

    /**
     * Every call acts at once on the calling thread, listener calls included, before its result is
     * returned; Play services calls listeners later, on the main thread.
     */
    static final class Layer implements DataApi, MessageApi, NodeApi, CapabilityApi {
        private final Map<DataListener, GoogleApiClient> dataListeners = new LinkedHashMap<>();
        private final Map<MessageListener, GoogleApiClient> messageListeners = new LinkedHashMap<>();
        private final List<WearableListenerService> services = new ArrayList<>();
        private final Map<String, Asset> assets = new HashMap<>();
        private final Map<GoogleApiClient, Set<String>> localCapabilities = new HashMap<>();

        synchronized void addService(WearableListenerService service) {
            services.add(service);
        }

        synchronized void removeService(WearableListenerService service) {
            services.remove(service);
        }

        @Override
        public synchronized PendingResult<Result> addListener(GoogleApiClient client, DataListener listener) {
            dataListeners.put(listener, client);
            return done(null);
        }

        @Override
        public synchronized PendingResult<Result> removeListener(GoogleApiClient client, DataListener listener) {
            dataListeners.remove(listener);
            return done(null);
        }

        @Override
        public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
            final Uri uri = new Uri.Builder().scheme(PutDataRequest.WEAR_URI_SCHEME).authority(client.getNodeId())
                    .path(request.getUri().getPath()).build();
            final Map<String, DataItemAsset> itemAssets = new HashMap<>();
            synchronized (this) {
                for (Map.Entry<String, Asset> entry : request.getAssets().entrySet()) {
                    // The asset id is the item's URI, then "#", then the key, not a content digest
                    // as in Play services, so getFdForAsset finds only an Asset whose digest is
                    // exactly this id.
                    final String id = uri + "#" + entry.getKey();
                    assets.put(id, entry.getValue());
                    itemAssets.put(entry.getKey(), new ItemAsset(id, entry.getKey()));
                }
            }
            final DataItem item = new Item(uri, request.getData(), itemAssets);
            final DataEvent event = new Event(item);
            final List<DataListener> listeners;
            synchronized (this) {
                listeners = new ArrayList<DataListener>(dataListeners.keySet());
                listeners.addAll(services);
            }
            // Every put fires a TYPE_CHANGED event even when the data is unchanged, which Play
            // services would not report.
            for (DataListener listener : listeners) {
                listener.onDataChanged(new DataEventBuffer(Collections.singletonList(event)));
            }
            return done(new DataItemResult() {
                @Override
                public DataItem getDataItem() {
                    return item;
                }

                @Override
                public Status getStatus() {
                    return Status.RESULT_SUCCESS;
                }
            });
        }

        @Override
        public PendingResult<GetFdForAssetResult> getFdForAsset(GoogleApiClient client, Asset asset) {
            final Asset stored;
            synchronized (this) {
                stored = assets.get(asset.getDigest());
            }
            return done(new GetFdForAssetResult() {
                @Override
                public InputStream getInputStream() {
                    // Asset.createFromBytes keeps the bytes, which zza() returns
                    return stored == null ? null : new ByteArrayInputStream(stored.zza());
                }

                @Override
                public Status getStatus() {
                    return stored == null ? Status.RESULT_CANCELED : Status.RESULT_SUCCESS;
                }
            });
        }

        @Override
        public synchronized PendingResult<Result> addListener(GoogleApiClient client, MessageListener listener) {
            messageListeners.put(listener, client);
            return done(null);
        }

        @Override
        public synchronized PendingResult<Result> removeListener(GoogleApiClient client, MessageListener listener) {
            messageListeners.remove(listener);
            return done(null);
        }

        @Override
        public PendingResult<Result> sendMessage(GoogleApiClient client, final String nodeId, final String path, final byte[] data) {
            final String source = client.getNodeId();
            final List<MessageListener> listeners = new ArrayList<>();
            synchronized (this) {
                for (Map.Entry<MessageListener, GoogleApiClient> entry : messageListeners.entrySet()) {
                    if (entry.getValue().getNodeId().equals(nodeId)) {
                        listeners.add(entry.getKey());
                    }
                }
            }
            final MessageEvent event = new MessageEvent() {
                @Override
                public int getRequestId() {
                    // Always 0 here; Play services gives each message its own request id.
                    return 0;
                }

                @Override
                public String getPath() {
                    return path;
                }

                @Override
                public String getSourceNodeId() {
                    return source;
                }

                @Override
                public byte[] getData() {
                    return data;
                }
            };
            // Only the MessageApi listeners of the target node get the message, never a
            // WearableListenerService; with no such listener nothing happens and the result is the
            // same.
            for (MessageListener listener : listeners) {
                listener.onMessageReceived(event);
            }
            return done(null);
        }

        @Override
        public PendingResult<GetLocalNodeResult> getLocalNode(final GoogleApiClient client) {
            return done(new GetLocalNodeResult() {
                @Override
                public Node getNode() {
                    // The display name is the node id and isNearby is always true; Play services
                    // gives the device's name and the real proximity.
                    return new NodeOf(client.getNodeId());
                }

                @Override
                public Status getStatus() {
                    return Status.RESULT_SUCCESS;
                }
            });
        }

        @Override
        public synchronized PendingResult<AddLocalCapabilityResult> addLocalCapability(GoogleApiClient client, String capability) {
            localCapabilities.computeIfAbsent(client, c -> new HashSet<>()).add(capability);
            return done(null);
        }

        @Override
        public PendingResult<Result> addCapabilityListener(GoogleApiClient client, CapabilityListener listener, String capability) {
            // The listener is neither kept nor ever called, unlike Play services.
            return done(null);
        }

        @Override
        public PendingResult<Result> removeCapabilityListener(GoogleApiClient client, CapabilityListener listener, String capability) {
            return done(null);
        }

        @Override
        public PendingResult<GetCapabilityResult> getCapability(GoogleApiClient client, final String capability, int nodeFilter) {
            final Set<Node> nodes = new HashSet<>();
            final Set<GoogleApiClient> clients = new HashSet<>();
            final Map<GoogleApiClient, Set<String>> announced;
            synchronized (this) {
                announced = new HashMap<>(localCapabilities);
                clients.addAll(dataListeners.values());
                clients.addAll(messageListeners.values());
                clients.addAll(announced.keySet());
            }
            // nodeFilter is ignored, and only clients that registered a data or message listener
            // or announced a capability are seen.
            for (GoogleApiClient other : clients) {
                if (other.isConnected() && (declares(other.getContext(), capability)
                        || announced.getOrDefault(other, Collections.<String>emptySet()).contains(capability))) {
                    nodes.add(new NodeOf(other.getNodeId()));
                }
            }
            final CapabilityInfo info = new CapabilityInfo() {
                @Override
                public String getName() {
                    return capability;
                }

                @Override
                public Set<Node> getNodes() {
                    return nodes;
                }
            };
            return done(new GetCapabilityResult() {
                @Override
                public CapabilityInfo getCapability() {
                    return info;
                }

                @Override
                public Status getStatus() {
                    return Status.RESULT_SUCCESS;
                }
            });
        }

        private static boolean declares(Context context, String capability) {
            int id = context.getResources().getIdentifier("android_wear_capabilities", "array", context.getPackageName());
            return id != 0 && Arrays.asList(context.getResources().getStringArray(id)).contains(capability);
        }
    }

    /** A result that is there at once. */
    static <R extends Result> PendingResult<R> done(final R result) {
        // With a null result, await() gives null and setResultCallback calls nothing, where Play
        // services gives a Status; cancel() does nothing.
        return new PendingResult<R>() {
            @Override
            public R await() {
                return result;
            }

            @Override
            public R await(long time, TimeUnit unit) {
                return result;
            }

            @Override
            public void cancel() {
            }

            @Override
            public boolean isCanceled() {
                return false;
            }

            @Override
            public void setResultCallback(ResultCallback<? super R> callback) {
                if (result != null) {
                    callback.onResult(result);
                }
            }

            @Override
            public void setResultCallback(ResultCallback<? super R> callback, long time, TimeUnit unit) {
                setResultCallback(callback);
            }
        };
    }

    private static final class NodeOf implements Node {
        private final String id;

        NodeOf(String id) {
            this.id = id;
        }

        @Override
        public String getDisplayName() {
            return id;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public boolean isNearby() {
            return true;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof NodeOf && ((NodeOf) o).id.equals(id);
        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }
    }

    private static final class ItemAsset implements DataItemAsset {
        private final String id;
        private final String key;

        ItemAsset(String id, String key) {
            this.id = id;
            this.key = key;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getDataItemKey() {
            return key;
        }

        @Override
        public DataItemAsset freeze() {
            return this;
        }

        @Override
        public boolean isDataValid() {
            return true;
        }
    }

    private static final class Item implements DataItem {
        private final Uri uri;
        private byte[] data;
        private final Map<String, DataItemAsset> assets;

        Item(Uri uri, byte[] data, Map<String, DataItemAsset> assets) {
            this.uri = uri;
            this.data = data;
            this.assets = assets;
        }

        @Override
        public Uri getUri() {
            return uri;
        }

        @Override
        public byte[] getData() {
            return data;
        }

        @Override
        public DataItem setData(byte[] data) {
            this.data = data;
            return this;
        }

        @Override
        public Map<String, DataItemAsset> getAssets() {
            return assets;
        }

        @Override
        public DataItem freeze() {
            // Returns the same object rather than a frozen copy as Play services does; the same
            // holds for the asset's and event's freeze.
            return this;
        }

        @Override
        public boolean isDataValid() {
            return true;
        }
    }

    private static final class Event implements DataEvent {
        private final DataItem item;

        Event(DataItem item) {
            this.item = item;
        }

        @Override
        public int getType() {
            return TYPE_CHANGED;
        }

        @Override
        public DataItem getDataItem() {
            return item;
        }

        @Override
        public DataEvent freeze() {
            return this;
        }

        @Override
        public boolean isDataValid() {
            return true;
        }
    }
}
