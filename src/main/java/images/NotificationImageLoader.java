/*
 * Downloads a notification picture with the app's OkHttp client on the calling thread and decodes
 * it. Results go into a cache shared by all instances, and a cache hit skips the network. Only
 * real downloads are cached, so a URL that failed is fetched again next time.
 */
package images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.drarerio.android.network.DrarerioNetwork;
import com.drarerio.android.notifications.NotificationPayload;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads the pictures of notifications (on the caller's thread, which is a background one) and keeps
 * them by URL. A picture that can't be loaded gives the placeholder, if one is named.
 */
public class NotificationImageLoader {

    /**
     * LruCache counts entries by default, so this holds 16 bitmaps whatever their size.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<>(16);

    private final Context context;

    public NotificationImageLoader(Context context) {
        this.context = context;
    }

    public int getPlaceholderSize() {
        // Half the screen width in pixels, for example 540 on a screen 1080 pixels wide.
        return context.getResources().getDisplayMetrics().widthPixels / 2;
    }

    public Bitmap loadImage(NotificationPayload.Image image) {
        return loadBitmap(image.getUrl(), getPlaceholderSize(), 0, image.getType());
    }

    public Bitmap getCachedBitmap(String url, int type) {
        return url == null ? null : cache.get(url);
    }

    public Bitmap loadBitmap(String url, int size, int placeholderRes, int type) {
        Bitmap bitmap = getCachedBitmap(url, type);
        if (bitmap == null) {
            try (Response response = DrarerioNetwork.getClient().newCall(new Request.Builder().url(url).build()).execute()) {
                if (response.isSuccessful()) {
                    // decodeStream gives null for data it can't decode, which is treated like a
                    // failed download.
                    bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                }
            } catch (IOException | IllegalArgumentException e) {
                // A malformed URL makes Request.Builder throw IllegalArgumentException; that and
                // network errors are both treated as a miss.
                bitmap = null;
            }
            if (bitmap != null) {
                cache.put(url, bitmap);
            } else if (placeholderRes != 0) {
                // Placeholders are never cached; with placeholderRes 0, a miss returns null.
                bitmap = BitmapFactory.decodeResource(context.getResources(), placeholderRes);
            }
        }
        return bitmap;
    }
}
