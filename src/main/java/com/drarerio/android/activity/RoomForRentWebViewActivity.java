package com.drarerio.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarerio.android.R;
import com.drarerio.android.activity.base.BaseActivity;

/**
 * Shows the web form that posts a room for rent, under the title it is given.
 */
public class RoomForRentWebViewActivity extends BaseActivity {

    private static final String EXTRA_URL = "com.drarerio.android.activity.room_for_rent_url";
    private static final String EXTRA_TITLE = "com.drarerio.android.activity.room_for_rent_title";

    public static Intent createIntent(Context context, String url, String title) {
        return new Intent(context, RoomForRentWebViewActivity.class).putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_for_rent_web_view);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        WebView webView = findViewById(R.id.room_for_rent_web_view);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
