/*
 * Downloads a URL's body as bytes with a blocking call on the shared OkHttp client, closing the
 * response in every case.
 */
package com.drarerio.javacore.utils;

import com.drarerio.android.network.DrarerioNetwork;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches pictures through the app's HTTP client.
 */
public class ImageCore {

    /** The bytes of the picture at the url. */
    public static byte[] getImageByteArray(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        try (Response response = DrarerioNetwork.getClient().newCall(request).execute()) {
            // A non-2xx status becomes an IOException with the code and URL, so a failed status
            // fails the same way as a network error.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            return response.body().bytes();
        }
    }
}
