/*
 * isCloseUrl matches by prefix, so "done?x=1" matches a doneUrl of "done", and a null done or
 * cancel URL matches nothing. onClose only finishes the activity, and subclasses can override it.
 */
package webview;

import android.app.Activity;

/**
 * What a web page shown in WebViewFragment does when it closes, i.e. loads its done or cancel
 * URL (when given): by default its screen finishes.
 */
public class WebViewCallback {

    private final Activity activity;
    private final String doneUrl;
    private final String cancelUrl;

    public WebViewCallback(Activity activity, String doneUrl, String cancelUrl) {
        this.activity = activity;
        this.doneUrl = doneUrl;
        this.cancelUrl = cancelUrl;
    }

    public boolean isCloseUrl(String url) {
        return (doneUrl != null && url.startsWith(doneUrl)) || (cancelUrl != null && url.startsWith(cancelUrl));
    }

    public void onClose() {
        activity.finish();
    }
}
