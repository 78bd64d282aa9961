/*
 * Fetches user/v3/profile under DebugFlags.MOBILE_API_URL on the shared OkHttp client and hands
 * the parsed JSON to UserManager.setProfile; clearProfile sets the profile to null instead. The
 * request is asynchronous: sync returns before the profile changes, and setProfile runs on an
 * OkHttp callback thread rather than the main thread.
 */
package profile;

import com.drarerio.android.network.DrarerioNetwork;
import com.drarerio.android.network.api.models.ProfileModel;
import com.drarerio.core.user.UserManager;

import config.DebugFlags;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reloads the signed-in user's profile from the mobile API into UserManager. Does nothing for a
 * guest; a failed request keeps the profile held before.
 */
public final class ProfileSync {

    public static void sync() {
        UserManager userManager = UserManager.getInstance();
        // A null UserManager is treated like a guest, so no request is sent.
        if (userManager == null || !userManager.isLoggedIn()) {
            return;
        }
        Request request = new Request.Builder().url(DebugFlags.MOBILE_API_URL + "user/v3/profile").build();
        DrarerioNetwork.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // keep the profile held before
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Try-with-resources closes the response on every path; a non-2xx status leaves
                // the profile untouched.
                try (Response ignored = response) {
                    if (response.isSuccessful()) {
                        userManager.setProfile(new ProfileModel(new JSONObject(response.body().string())));
                    }
                } catch (JSONException e) {
                    // keep the profile held before
                }
            }
        });
    }

    /**
     * Drops the profile held in UserManager; the next sync loads it again.
     */
    public static void clearProfile() {
        UserManager userManager = UserManager.getInstance();
        if (userManager != null) {
            userManager.setProfile(null);
        }
    }

    private ProfileSync() {
    }
}
