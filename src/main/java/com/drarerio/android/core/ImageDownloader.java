/*
 * download tags the view with the url and shows a cached bitmap at once if there is one. Otherwise
 * it fetches and decodes the picture on one of two worker threads and posts it back to the main
 * thread. The view's tag is the only link between a request and its view: a result is shown only
 * while the tag still equals its url. getInstance shares one downloader, and so one cache and one
 * pool, across the app.
 */
package com.drarerio.android.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.drarerio.android.network.DrarerioNetwork;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads a picture into an ImageView off the main thread through the app's HTTP client, keeping the
 * pictures loaded in memory. A view reused for another url before its picture arrives keeps the later
 * one.
 */
public class ImageDownloader {
    private static ImageDownloader instance;

    /**
     * sizeOf is not overridden, so LruCache counts entries rather than bytes and keeps the 40 most
     * recently used bitmaps of any size. It synchronizes internally, so the workers and the main
     * thread can share it.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<>(40);
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The context is not used. The first call creates the shared instance, and later calls return
     * it.
     */
    public static synchronized ImageDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageDownloader();
        }
        return instance;
    }

    public void download(final String url, final ImageView imageView) {
        // The tag is set before the null check, so a null url still stops any pending picture from
        // landing in this view. The view keeps its current image.
        imageView.setTag(url);
        if (url == null) {
            return;
        }
        Bitmap cached = cache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // At most two downloads run at once, and the rest wait in the pool's queue. The same url
        // requested twice before it arrives is fetched twice.
        executor.execute(() -> {
            Request request = new Request.Builder().url(url).build();
            try (Response response = DrarerioNetwork.getClient().newCall(request).execute()) {
                // A failed status or a body that won't decode gives null, and then nothing is
                // cached or shown.
                Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                if (bitmap != null) {
                    cache.put(url, bitmap);
                    mainHandler.post(() -> {
                        // The tag is compared on the main thread, where it is also set. A view
                        // reused for a later url therefore drops this older bitmap.
                        if (url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                }
            } catch (Exception e) {
                // no picture: the view keeps what it shows
            }
        });
    }
}
