/*
 * requestAd has an empty body; nothing calls onAdLoaded.
 */
package adnetwork;

import android.content.Context;

/**
 * Stand-in for the ad network that fills the app's ad banners, which can't be had here: a request
 * is never filled, so no ad shows.
 */
public final class AdNetwork {

    /** Hears of the ad that fills a request. */
    public interface AdListener<T> {
        void onAdLoaded(T ad);
    }

    /** Asks for an ad; the stand-in has none, so the listener never hears. */
    public static <T> void requestAd(Context context, AdListener<T> listener) {
    }

    private AdNetwork() {
    }
}
