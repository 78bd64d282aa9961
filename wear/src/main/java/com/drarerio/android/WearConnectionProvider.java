/*
 * Lets callers ask how many connected phones can take a request.
 */
package com.drarerio.android;

/**
 * Tells how many connected phones can answer the watch's requests.
 */
public interface WearConnectionProvider {
    int getConnectedNodeCount();
}
