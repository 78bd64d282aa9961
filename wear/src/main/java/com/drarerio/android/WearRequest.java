/*
 * Each subclass implements both paths, and a caller invokes one of them per request.
 */
package com.drarerio.android;

/**
 * A request of the watch: sent to the phone, or run on the watch itself while it is offline from
 * the phone.
 */
abstract class WearRequest {
    abstract void sendToHandheld();

    abstract void runLocally();
}
