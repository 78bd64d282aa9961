package com.drarerio.android.network;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The app's one HTTP client. The system property "drarerio.api.url" (for example
 * http://127.0.0.1:8089), when set, sends every request to that server instead of the host that the
 * request names, keeping its path and query.
 */
public final class DrarerioNetwork {

    public static final String API_URL_SETTING = "drarerio.api.url";

    private static OkHttpClient client;

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request request = chain.request();
                HttpUrl target = HttpUrl.parse(System.getProperty(API_URL_SETTING, ""));
                if (target != null) {
                    HttpUrl url = request.url().newBuilder()
                            .scheme(target.scheme()).host(target.host()).port(target.port()).build();
                    request = request.newBuilder().url(url).build();
                }
                return chain.proceed(request);
            }).build();
        }
        return client;
    }

    private DrarerioNetwork() {
    }

    /**
     * A web page's URL as the app loads it: with the setting, the same path and query on that
     * server.
     */
    public static String pageUrl(String url) {
        HttpUrl page = url == null ? null : HttpUrl.parse(url);
        HttpUrl target = HttpUrl.parse(System.getProperty(API_URL_SETTING, ""));
        if (page == null || target == null) {
            return url;
        }
        return page.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
    }
}
