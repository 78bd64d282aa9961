package com.drarerio.android.core.device;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.drarerio.android.core.debug.DrarerioDebug;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class PhotoUtils {

    /**
     * Convert image URI to File object. Will be used for image capture and
     * upload picture.
     * 
     * @param imageUri
     * @param activity
     * @return File object extract from imageUri.
     */
    public static File convertImageUriToFile(Uri imageUri, Activity activity) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.ImageColumns.ORIENTATION};
            cursor = activity.getContentResolver().query(imageUri, proj, null, null, null);
            int file_ColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // The result is discarded; this line only makes a provider without an orientation
            // column fail here.
            cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.ORIENTATION);
            if (cursor.moveToFirst()) {
                return new File(cursor.getString(file_ColumnIndex));
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Convert image URI to Bitmap.
     * 
     * @param imageUri
     * @param context
     * @return a Bitmap object converted from URI
     */
    public static Bitmap convertImageUriToBitmap(Uri imageUri, Context context) {
        Bitmap captureBmp = null;
        try {
            captureBmp = MediaStore.Images.Media.getBitmap(context.getContentResolver(), imageUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return captureBmp;
    }

    /**
     * Convert Uri file path into String.
     * 
     * @param act
     * @param contentUri
     * @return String which represents the path to the file
     */
    public static String getFilePathFromURI(Activity act, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = act.managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        if (!cursor.moveToFirst()) {
            return null;
        }
        return cursor.getString(column_index);
    }

    /**
     * Downsize the Bitmap by transforming it to a shrinked bitmap.
     * 
     * @param path
     * @return a shrinked Bitmap image.
     * @throws FileNotFoundException
     */
    public static Bitmap downsizeBitmap(String path) throws FileNotFoundException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        InputStream is = new FileInputStream(path);
        // Each dimension is divided by 4, so about 1/16 of the pixels remain; e.g. 3264x2448
        // decodes as 816x612.
        options.inSampleSize = 4;
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
        return bitmap;
    }

    /**
     * Get orientation of image
     * 
     * @param path
     * @return the EXIF orientation value of the photo
     * @throws IOException
     */
    public static String getOrientation(String path) throws IOException {
        ExifInterface ei = new ExifInterface(path);
        String orientationString = ei.getAttribute(ExifInterface.TAG_ORIENTATION);
        DrarerioDebug.log("photo taken with orientation:" + orientationString, DrarerioDebug.LOG_TYPE_DEBUG);
        return orientationString;
    }

    /**
     * Get a rotated Bitmap given a bitmap and a degree.
     * 
     * @param photo
     * @param degree
     * @return the rotated Bitmap based on the degree input.
     */
    public static Bitmap rotate(Bitmap photo, int degree) {
        DrarerioDebug.log("rotation degrees:" + degree, DrarerioDebug.LOG_TYPE_DEBUG);
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
    }

}
