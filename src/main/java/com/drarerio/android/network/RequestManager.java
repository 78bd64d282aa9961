/*
 * Wraps a Volley RequestQueue: add enqueues a request and returns it, and cancel cancels every
 * queued or running request carrying the given tag.
 */
package com.drarerio.android.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

/**
 * Sends the older screens' Volley requests and cancels those under a tag.
 */
public class RequestManager {

    private final RequestQueue queue;

    public RequestManager(RequestQueue queue) {
        this.queue = queue;
    }

    public <T> Request<T> add(Request<T> request) {
        return queue.add(request);
    }

    public void cancel(Object tag) {
        queue.cancelAll(tag);
    }
}
