/*
 * Serves as the object that page script in a WebView calls into. Debug and error text goes to the
 * app log, and a lat/lng string is forwarded as a Message to the Handler given at construction.
 * StreetViewJSController registers an instance under the script name "streetView", and script
 * calls arrive off the UI thread, so the Handler carries the value back to the thread that owns
 * it.
 */
package com.drarerio.android.core.streetview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.drarerio.android.core.debug.DrarerioDebug;

/**
 * the class will be utilized for communication between Javascript controlling
 * the StreetView and the Drarerio application itself
 *
 */
public class StreetViewHandler {
   private Handler viewHandler = null;

   public StreetViewHandler(Handler handler) {
      DrarerioDebug.log("constructor", 1);
      
      viewHandler = handler;
   }

   public static final String STREETVIEW_BAD_STATUS = "BAD_STATUS";
   public static final String STREETVIEW_HEADING = "heading";
   
   /**
    * used by the JavaScript controller to push messages to Android while debugging
    *
    * @param (String) msg: the message that will be upload to Log service
    */
   public void putDebug(String msg) {
      DrarerioDebug.log(msg, 1);
   }

   /**
    * used by the JavaScript controller to push errors up to Android
    *
    * @param (String) msg: the message that will be uploaded to the log service
    */
   public void putError(String msg) {
      DrarerioDebug.log(msg, 4);
   }

   /**
    * used by the JavaScript controller to push a latLng to the view handler
    *
    * @param (String) latLngStr: the latLng comprised of lat & lng separated by a comma
    */
   public void setLatLngStr(String latLngStr) {
      DrarerioDebug.log(latLngStr, 1);

      if (viewHandler != null) {
         Message msg = new Message();
         // The string is stored unchanged under the STREETVIEW_HEADING key, so the receiver must
         // read that key and split the comma-separated pair itself; the receiving Handler has to
         // match on what code 121.
         msg.what = 121;

         Bundle b = new Bundle();
         b.putString(STREETVIEW_HEADING, latLngStr);
         msg.setData(b);

         viewHandler.sendMessage(msg);
      } else {
         // With no Handler the value is only logged and then dropped.
         DrarerioDebug.log("viewHandler is null", 3);
      }
   }
}
