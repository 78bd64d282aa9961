/*
 * Starts the loaded page's script by calling its startup function with the lat/lng text given at
 * construction.
 */
package com.drarerio.android.core.streetview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarerio.android.core.debug.DrarerioDebug;

public class StreetViewWebViewClient extends WebViewClient {
   private WebView wv = null;
   private String latLng;

   public StreetViewWebViewClient(WebView wv, String latLng) {
      this.wv = wv;
      this.latLng = latLng;
   }

   @Override
   public void onPageFinished(WebView view, String url) {
      // The text is inserted unquoted, so "40.1,-75.2" becomes startup(40.1,-75.2), which passes
      // two numeric arguments.
      String javaScriptStr = "javascript:startup(" + latLng + ")";

      DrarerioDebug.log("javascript:startup() + " + latLng, 1);

      wv.loadUrl(javaScriptStr);
   }
}
