package com.torraro.mobile.eprizemobilesdk.events;

/**
 * Stand-in for the eprize SDK's web view event (the SDK is not served): what happened ("open",
 * "close") and its data.
 */
public class WebViewEvent {

    public final String type;
    public final Object data;

    public WebViewEvent(String type, Object data) {
        this.type = type;
        this.data = data;
    }
}
