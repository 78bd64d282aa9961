/*
 * Registers the device for push messages and reports the registration id to the app's backend,
 * running each attempt on the IntentService worker thread. The id comes either from the intent
 * extra or from GoogleCloudMessaging. It is then sent in a Volley request whose RequestFuture is
 * awaited synchronously. A successful backend reply stores the id in GcmPreferences and client and
 * session ids in UserSession. A failed attempt schedules an alarm that relaunches this service
 * after a delay from GcmPreferences, and cancelRetry removes that alarm and resets the delay.
 */
package com.drarerio.core.gcm;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.drarerio.core.NetworkManager;
import com.drarerio.core.user.UserSession;
import com.drarerio.javacore.api.params.RegisterParams;
import com.drarerio.javacore.api.request.RegisterDeviceRequest;
import com.drarerio.javacore.model.RegisterResponse;

import connectivity.ConnectivityUtils;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

/**
 * Registers the device with GCM.
 */
public class RegisterGCMIntentService extends IntentService {

    public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * The scheduling in onHandleIntent and the lookup in cancelRetry must use this same code with
     * an equal intent, or the FLAG_NO_CREATE lookup will not find the pending alarm.
     */
    private static final int RETRY_REQUEST_CODE = 273;

    /**
     * Asynchronously attempts to register the device with GCM.
     *
     * @param context Parent application context.
     */
    public static void startRegistration(Context context) {
        // Passing a null id leaves the intent without the extra, so registerDevice asks
        // GoogleCloudMessaging for a fresh id.
        context.startService(buildServiceIntent(context, null));
    }

    public static Intent buildServiceIntent(Context context, String registrationId) {

        Intent service = new Intent(context, RegisterGCMIntentService.class);
        // A null or empty id adds no extra, which makes the intent identical to the one used for
        // retries.
        if (!TextUtils.isEmpty(registrationId)) {
            service.putExtra("com.drarerio.android.gcm_register_id", registrationId);
        }

        return service;
    }

    public RegisterGCMIntentService() {
        super("RegisterGCMIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Lowers the worker thread's priority because it blocks on network calls for the whole
        // attempt.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        if (registerDevice(intent)) {
            cancelRetry(this);
        } else {
            // The delay is added to elapsedRealtime, so it is in milliseconds; Integer.MAX_VALUE
            // is the signal to stop retrying.
            int delay = GcmPreferences.getInstance(this).getNextRetryDelay();
            if (delay != Integer.MAX_VALUE) {
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                Intent service = buildServiceIntent(this, null);
                // With the same request code and FLAG_UPDATE_CURRENT the same PendingIntent is
                // reused, and set() replaces its earlier alarm, so repeated failures keep one
                // pending retry rather than stacking them.
                PendingIntent pendingIntent = PendingIntent.getService(this, RETRY_REQUEST_CODE, service, PendingIntent.FLAG_UPDATE_CURRENT);
                // ELAPSED_REALTIME counts from boot and ignores wall-clock changes, and it does
                // not wake the device; for example, a delay of 30000 fires 30 s later, or at the
                // next wake after that.
                alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delay, pendingIntent);
            } else {
                // Giving up also clears any leftover alarm and resets the stored delay.
                cancelRetry(this);
            }
        }
    }

    /**
     * Attempts to register the device with GCM and the registration service.
     *
     * @return True if the registration process was successful, false if otherwise.
     */
    private boolean registerDevice(Intent intent) {

        RegisterResponse response = null;
        boolean result = false;

        Context context = getApplicationContext();
        // With no context or no connectivity the method returns false, and onHandleIntent then
        // schedules a retry.
        if (context != null && ConnectivityUtils.isOnline(context)) {

            String registrationId = null;
            if (intent != null) {
                registrationId = intent.getStringExtra("com.drarerio.android.gcm_register_id");
            }

            // GoogleCloudMessaging is contacted only when the caller supplied no id.
            if (registrationId == null) {

                GoogleCloudMessaging instance = GoogleCloudMessaging.getInstance(context);

                try {
                    registrationId = instance.register(GCM_SENDER_ID);

                } catch (IOException | NullPointerException e) {
                    // ignore
                }
            }

            // A missing id counts as a failure, so the caller schedules a retry.
            if (TextUtils.isEmpty(registrationId)) {
                return false;
            }

            // An id equal to the one stored after an earlier accepted registration is treated as
            // done, with no backend call.
            if (registrationId.equals(GcmPreferences.getInstance(context).getRegistrationId())) {
                return true;
            }

            RegisterParams params = new RegisterParams();
            params.setOsVersion(String.valueOf(Build.VERSION.SDK_INT));
            params.setDeviceModel(Build.MODEL);
            params.setLanguage("en");
            params.setDeviceId(ConnectivityUtils.getDeviceId(context));
            params.addPath("notification");
            params.addPath("gcmregister");

            params.setRegistrationId(registrationId);

            params.setUserToken(UserSession.getInstance().getUserToken());

            // The future is both the success and the error listener, and get() blocks this worker
            // thread rather than the main thread that Volley delivers on.
            RequestFuture<RegisterResponse> future = RequestFuture.newFuture();
            RegisterDeviceRequest request = new RegisterDeviceRequest(params, future, future);
            request.setPriority(Request.Priority.NORMAL);

            NetworkManager.getInstance().getRequestQueue().add(request);

            try {
                // get() has no timeout and waits until Volley delivers a response or an error; an
                // error arrives as ExecutionException and leaves response null, so the result
                // stays false.
                response = future.get();

            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }

            // Store data only after succeeding
            if (response != null && response.getMeta() != null && response.getMeta().getStatusCode() == 0) {

                // The id is stored only on status code 0, so the shortcut above never skips a
                // registration the backend did not accept.
                GcmPreferences.getInstance(context).setRegistrationId(registrationId);

                // persist client id
                String clientId = response.getMeta().getClientId();
                UserSession.getInstance().setClientId(clientId);

                // persist session id
                if (!TextUtils.isEmpty(response.getSessionId())) {
                    // An empty session id in the reply keeps the existing session id.
                    UserSession.getInstance().setSessionId(response.getSessionId());
                }

                result = true;
            }
        }

        return result;
    }

    /**
     * FLAG_NO_CREATE returns null when no matching alarm intent exists, so nothing is created just
     * to be cancelled; the retry delay is reset in either case.
     */
    private static void cancelRetry(Context context) {

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent service = buildServiceIntent(context, null);
        PendingIntent pendingIntent = PendingIntent.getService(context, RETRY_REQUEST_CODE, service, PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
        }
        GcmPreferences.getInstance(context).resetRetryDelay();
    }
}
