/*
 * Lazily creates one Volley request queue, built on a HurlStack whose URL rewriter is
 * DrarerioNetwork::pageUrl, and passes requests to it.
 */
package com.drarerio.core;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.drarerio.android.network.DrarerioNetwork;

/**
 * The app's queue of Volley requests. Like DrarerioNetwork's client, it sends each request to
 * the host that the setting drarerio.api.url names, when it is set.
 */
public final class NetworkManager {

    private static NetworkManager instance;
    private final RequestQueue requestQueue;

    private NetworkManager() {
        // The queue is built from CoreApplication's instance, so the first getInstance must come
        // after the application has been created.
        requestQueue = Volley.newRequestQueue(CoreApplication.getInstance(), new HurlStack(DrarerioNetwork::pageUrl));
    }

    /**
     * synchronized, so two threads racing on the first call still build only one queue.
     */
    public static synchronized NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public void addRequest(Request<?> request) {
        requestQueue.add(request);
    }
}
