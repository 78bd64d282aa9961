package com.drarerio.android.networking;

import android.os.Handler;
import android.os.Looper;

import com.drarerio.android.network.Callback;
import com.drarerio.android.network.exceptions.AuthFailureException;

import java.io.IOException;

import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Response;

/**
 * A request of the mobile API's REST services, run now (execute) or in the background (enqueue,
 * calling back on the main thread). A 401 answer asks the user to sign in.
 */
public class ApiCall<T> {

    private final Call<T> call;

    public ApiCall(Call<T> call) {
        this.call = call;
    }

    public Request getRequest() {
        return call.request();
    }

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
                if (response.code() == 401) {
                    main.post(() -> callback.onAuthErrorRequiringLogin(new AuthFailureException(response.message())));
                } else if (!response.isSuccessful()) {
                    main.post(() -> callback.onError(new IOException("HTTP " + response.code() + " for " + call.request().url())));
                } else {
                    main.post(() -> callback.onResponse(response.body()));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable throwable) {
                main.post(() -> callback.onError(throwable));
            }
        });
    }
}
