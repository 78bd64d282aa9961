/*
 * Reads and writes the auth token under "token" in a private preferences file opened on the
 * application context. It reads the push registration id from GcmPreferences. getInstance builds a
 * new provider on each call, and all providers share the same stored values.
 */
package tokens;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarerio.core.gcm.GcmPreferences;

/**
 * Reads the device's auth token, which the sign-in stores in the "auth_tokens" preferences.
 */
public final class AuthTokenProvider {

    private final SharedPreferences preferences;
    private final GcmPreferences gcmPreferences;

    private AuthTokenProvider(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("auth_tokens", Context.MODE_PRIVATE);
        gcmPreferences = GcmPreferences.getInstance(context);
    }

    public static AuthTokenProvider getInstance(Context context) {
        return new AuthTokenProvider(context);
    }

    /** The push token that the device registered with (RegisterGCMIntentService). */
    public String getGcmToken() {
        return gcmPreferences.getRegistrationId();
    }

    public String getToken() {
        return preferences.getString("token", null);
    }

    public void setToken(String token) {
        // apply() writes to disk in the background; a later getToken in the same process sees the
        // new value at once.
        preferences.edit().putString("token", token).apply();
    }
}
