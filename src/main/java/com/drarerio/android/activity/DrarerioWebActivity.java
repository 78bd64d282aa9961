/*
 * Shows one HTML page in a WebView whose header title, URL and analytics page name arrive as
 * string resource ids in the launching Intent's extras. onCreate reads those ids, loads the page
 * with cache-first settings and records a page view. onDestroy closes that analytics session. The
 * options menu sends each item either to another screen or to
 * DrarerioActivityHelper.startWebActivity, logging a click against pageName first. Every launched
 * screen gets the same intentBundle, so it must be set in onCreate before any menu item is
 * handled.
 */
package com.drarerio.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarerio.android.R;
import com.drarerio.android.activity.filter.FilterActivity;
import com.drarerio.android.activity.menu.HelpActivity;
import com.drarerio.android.activity.menu.ScanActivity;
import com.drarerio.android.activity.mytrulia.MyDrarerioActivity;
import com.drarerio.android.activity.user.LoginActivity;
import com.drarerio.android.core.analytics.AnalyticsManager;
import com.drarerio.android.core.analytics.Omniture;
import com.drarerio.android.core.analytics.OmnitureConfig;
import com.drarerio.android.core.constant.DrarerioBundle;
import com.drarerio.android.core.mytrulia.auth.DrarerioAccountUtils;
import com.drarerio.android.omniture.OmnitureAppConfig;

/*
A wrapper around the WebView object for presenting HTML content
*/
public class DrarerioWebActivity extends Activity {

    private WebView mWebView;
    private LayoutInflater li;
    private View alertLayout;

    /**
     * The extras under these keys hold int resource ids, not the strings themselves; onCreate
     * treats a missing key (read as -1) as "not supplied".
     */
    public static final String TITLE_RES_ID = "com.drarerio.android.DrarerioBaseActivity.title";
    public static final String URL_RES_ID = "com.drarerio.android.DrarerioBaseActivity.url";
    public static final String ANALYTICS_RES_ID = "com.drarerio.android.DrarerioBaseActivity.analytics";

    /**
     * Stays null unless an analytics resource id was supplied, and in that case
     * doOmnitureClickTrack records nothing.
     */
    private String pageName;
    /**
     * The extras of the starting Intent, forwarded to every screen opened from the menu; the My
     * Drarerio branch writes user name and id into it, so later menu launches from this screen
     * carry those values too.
     */
    private Bundle intentBundle;
    private OmnitureConfig omnitureConfig = new OmnitureAppConfig();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Paired with onActivityDestroyed in onDestroy so the analytics manager sees a matching
        // create and destroy for this screen.
        AnalyticsManager.getInstance(getApplication(), omnitureConfig).onActivityCreated();

        // Has to run before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.web_template);

        li = getLayoutInflater();
        alertLayout = li.inflate(R.layout.toast_no_results,
                (ViewGroup) findViewById(R.id.toast_layout_root));

        Intent intent = getIntent();
        // The Intent must carry extras: getExtras returns null when there are none, and the getInt
        // calls below would then throw.
        intentBundle = intent.getExtras();
        // Each id defaults to -1 when absent; with no title id, for example, the header keeps
        // whatever text the layout gives it.
        int titleResId  = intentBundle.getInt(TITLE_RES_ID, -1);
        int urlResId  = intentBundle.getInt(URL_RES_ID, -1);
        int analyticsResId  = intentBundle.getInt(ANALYTICS_RES_ID, -1);

        if (analyticsResId != -1) {
            pageName = getResources().getString(analyticsResId);
        }

        TextView view = (TextView) findViewById(R.id.header_title);
        if (titleResId != -1) {
            view.setText(titleResId);
        }

        mWebView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setAppCacheEnabled(true);
        // With LOAD_CACHE_ELSE_NETWORK a cached copy is shown even if stale, and the network is
        // used only when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // Without a URL id nothing is loaded, and the WebView stays empty.
        if (urlResId != -1) {
            mWebView.loadUrl(getResources().getString(urlResId));
            mWebView.requestFocus(View.FOCUS_DOWN);
        }

        DrarerioActivityHelper.addVersionNumber(getApplicationContext(), findViewById(R.id.debug_row));
        if(analyticsResId != -1) {
            // Tracks the same string already stored in pageName, so later click events share this
            // page name.
            AnalyticsManager.getInstance(getApplication(), omnitureConfig).trackPageView(getResources().getString(analyticsResId));
        }
        
        ImageView upBtn = (ImageView) findViewById(R.id.header_logo);
        upBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The header logo works as an up/back control by closing this screen.
            	finish();	            	
            }
        });        

    }
    
	@Override
	protected void onDestroy() {
        // Analytics is told before the superclass tears the activity down.
        AnalyticsManager.getInstance(getApplication(), omnitureConfig).onActivityDestroyed();
		super.onDestroy();
	}

    @Override
    public boolean onCreateOptionsMenu(Menu m) {
        MenuInflater i = getMenuInflater();
        i.inflate(R.menu.base_menu, m);
        return true;
    }
    
    /**
     * Builds the module as the menu module string, then "|", then the element; element "help"
     * gives "<menu module>|help". Nothing is sent when pageName or element is null.
     */
    public void doOmnitureClickTrack(String element){
        if(pageName != null && element != null) {
    		String module = getResources().getString(R.string.omniture_module_menu) + "|" + element;
    		Omniture.doOmnitureGenericClick(getApplication(), omnitureConfig, pageName, module);
        }
    }
    
    /**
     * Menu click handler
     */   
    @Override
    public boolean onOptionsItemSelected(MenuItem m) {
        // Stays true for every handled item; unknown ids set it false so the framework can handle
        // the selection.
        boolean rv = true;
        switch(m.getItemId()) {
            case R.id.scan_qr_code :
                doOmnitureClickTrack(getResources().getString(R.string.omniture_element_qrcode));
                Intent sci = new Intent(getApplicationContext(), ScanActivity.class);
                // Passes on all extras this screen received, including the title, URL and
                // analytics ids.
                sci.putExtras(intentBundle);
                sci.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(sci);
            break;
            case R.id.menu_search :
            		
                doOmnitureClickTrack(getResources().getString(R.string.omniture_element_search));
                Intent si = new Intent(getApplicationContext(), FilterActivity.class);
                si.putExtras(intentBundle);
                si.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(si);
                
            break;
            case R.id.menu_my_drarerio :
                doOmnitureClickTrack(getResources().getString(R.string.omniture_element_mytrulia));
		        // Logged-in users go to My Drarerio with their name and id added; anyone else is
		        // sent to the login screen with the unchanged bundle.
		        if(DrarerioAccountUtils.getInstance(getApplicationContext()).isLoggedIn()) {
	
		            Intent listViewIntent = new Intent(getApplicationContext(), MyDrarerioActivity.class);
		            
		            intentBundle.putString(DrarerioBundle.USER_NAME, DrarerioAccountUtils.getInstance(getApplicationContext()).getUserName());
		            intentBundle.putInt(DrarerioBundle.USER_ID, DrarerioAccountUtils.getInstance(getApplicationContext()).getUserId());
		            listViewIntent.putExtras(intentBundle);
		            listViewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            startActivity(listViewIntent);
		        } else {
		            // This local li hides the LayoutInflater field of the same name within this
		            // block.
		            Intent li = new Intent(getApplicationContext(), LoginActivity.class);
		            li.putExtras(intentBundle);
		            li.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            startActivity(li);
		        }
            break;
            case R.id.menu_feedback :
                doOmnitureClickTrack(getResources().getString(R.string.omniture_element_feedback));
                // The web-page items hand the menu item id to the helper, which decides which page
                // to open.
                DrarerioActivityHelper.startWebActivity(this, R.id.menu_feedback);
            break;
            case R.id.menu_help :
                doOmnitureClickTrack(getResources().getString(R.string.omniture_element_help));
                Intent hi = new Intent(getApplicationContext(), HelpActivity.class);
                hi.putExtras(intentBundle);
                hi.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(hi);
            break;
            case R.id.menu_about :
                doOmnitureClickTrack(getResources().getString(R.string.omniture_element_about));
                DrarerioActivityHelper.startWebActivity(this, R.id.menu_about);
            break;
            case R.id.menu_copyrights :
                doOmnitureClickTrack(getResources().getString(R.string.omniture_element_copyrights));
                DrarerioActivityHelper.startWebActivity(this, R.id.menu_copyrights);
            break;
            case R.id.menu_privacy_policy :
                doOmnitureClickTrack(getResources().getString(R.string.omniture_element_privacy));
                DrarerioActivityHelper.startWebActivity(this, R.id.menu_privacy_policy);
            break;
            case R.id.menu_terms :
                doOmnitureClickTrack(getResources().getString(R.string.omniture_element_tos));
                DrarerioActivityHelper.startWebActivity(this, R.id.menu_terms);
            break;
            default:
                rv = false;
        }
        return rv;
    }
}
