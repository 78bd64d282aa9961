/*
 * Loads a Street View page into a WebView and wires up both directions of its script bridge.
 * setLatLngInput must come before fetchHeading, because fetchHeading hands the current value to a
 * new StreetViewWebViewClient, which passes it to the page's startup function once loading ends.
 * Results come back through the StreetViewHandler registered under "streetView" and reach
 * viewHandler as Messages.
 */
package com.drarerio.android.core.streetview;

import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.drarerio.android.core.debug.DrarerioDebug;

public class StreetViewJSController {
   private WebView browser = null;
   private Handler viewHandler = null;
   private String latLngInput = null;

   public StreetViewJSController(WebView wv, Handler viewHandler) {
      this.browser = wv;
      this.viewHandler = viewHandler;
   }

   public void setLatLngInput(String latLngInput) {
      DrarerioDebug.log("latLngInput = " + latLngInput, 1);

      this.latLngInput = latLngInput;
   }

   public void fetchHeading(String url) {
      // The client copies latLngInput here, so later calls to setLatLngInput do not affect this
      // load.
      StreetViewWebViewClient wvClient = new StreetViewWebViewClient(browser, latLngInput);
      browser.setWebViewClient(wvClient);

      WebSettings webSettings = browser.getSettings();
      // Needed both for the injected startup call and for the page to reach the "streetView"
      // interface.
      webSettings.setJavaScriptEnabled(true);

      browser.clearCache(true);
      
      //adds Java Interface (external Object) to JavaScript environment
      StreetViewHandler streetviewHandler = new StreetViewHandler(viewHandler);
      browser.addJavascriptInterface(streetviewHandler, "streetView");

      // loads HTML page from the url
      browser.loadUrl(url);

      DrarerioDebug.log("file loaded", 1);
   }
}
