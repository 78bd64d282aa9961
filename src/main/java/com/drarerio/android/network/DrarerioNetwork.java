/*
 * Builds one lazily created OkHttp client that every caller shares, including the Retrofit
 * services that getService creates. Its interceptor rewrites each request's host, adds the auth
 * header and, when the current CoreConfig asks for it, logs the response. All of these are read at
 * call time, so changing the system property or calling setCoreConfig affects later requests
 * without rebuilding the client. pageUrl applies the same host rewrite to URLs loaded outside this
 * client, and cancelAllRequestsByTag walks this client's dispatcher.
 */
package com.drarerio.android.network;

import com.drarerio.android.networking.ApiCall;
import com.drarerio.core.CoreApplication;

import config.DebugFlags;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import tokens.AuthTokenProvider;

/**
 * The app's one HTTP client. The system property "drarerio.api.url" (for example
 * http://127.0.0.1:8089), when set, sends every request to that server instead of the host that the
 * request names, keeping its path and query. The signed-in user's auth token goes with every request.
 */
public final class DrarerioNetwork {

    public static final String API_URL_SETTING = "drarerio.api.url";

    private static OkHttpClient client;

    /**
     * synchronized, so two threads racing on first use cannot build two clients.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request request = chain.request();
                // Read on every request. When the setting is unset or does not parse as a URL,
                // parse gives null and the request keeps its own host.
                HttpUrl target = HttpUrl.parse(System.getProperty(API_URL_SETTING, ""));
                if (target != null) {
                    HttpUrl url = request.url().newBuilder()
                            .scheme(target.scheme()).host(target.host()).port(target.port()).build();
                    request = request.newBuilder().url(url).build();
                }
                // Without an application instance no token is read, and no Authorization header is
                // added.
                String token = CoreApplication.getInstance() == null ? null
                        : AuthTokenProvider.getInstance(CoreApplication.getInstance()).getToken();
                // A header the caller already set wins over the stored token.
                if (token != null && request.header("Authorization") == null) {
                    request = request.newBuilder().header("Authorization", "Bearer " + token).build();
                }
                okhttp3.Response response = chain.proceed(request);
                // Checked after the response arrives, and it logs the rewritten URL, not the
                // original one.
                if (coreConfig.shouldLogOkHttpOutputToLogcat) {
                    android.util.Log.d("OkHttp", response.code() + " " + request.method() + " " + request.url());
                }
                return response;
            }).build();
        }
        return client;
    }

    private static CoreConfig coreConfig = new CoreConfig.Builder().build();

    public static CoreConfig.Builder getCoreConfigBuilder() {
        // Starts from the current logging flag, so a caller can change one setting and pass
        // build() to setCoreConfig.
        return new CoreConfig.Builder().setShouldLogOkHttpOutputToLogcat(coreConfig.shouldLogOkHttpOutputToLogcat);
    }

    public static void setCoreConfig(CoreConfig config) {
        coreConfig = config;
    }

    /**
     * How the client behaves: whether it logs each response to Logcat.
     */
    public static final class CoreConfig {
        final boolean shouldLogOkHttpOutputToLogcat;

        CoreConfig(boolean shouldLogOkHttpOutputToLogcat) {
            this.shouldLogOkHttpOutputToLogcat = shouldLogOkHttpOutputToLogcat;
        }

        public static final class Builder {
            private boolean shouldLogOkHttpOutputToLogcat;

            public Builder setShouldLogOkHttpOutputToLogcat(boolean shouldLog) {
                shouldLogOkHttpOutputToLogcat = shouldLog;
                return this;
            }

            public CoreConfig build() {
                return new CoreConfig(shouldLogOkHttpOutputToLogcat);
            }
        }
    }

    private DrarerioNetwork() {
    }

    /**
     * A URL as the app loads it (a web page, a Volley or Java API client request): with the
     * setting, the same path and query on that server.
     */
    public static String pageUrl(String url) {
        HttpUrl page = url == null ? null : HttpUrl.parse(url);
        HttpUrl target = HttpUrl.parse(System.getProperty(API_URL_SETTING, ""));
        if (page == null || target == null) {
            return url;
        }
        // A URL with path /a and query b=1 keeps both but takes the setting's scheme, host and
        // port. A null or unparseable url, or no usable setting, returns the input unchanged.
        return page.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
    }

    /** A mobile API service (network/api/services) at DebugFlags.MOBILE_API_URL. */
    public static <T> T getService(Class<T> service) {
        // Each call builds a new Retrofit on the shared client, so every service goes through the
        // interceptor.
        return ApiCall.configure(new Retrofit.Builder()).baseUrl(DebugFlags.MOBILE_API_URL).client(getClient())
                .build().create(service);
    }

    /** Cancels the queued and running requests tagged with the tag. */
    public static void cancelAllRequestsByTag(Object tag) {
        // Queued calls are cancelled first, then running ones. Because tag.equals is called, the
        // tag passed in must not be null.
        for (Call call : getClient().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : getClient().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
