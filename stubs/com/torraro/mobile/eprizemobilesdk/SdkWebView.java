package com.torraro.mobile.eprizemobilesdk;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarerio.android.network.DrarerioNetwork;

/**
 * Stand-in for the eprize SDK's web view (the SDK is not served): a WebView that opens its links
 * in itself and loads its pages through the app's API setting.
 */
public class SdkWebView extends WebView {

    public SdkWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(DrarerioNetwork.pageUrl(url));
    }
}
