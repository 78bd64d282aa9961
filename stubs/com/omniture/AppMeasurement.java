// Stand-in for the Omniture (SiteCatalyst) measurement SDK (not served by any registry): page tracks go to the log.
package com.omniture;

import android.app.Application;
import android.util.Log;

/** Holds the variables that the app sets and writes each track() to the log. */
public class AppMeasurement {
    public String account;
    public String campaign;
    public String channel;
    public String currencyCode;
    public String events;
    public String pageName;
    public String pageURL;
    public String trackingServer;
    public String prop1;
    public String prop33;
    public String eVar4;
    public String eVar5;
    public String eVar6;
    public String eVar7;
    public String eVar8;
    public String eVar74;
    public String eVar75;
    public boolean debugTracking;
    public boolean ssl;

    public AppMeasurement(Application app) {
    }

    public void track() {
        // Only account, pageName, events and channel reach the log here, whereas the Omniture
        // SDK's track sends every set variable.
        Log.i("Omniture", account + " page " + pageName + " events " + events + " channel " + channel);
    }
}
