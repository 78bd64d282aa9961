/*
 * Sends one GraphQL operation as a JSON POST through DrarerioNetwork's shared client and turns the
 * reply into a GqlResponse. HTTP failures and unreadable JSON become IOException, the errors array
 * becomes GqlError entries, and the data object goes to the caller's DataParser. execute returns
 * that response on the calling thread, while enqueue runs in the background and reports one
 * outcome through Callback on the main thread. Set the request tag before running, because each
 * run builds a new request.
 */
package com.drarerio.android.network.internal.graphql;

import android.os.Handler;
import android.os.Looper;

import com.drarerio.android.network.Callback;
import com.drarerio.android.network.DrarerioNetwork;
import com.drarerio.android.network.exceptions.AuthFailureException;

import config.DebugFlags;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One GraphQL operation posted to DebugFlags.GRAPHQL_URL, run now (execute) or in the background
 * (enqueue).
 */
public class GqlCall<D> {

    /**
     * Builds an operation's data from the response's "data" object.
     */
    public interface DataParser<D> {
        D parse(JSONObject data) throws JSONException;
    }

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * Error code from extensions.code that enqueue treats as a need to sign in again.
     */
    private static final String UNAUTHENTICATED = "UNAUTHENTICATED";

    private final String operationName;
    private final String query;
    private final Map<String, ?> variables;
    private final DataParser<D> parser;
    /**
     * Null until setRequestTag is called; it is read each time a request is built.
     */
    private Object requestTag;

    public GqlCall(String operationName, String query, Map<String, ?> variables, DataParser<D> parser) {
        this.operationName = operationName;
        this.query = query;
        this.variables = variables;
        this.parser = parser;
    }

    /**
     * Builds the body as an object with operationName, query and variables, with the variables map
     * copied into a JSON object.
     */
    private Call newCall() {
        JSONObject body = new JSONObject();
        try {
            body.put("operationName", operationName);
            body.put("query", query);
            body.put("variables", new JSONObject(variables));
        } catch (JSONException e) {
            // A body that cannot be built is thrown unchecked, so it reaches the caller directly
            // instead of arriving as an IOException or through onError.
            throw new IllegalArgumentException(e);
        }
        Request request = new Request.Builder().url(DebugFlags.GRAPHQL_URL).tag(requestTag)
                .post(RequestBody.create(body.toString(), JSON)).build();
        // Each run gets a fresh okhttp Call, so the same GqlCall can be executed or enqueued
        // again.
        return DrarerioNetwork.getClient().newCall(request);
    }

    /** The tag that DrarerioNetwork.cancelAllRequestsByTag cancels the call by. */
    public void setRequestTag(Object tag) {
        requestTag = tag;
    }

    /**
     * Blocks the calling thread; errors, UNAUTHENTICATED included, come back in the response for
     * the caller to inspect.
     */
    public GqlResponse<D> execute() throws IOException {
        // try-with-resources closes the response once parse has read its body.
        try (Response response = newCall().execute()) {
            return parse(response);
        }
    }

    /**
     * Example: {"data":null,"errors":[{"message":"x","extensions":{"code":"UNAUTHENTICATED"}}]}
     * parses to null data and one GqlError("x", "UNAUTHENTICATED"); errors stays null when the
     * array is absent and is an empty list when the array is empty.
     */
    private GqlResponse<D> parse(Response response) throws IOException {
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code() + " for " + operationName);
        }
        try {
            JSONObject json = new JSONObject(response.body().string());
            List<GqlError> errors = null;
            JSONArray errorArray = json.optJSONArray("errors");
            if (errorArray != null) {
                errors = new ArrayList<>();
                for (int i = 0; i < errorArray.length(); i++) {
                    // getJSONObject throws on an entry that is not an object, and the catch below
                    // turns that into an IOException.
                    JSONObject error = errorArray.getJSONObject(i);
                    JSONObject extensions = error.optJSONObject("extensions");
                    // A missing message becomes an empty string and a missing code becomes null.
                    errors.add(new GqlError(error.optString("message"),
                            extensions == null ? null : extensions.optString("code", null)));
                }
            }
            JSONObject data = json.optJSONObject("data");
            // A JSONException from the parser also ends in the catch, so an unreadable data object
            // fails the whole call.
            return new GqlResponse<>(data == null ? null : parser.parse(data), errors);
        } catch (JSONException e) {
            throw new IOException("Unreadable response for " + operationName, e);
        }
    }

    /**
     * Runs the operation in the background and calls back on the main thread.
     */
    public void enqueue(Callback<D> callback) {
        // Callbacks are posted to the main looper, so they run on the main thread whatever thread
        // okhttp uses.
        Handler main = new Handler(Looper.getMainLooper());
        newCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closes the response after parse has read it, on every path out of this block.
                try (Response ignored = response) {
                    GqlResponse<D> result = parse(response);
                    if (result.errors != null) {
                        for (GqlError error : result.errors) {
                            // The first UNAUTHENTICATED error sends the user to sign in, and the
                            // return skips every other callback, even when data is present.
                            if (UNAUTHENTICATED.equals(error.errorCode)) {
                                main.post(() -> callback.onAuthErrorRequiringLogin(new AuthFailureException(error.message)));
                                return;
                            }
                        }
                    }
                    // Other errors do not stop delivery: with data present, onResponse runs and
                    // those errors are dropped; without data, the caller gets onError.
                    if (result.data == null) {
                        main.post(() -> callback.onError(new IOException("No data for " + operationName)));
                    } else {
                        main.post(() -> callback.onResponse(result.data));
                    }
                } catch (IOException e) {
                    // HTTP failures and unreadable bodies found by parse reach onError on the main
                    // thread, as transport failures do through onFailure.
                    main.post(() -> callback.onError(e));
                }
            }
        });
    }
}
