/*
 * Decides when to ask for the POST_NOTIFICATIONS permission, and asks for it.
 * shouldShowNotificationPrompt requires three things: the app is in the foreground, the permission
 * is missing, and NotificationPermissionPreferences has no prompt-shown flag.
 * shouldRequestNotificationPermission also requires location to be on.
 * requestNotificationPermission hands the request to a PermissionRequester with a rationale dialog
 * and sets the stored flag on either answer, which makes both should-checks false from then on.
 */
package com.drarerio.android.permissions;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.drarerio.android.R;
import com.drarerio.android.view.helper.PermissionDialogsKt;

import java.util.List;

/**
 * Asking for the notification permission (Android 13 and later). The prompt comes once the user
 * has something to be alerted about, is shown once until a new saved search makes it due again,
 * and never while the app is in the background.
 */
public final class NotificationPermissions {

    /**
     * Sent with the request and handed back to the callbacks as their requestCode; it is
     * package-private, so only this package sees it.
     */
    static final int REQUEST_CODE = 2;

    private NotificationPermissions() {
    }

    public static boolean isGranted(Context context) {
        // Below Android 13 (TIRAMISU) notifications need no runtime permission, so this is true
        // there without asking the system.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                || ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when the in-app prompt about notifications is due: the permission is missing, the
     * app is in the foreground and the prompt has not been shown since it last became due.
     */
    public static boolean shouldShowNotificationPrompt(Context context, boolean isAppInBackground) {
        // The background check comes first, so in the background neither the permission nor the
        // preferences file is read.
        return !isAppInBackground
                && !isGranted(context)
                && !NotificationPermissionPreferences.obtain(context).hasShownCriteriaMetPrompt();
    }

    /**
     * True when the system prompt should be asked for now. It waits while location is off, so
     * that it does not stack on top of the location question.
     */
    public static boolean shouldRequestNotificationPermission(Context context, boolean isLocationEnabled) {
        // Passes false for the background flag, so the app is taken to be in the foreground.
        // Example: location off gives false whatever else holds; location on, permission missing
        // and the flag unset gives true.
        return isLocationEnabled && shouldShowNotificationPrompt(context, false);
    }

    /**
     * Asks for the permission through the activity's requester; onGranted runs when it is (or
     * already was) granted. The prompt counts as shown whatever the answer.
     */
    public static void requestNotificationPermission(PermissionRequester requester, AppCompatActivity activity,
            boolean shouldForceShowRationale, Runnable onGranted) {
        // If the permission is already granted, onGranted runs at once and the stored flag is left
        // as it was.
        if (isGranted(activity)) {
            onGranted.run();
            return;
        }
        // Obtained before the request so that the callbacks below can set the flag whenever the
        // answer comes.
        NotificationPermissionPreferences preferences = NotificationPermissionPreferences.obtain(activity);
        requester.requestPermissionsWithRationale(REQUEST_CODE, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                new PermissionCallbacks() {
                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> perms) {
                        // The flag is set before onGranted runs, so code run by onGranted that
                        // checks shouldShowNotificationPrompt already sees it.
                        preferences.setHasShownCriteriaMetPrompt(true);
                        onGranted.run();
                    }

                    @Override
                    public AlertDialog createRationaleDialog(DialogInterface.OnClickListener positiveListener,
                            DialogInterface.OnClickListener negativeListener) {
                        return PermissionDialogsKt.getPermissionRequestDialog(activity,
                                R.string.notification_permission_message, positiveListener, negativeListener);
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> perms) {
                        // A refusal also sets the flag, so the prompt is not offered again after
                        // the user says no.
                        preferences.setHasShownCriteriaMetPrompt(true);
                    }
                }, shouldForceShowRationale);
    }
}
