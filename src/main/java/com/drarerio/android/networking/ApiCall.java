/*
 * Wraps a Retrofit Call so that service methods can return ApiCall. configure installs a call
 * adapter that does this wrapping, a converter that builds JsonModel answers from JSON, and one
 * that sends Map bodies as JSON. execute returns the body on the calling thread or throws
 * IOException for any non-2xx code. enqueue maps each outcome onto one of Callback's methods on
 * the main thread.
 */
package com.drarerio.android.networking;

import android.os.Handler;
import android.os.Looper;

import com.drarerio.android.network.Callback;
import com.drarerio.android.network.exceptions.AuthFailureException;
import com.drarerio.android.network.api.models.JsonModel;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * A request of a mobile API service (network/api/services), run now (execute) or in the
 * background with the answer on the main thread (enqueue). An HTTP 401 answer asks for a new
 * sign-in.
 */
public class ApiCall<T> {

    /**
     * The wrapped Retrofit call; execute and enqueue both use it directly, and Retrofit lets a
     * call run only once.
     */
    private final Call<T> call;

    /**
     * Package-private: only the adapter in configure creates instances.
     */
    ApiCall(Call<T> call) {
        this.call = call;
    }

    /**
     * Unlike enqueue, this treats a 401 as a plain IOException, and a successful answer without a
     * body returns null.
     */
    public T execute() throws IOException {
        Response<T> response = call.execute();
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code() + " for " + call.request().url());
        }
        return response.body();
    }

    public void enqueue(Callback<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        call.enqueue(new retrofit2.Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // 401 is checked first, so it goes to sign-in rather than onError; message() is
                // the HTTP reason phrase.
                if (response.code() == 401) {
                    main.post(() -> callback.onAuthErrorRequiringLogin(new AuthFailureException(response.message())));
                } else if (!response.isSuccessful() || response.body() == null) {
                    main.post(() -> callback.onError(new IOException("HTTP " + response.code() + " for " + call.request().url())));
                } else {
                    main.post(() -> callback.onResponse(response.body()));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable throwable) {
                // Transport failures arrive here, and so do IOExceptions thrown by the response
                // converter below.
                main.post(() -> callback.onError(throwable));
            }
        });
    }

    /**
     * Lets a Retrofit service return ApiCall, read JsonModel answers and send map bodies as JSON.
     */
    public static Retrofit.Builder configure(Retrofit.Builder builder) {
        return builder.addCallAdapterFactory(new CallAdapter.Factory() {
            @Override
            public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
                // Returning null lets Retrofit try other adapter factories for other return types.
                if (getRawType(returnType) != ApiCall.class) {
                    return null;
                }
                // The type argument becomes the body type the converters see; for
                // ApiCall<PostListingResponse> it is PostListingResponse.
                Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
                return new CallAdapter<Object, ApiCall<Object>>() {
                    @Override
                    public Type responseType() {
                        return bodyType;
                    }

                    @Override
                    public ApiCall<Object> adapt(Call<Object> call) {
                        return new ApiCall<>(call);
                    }
                };
            }
        }).addConverterFactory(new Converter.Factory() {
            @Override
            public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                Class<?> modelType = getRawType(type);
                // Only JsonModel types are handled here; returning null passes other types, such
                // as String, on to other converter factories.
                if (!JsonModel.class.isAssignableFrom(modelType)) {
                    return null;
                }
                return body -> {
                    try {
                        // Needs a no-argument constructor; the whole body is read and given to
                        // parseJson, and a JSON or reflection failure becomes an IOException
                        // naming the model class.
                        JsonModel model = (JsonModel) modelType.getDeclaredConstructor().newInstance();
                        model.parseJson(new JSONObject(body.string()));
                        return model;
                    } catch (JSONException | ReflectiveOperationException e) {
                        throw new IOException("Unreadable answer for " + modelType.getSimpleName(), e);
                    }
                };
            }

            @Override
            public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                    Annotation[] methodAnnotations, Retrofit retrofit) {
                // Any Map body, JsonMap included, is sent as a JSON object; for example, a map of
                // "a" to 1 becomes {"a":1}.
                if (!Map.class.isAssignableFrom(getRawType(type))) {
                    return null;
                }
                return map -> RequestBody.create(new JSONObject((Map<?, ?>) map).toString(),
                        MediaType.get("application/json; charset=utf-8"));
            }
        });
    }

    /**
     * The request Retrofit built for this call, available without running it.
     */
    public okhttp3.Request getRequest() {
        return call.request();
    }
}
