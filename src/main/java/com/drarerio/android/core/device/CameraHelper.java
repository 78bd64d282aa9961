package com.drarerio.android.core.device;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class CameraHelper {

    /**
     * Static, so every CameraHelper shares one slot. Each capture request overwrites it, and only
     * the most recent request can be retrieved.
     */
    private static Uri imageUri = null;

    public CameraHelper(Context context) {}

    /**
     * Will begin a new activity and issue an intent to capture an image on the
     * device.
     * 
     * @param callbackActivity
     * @param deviceActionRequestCode
     */
    public void issueCameraIntent(Activity callbackActivity, int deviceActionRequestCode) {
        long date = System.currentTimeMillis();
        // The name is "drarerio" followed by the current time in milliseconds, e.g.
        // "drarerio1234567890123.jpg".
        String title = "drarerio" + date + ".jpg";
        String description = "Image capture by Drarerio";

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DESCRIPTION, description);
        // The row is created first so its URI can be passed as EXTRA_OUTPUT, and the camera app
        // writes the full image into it.
        imageUri = callbackActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        callbackActivity.startActivityForResult(intent, deviceActionRequestCode);
    }

    /**
     * Returns null until issueCameraIntent has run in this process.
     */
    public Uri getLatestImageUri() {
        return imageUri;
    }

}
