/*
 * Builds a Retrofit implementation of a service interface for the mobile API. Each call to create
 * makes a new Retrofit and an OkHttp client derived from the app's shared one. That client gets an
 * interceptor that attaches the current user's token and a converter factory that turns bodies to
 * and from JSON. Only the Gson instance and the media type are kept between calls.
 */
package com.drarerio.android.networking;

import com.drarerio.android.network.DrarerioNetwork;
import com.drarerio.core.user.UserManager;
import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import config.DebugFlags;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Makes the mobile API's REST services (DebugFlags.MOBILE_API_URL) over the app's HTTP client,
 * with the signed-in user's token: their calls are ApiCalls; JSON bodies other than ApiCall's are read and
 * written with Gson, a String answer is the body's text.
 */
public final class ApiServices {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();

    public static <S> S create(Class<S> service) {
        return ApiCall.configure(new Retrofit.Builder())
                .baseUrl(DebugFlags.MOBILE_API_URL)
                .client(DrarerioNetwork.getClient().newBuilder().addInterceptor(chain -> {
                    // The token is read for every request, not when the service is built, so a
                    // sign-in or sign-out after create takes effect at once. With no UserManager
                    // instance or no token, the request goes out unchanged.
                    String token = UserManager.getInstance() == null ? null : UserManager.getInstance().getUserToken();
                    return chain.proceed(token == null ? chain.request()
                            : chain.request().newBuilder().header("Authorization", "Bearer " + token).build());
                }).build())
                .addConverterFactory(new Converter.Factory() {
                    @Override
                    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                        // This is an identity check on the declared type: a method returning
                        // String gets the raw body text rather than Gson's parse of a JSON string.
                        if (type == String.class) {
                            return ResponseBody::string;
                        }
                        return body -> GSON.fromJson(body.charStream(), type);
                    }

                    @Override
                    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                            Annotation[] methodAnnotations, Retrofit retrofit) {
                        // Serializing with the declared type keeps generic parameters, such as a
                        // List's element type, that the value's runtime class would lose. The body
                        // is sent as UTF-8 JSON.
                        return value -> RequestBody.create(GSON.toJson(value, type), JSON);
                    }
                })
                .build()
                .create(service);
    }

    private ApiServices() {
    }
}
