/*
 * Hosts an ad page in a web view fragment, behind a loading overlay that greets the agent by first
 * name and shows the agent's thumbnail. onCreate reads the ad URL and agent details from the
 * intent extras and builds a callback whose onFinish closes the screen. It hands that callback,
 * the overlay and the shared handler to the fragment, then swaps the fragment into the web view
 * container. The up button, the back key and the callback's finish all go through
 * finishWithResult, which returns RESULT_OK with a marker extra and plays the exit animation.
 */
package com.drarerio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.squareup.picasso.Picasso;

import com.drarerio.android.activity.base.BaseActivity;
import com.drarerio.android.ads.AdAgentCallback;
import com.drarerio.android.core.logging.Logger;
import com.drarerio.android.fragment.WebViewFragment;
import com.drarerio.android.res.ResourceIds.AnimResources;
import com.drarerio.android.res.ResourceIds.DrawableResources;
import com.drarerio.android.res.ResourceIds.IdResources;
import com.drarerio.android.res.ResourceIds.LayoutResources;
import com.drarerio.android.res.ResourceIds.StringResources;
import com.drarerio.android.network.api.models.ILogEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows an ad page. Without the "com.drarerio.android.bundle.drarerioUri" extra, only the action bar
 * text is set and no web view fragment is added.
 */
public class AdsWebViewActivity extends BaseActivity {

    // Handler used to execute scheduled tasks
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.log("start", 1);
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.ad_web_view_activity);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("com.drarerio.android.bundle.drarerioUri")) {

                final String adUrl = extras.getString("com.drarerio.android.bundle.drarerioUri");
                // Any of these extras may be absent, in which case getString returns null; the
                // first-name logic below tolerates a null agent name.
                final String omnitureName = extras.getString("pageName");
                final String agentName = extras.getString("ad-agent-name");
                final String agentNumber = extras.getString("ad-agent-number");
                final String agentThumbnail = extras.getString("ad-agent-thumbnail");

                Logger.log("has adUrl = " + adUrl, 0);
                final WebViewFragment webViewFragment = WebViewFragment.newInstance(adUrl, LayoutResources.ad_webview_fragment_layout);


                // A malformed event string is caught here and only printed, so json stays null
                // when the event is built.
                JSONObject json = null;
                try {
                    json = new JSONObject(extras.getString("tma-phone-event"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final ILogEvent tmaPhoneEvent = new ILogEvent(json);

                // Overriding onFinish routes the callback's completion into finishWithResult, so
                // the caller gets the same result as for back or up.
                final AdAgentCallback adAgentCallback = new AdAgentCallback(this, omnitureName, agentName, agentNumber, tmaPhoneEvent) {
                    @Override
                    public void onFinish() {
                        finishWithResult();
                    }
                };

                webViewFragment.setAdAgentCallback(adAgentCallback);

                // show loading
                View loadingView = getLayoutInflater().inflate(LayoutResources.tma_loading_view, null);
                // MATCH_PARENT with CENTER_IN_PARENT makes the overlay fill the container with its
                // content centred.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                loadingView.setLayoutParams(layoutParams);
                TextView loadingText = (TextView) loadingView.findViewById(IdResources.loading_text);

                // format the agent name
                String firstName = agentName;
                // Keeps only the text before the first space, e.g. "Agent Name" becomes "Agent"; a
                // name with no space, or one starting with a space (i == 0), is kept whole.
                if (firstName != null && firstName.length() > 0) {
                    int i = firstName.indexOf(' ');
                    if (i > 0) {
                        firstName = firstName.substring(0, i);
                    }
                }
                // The __AGENT__ placeholder becomes the first name, or an empty string when no
                // name was passed, because String.replace rejects a null replacement.
                loadingText.setText(getString(StringResources.mobile_ad_loading_message).replace("__AGENT__", firstName != null ? firstName : ""));

                ImageView loadingThumbnail = (ImageView) loadingView.findViewById(IdResources.thumbnail);
                // Picasso shows the default agent drawable until the thumbnail has loaded.
                Picasso.with(this).load(agentThumbnail).placeholder(DrawableResources.default_contact_agent).into(loadingThumbnail);

                // The overlay and handler are handed over before the transaction commits, so the
                // fragment has them by the time it is attached.
                webViewFragment.setLoadingView(loadingView, handler);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // replace, rather than add, drops any fragment already in the container.
                fragmentTransaction.replace(IdResources.web_view_container, webViewFragment);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                fragmentTransaction.commit();

            }
        }


        TextView actionBarTextView = (TextView) getLayoutInflater().inflate(LayoutResources.actionbar_menu_message, null);
        actionBarTextView.setText("Real Estate Expert");
        getSupportActionBar().setCustomView(actionBarTextView);
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up/home item is handled here; any other item falls through to the base class,
        // and its answer is returned.
        boolean result = true;
        switch (item.getItemId()) {

            case android.R.id.home:
                Logger.log("home selected", 0);
                finishWithResult();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void finishWithResult() {
        Logger.log("", 0);
        // set the results for the parent activity
        Intent returnIntent = new Intent();
        // A caller that started this screen for a result can recognise the return by this extra,
        // whose value is 1.
        returnIntent.putExtra("AdsWebViewActivity", 1);
        setResult(RESULT_OK, returnIntent);
        finish();
        // Called after finish() so the fade-in and shrink animation replaces the default exit
        // transition.
        overridePendingTransition(android.R.anim.fade_in, AnimResources.shrink_from_top);
    }

    @Override
    public void onBackPressed() {
        // Sets the result before the base back handling runs, so the caller still receives
        // RESULT_OK and the marker extra.
        finishWithResult();
        super.onBackPressed();
    }

    @Override
    public void onLowMemory() {
        // Only logs the event; nothing is released here.
        Logger.log("***LOW MEMORY***", 4);
    }
}
