/*
 * Hub screen that sends the user to saved properties, saved searches, recent properties or recent
 * searches, and that handles logout. onCreate wires the section tables to onClick, records the
 * page view and keeps the launching intent's extras in intentBundle. It then starts a thread that
 * prunes view and search history with a seven-day interval, and asks the saved-listing and
 * saved-search managers to sync. intentBundle is forwarded by the logo and by the section clicks,
 * and it survives recreation through onSaveInstanceState and onRestoreInstanceState. Logout shows
 * a loading animation and passes this activity as the listener, so onLogoutSuccess finishes the
 * flow on guiHandler.
 */
package com.drarerio.android.activity.mytrulia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.drarerio.android.R;
import com.drarerio.android.activity.DrarerioActivity;
import com.drarerio.android.activity.DrarerioActivityHelper;
import com.drarerio.android.activity.filter.FilterActivity;
import com.drarerio.android.activity.menu.HelpActivity;
import com.drarerio.android.activity.menu.ScanActivity;
import com.drarerio.android.activity.user.LoginActivity;
import com.drarerio.android.core.analytics.AnalyticsManager;
import com.drarerio.android.core.analytics.Omniture;
import com.drarerio.android.core.analytics.OmnitureConfig;
import com.drarerio.android.core.constant.DrarerioBundle;
import com.drarerio.android.core.debug.DrarerioDebug;
import com.drarerio.android.core.mytrulia.auth.ILogoutStatusListener;
import com.drarerio.android.core.mytrulia.auth.DrarerioAccountUtils;
import com.drarerio.android.core.mytrulia.mgr.SavedListingsManager;
import com.drarerio.android.core.mytrulia.mgr.SavedSearchHistoryManager;
import com.drarerio.android.core.mytrulia.mgr.SearchHistoryManager;
import com.drarerio.android.core.mytrulia.mgr.ViewHistoryManager;
import com.drarerio.android.core.ui.LoadingAnimation;
import com.drarerio.android.omniture.OmnitureAppConfig;

public class MyDrarerioActivity extends Activity implements View.OnClickListener, ILogoutStatusListener {

	/**
	 * Analytics configuration passed to every AnalyticsManager and Omniture call in this activity.
	 */
	private OmnitureConfig omnitureConfig = new OmnitureAppConfig();
	
	public static int ERROR_INVALID_PASSWORD = R.string.my_drarerio_bad_password;
	public static int ERROR_INVALID_EMAIL = R.string.my_drarerio_bad_email;
	private LayoutInflater inflater;
	private View alertLayout;
	private LinearLayout progressBar;
	private LoadingAnimation loadingAnim;
	private String pageName;
	/**
	 * Extras from the launching intent, or null when it had none. Click handlers create it empty
	 * on demand, add user data to it, strip keys from it and forward it, so these changes carry
	 * over to later clicks.
	 */
	Bundle intentBundle = null;
	private String userAccountEmail = null;
	/**
	 * Created during construction, so it is bound to the looper of the thread that builds the
	 * activity. LoadingAnimation and onLogoutSuccess both post through it.
	 */
	private Handler guiHandler = new Handler();
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.page_my_drarerio);
		
		progressBar = (LinearLayout)findViewById(R.id.progress);
		// The animation drives the progress layout through guiHandler. logoutAsyn shows it and
		// onLogoutSuccess dismisses it.
		loadingAnim = new LoadingAnimation(progressBar, guiHandler);
		
		pageName = getResources().getString(R.string.omniture_my_drarerio);
		AnalyticsManager.getInstance(getApplication(), omnitureConfig).onActivityCreated();
		AnalyticsManager.getInstance(getApplication(), omnitureConfig).trackPageView(pageName);

		inflater = getLayoutInflater();
        // Inflated once here and reused as the view of the "logged out" dialog in onLogoutSuccess.
        alertLayout = inflater.inflate(R.layout.toast_no_results, (ViewGroup)findViewById(R.id.toast_layout_root));

        TableLayout savedProps = (TableLayout)findViewById(R.id.saved_properties);
        // Each section is null-checked, so a layout may leave any of them out and that section
        // simply gets no click handling.
        if (savedProps != null) {
            savedProps.setOnClickListener(this);
        }
        
        TableLayout savedSearches = (TableLayout)findViewById(R.id.saved_searches);
        if (savedSearches != null) {
            savedSearches.setOnClickListener(this);
        }
        
        TableLayout recentProps = (TableLayout)findViewById(R.id.recent_properties);
        if (recentProps != null) {
            recentProps.setOnClickListener(this);
        }
        
        TableLayout recentSearches = (TableLayout)findViewById(R.id.recent_searches);
        if (recentSearches != null) {
            recentSearches.setOnClickListener(this);
        }
        
        TableLayout logoutView = (TableLayout)findViewById(R.id.logout);
        if (logoutView != null) {
        	logoutView.setOnClickListener(this);
        }
        
		TextView headText = (TextView)findViewById(R.id.header_title);
        // Not null-checked: the layout must contain header_title, or this line throws.
        headText.setText(R.string.my_drarerio);
        
        Intent i = getIntent();
        // getExtras returns null when the intent carries no extras, which is why every later use
        // of intentBundle checks for null first.
        intentBundle = i.getExtras();
        
        DrarerioActivityHelper.addVersionNumber(getApplicationContext(), findViewById(R.id.debug_row));
        
        ImageView logoButton = (ImageView)findViewById(R.id.header_logo);
        logoButton.setOnClickListener(new View.OnClickListener(){
        	public void onClick(View view) {
        		
        		// Starts DrarerioActivity with the current intentBundle as its extras.
        		Intent filterIntent = new Intent(getApplicationContext(), DrarerioActivity.class);

        		// Extras go along even when empty, so the target always receives a bundle. When an
        		// existing DrarerioActivity is brought forward, these extras reach it through
        		// onNewIntent, not onCreate.
        		if (intentBundle == null) {
        			// Lazily created here, and it stays in the field for later clicks.
        			intentBundle = new Bundle();
        		}
        		
				// Pass the current bundle on to the next Activity
        		filterIntent.putExtras(intentBundle);
        		
        		// Bring an existing instance to the front instead of creating a new one
		        filterIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		    	
				// Starts from this activity's context, not from the application context.
				MyDrarerioActivity.this.startActivity(filterIntent);
        		
        	}
        });
        
		// Start a background process to clean up the Viewed Listings/Searches Data -- Seven Days
		Thread t = new Thread(new Runnable(){
			// Runs off the UI thread so the history deletes do not block onCreate. Nothing joins
			// or cancels the thread, so it may still be running after the activity finishes.
			public void run(){
				
				/*
				 * Get rid of old Viewed Listings and Searches
				 */
				
				// Seven Days In Milliseconds
				long interval = 604800000L;
				
				// 604800000 ms = 7 × 24 × 60 × 60 × 1000. The application context is used so the
				// thread holds no direct reference to this activity.
				ViewHistoryManager.deleteLeastRecentlyViewedListings(getApplicationContext(), interval);
				SearchHistoryManager.deleteLeastRecentlyViewed(getApplicationContext(), interval);
			}
		});
		t.start();
		
		// Handle Sync-ing
		syncAll();
    }

	protected void onDestroy() {
		// Pairs with the onActivityCreated call in onCreate.
		AnalyticsManager.getInstance(getApplication(), omnitureConfig).onActivityDestroyed();
		super.onDestroy();
	}
	
	/**
	 * Called from every onCreate, including recreation after a configuration change, so a sync is
	 * requested each time.
	 */
	private void syncAll() {
		SavedListingsManager.getInstance().requestSync(getApplicationContext());
		SavedSearchHistoryManager.getInstance().requestSync(getApplicationContext());
	}

    public void onSaveInstanceState(Bundle savedInstanceState) {
    	
    	super.onSaveInstanceState(savedInstanceState);
    	// Saved only when present. onRestoreInstanceState checks for the key, so a null bundle
    	// leaves the value that onCreate read from the intent.
    	if (intentBundle != null) {
    		savedInstanceState.putBundle(STATE_INTENT_BUNDLE, intentBundle);
    	}
    }

    /**
     * Key under which onSaveInstanceState stores intentBundle and onRestoreInstanceState reads it
     * back.
     */
    private static final String STATE_INTENT_BUNDLE = "MyDrarerioActivity.intentBundle";

    /**
     * Runs after onCreate, so on recreation the bundle kept in onSaveInstanceState replaces the
     * extras that onCreate read from the intent.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    	super.onRestoreInstanceState(savedInstanceState);
    	// The key is absent when intentBundle was null at save time.
    	if (savedInstanceState.containsKey(STATE_INTENT_BUNDLE)) {
    		this.intentBundle = savedInstanceState.getBundle(STATE_INTENT_BUNDLE);
    	}
    }

    /**
     * Hands the framework the live intentBundle object, which may be null, across a configuration
     * change.
     */
    public Object onRetainNonConfigurationInstance() {
        return this.intentBundle;
    }
        
    protected void onPause() {
        DrarerioDebug.log("MyDrarerio *** onPause", 1);
        super.onPause();
    }

    protected void onResume() {
        DrarerioDebug.log("MyDrarerio *** onResume", 1);
        super.onResume();
    }
    
    /**
     * Dispatches on the view id of the section table that was tapped; each table is registered in
     * onCreate.
     */
    public void onClick(View v) {
    	
    	if (v.getId() == R.id.saved_properties) {
	    	DrarerioDebug.log("MyDrarerio *** onClick *** Saved Properties", 1);
	    	
        	// Requires a logged-in account. Otherwise the click is only logged, with no navigation
        	// and no message to the user.
        	if (DrarerioAccountUtils.getInstance(getApplicationContext()).isLoggedIn()){
        		
        		int userId = DrarerioAccountUtils.getInstance(getApplicationContext()).getUserId();
        		String userName = DrarerioAccountUtils.getInstance(getApplicationContext()).getUserName();

        		Intent listViewIntent = new Intent(getApplicationContext(), SavedPropertyActivity.class);
        		
        		// Add/ Edit/ Update Bundle
        		if (intentBundle == null) {
        			intentBundle = new Bundle();
        		} 
        		// The favorite add and remove keys are stripped before the bundle is forwarded, so
        		// SavedPropertyActivity never receives them from this screen.
        		if (intentBundle.containsKey(DrarerioBundle.USER_FAVORITE_ADD)) {
        			
        			// Only do this --once-- 
        			intentBundle.remove(DrarerioBundle.USER_FAVORITE_ADD);
        		}
        		if (intentBundle.containsKey(DrarerioBundle.USER_FAVORITE_REMOVE)) {
        			
        			// Only do this --once-- 
        			intentBundle.remove(DrarerioBundle.USER_FAVORITE_REMOVE);
        		}
        		
        		// These overwrite any earlier values and stay in the field, so later forwards also
        		// carry the user name and id, for example from recent properties or the logo.
        		intentBundle.putString(DrarerioBundle.USER_NAME, userName);
        		intentBundle.putInt(DrarerioBundle.USER_ID, userId);
        		// putExtras copies the entries into the intent now, so later changes to
        		// intentBundle do not reach this intent.
        		listViewIntent.putExtras(intentBundle);
        		startActivity(listViewIntent);
        	} else {
        		DrarerioDebug.log("MyDrarerio *** onClick *** Saved Properties *** Not Able To Authenticate", 1);
        	}
    	} else if (v.getId() == R.id.recent_searches) {
    		
	    	DrarerioDebug.log("MyDrarerio *** onClick *** Recent Searches", 1);
    		
    		// Recent searches opens with no extras.
    		Intent rsIntent = new Intent(getApplicationContext(), RecentSearchActivity.class);
    		startActivity(rsIntent);

    	} else if (v.getId() == R.id.recent_properties) {
	    	DrarerioDebug.log("MyDrarerio *** onClick *** Recent Properties", 1);
	    	
        	Intent listViewIntent = new Intent(getApplicationContext(), RecentPropertyActivity.class);
        	// Forwarded only when present. This may include user data added by an earlier
        	// saved-section click.
        	if (intentBundle != null) {
        		listViewIntent.putExtras(intentBundle);
        	}
        	startActivity(listViewIntent);

    	} else if (v.getId() == R.id.saved_searches) {
	    	DrarerioDebug.log("MyDrarerio *** onClick *** Saved Searches", 1);
	    	
        	// Same login gate as saved properties. When the user is not logged in, the click is
        	// only logged.
        	if (DrarerioAccountUtils.getInstance(getApplicationContext()).isLoggedIn()){
        		
        		int userId = DrarerioAccountUtils.getInstance(getApplicationContext()).getUserId();
        		String userName = DrarerioAccountUtils.getInstance(getApplicationContext()).getUserName();

        		// Add/ Edit/ Update Bundle
        		if (intentBundle == null) {
        			intentBundle = new Bundle();
        		}
        		
        		// The search add and remove keys are stripped before forwarding, in the same way
        		// as the favorite keys above.
        		if (intentBundle.containsKey(DrarerioBundle.USER_SEARCH_ADD)) {
        			// Only do this --once-- 
        			intentBundle.remove(DrarerioBundle.USER_SEARCH_ADD);
        		}
        		
        		if (intentBundle.containsKey(DrarerioBundle.USER_SEARCH_REMOVE)) {
        			// Only do this --once-- 
        			intentBundle.remove(DrarerioBundle.USER_SEARCH_REMOVE);
        		}
        		
        		Intent listViewIntent = new Intent(getApplicationContext(), SavedSearchActivity.class);
        		intentBundle.putString(DrarerioBundle.USER_NAME, userName);
        		intentBundle.putInt(DrarerioBundle.USER_ID, userId);
        		listViewIntent.putExtras(intentBundle);
        		startActivity(listViewIntent);
        	} else {
        		DrarerioDebug.log("MyDrarerio *** onClick *** Saved Searches *** Not Able To Authenticate", 1);
        	}
    	} else if (v.getId() == R.id.logout) {
    		DrarerioDebug.log("Logout", 1);
    		// Logout runs asynchronously; the result arrives in onLogoutSuccess.
    		logoutAsyn();
    	}
    }
    
    private void logoutAsyn(){
    	
    	// The animation is shown first so that it covers the whole wait until the callback.
    	loadingAnim.showLoading();
    	// Passes this activity as the ILogoutStatusListener that receives the result.
    	DrarerioAccountUtils.getInstance(getApplicationContext()).onUserLogout(this);
    }
    
	public void onLogoutSuccess() {
		
		// Called directly, before the rest of the work is posted to guiHandler.
		loadingAnim.dismissLoading();
		
		/* 
    	 * We load the SignIn/SignUp Page
    	 */
		
		Runnable runnable = new Runnable() {
			public void run() {
				
				// Posting to guiHandler makes the dialog, navigation and finish run on the
				// handler's thread, whichever thread delivered the callback.
				DrarerioActivityHelper.generateResultsDialog(getApplicationContext(), alertLayout, getResources().getString(R.string.my_drarerio_logged_out));
				
		        Intent listViewIntent = new Intent(getApplicationContext(), LoginActivity.class);
				// finish() removes this screen, so pressing Back on the login screen does not
				// return to this logged-out hub.
				startActivity(listViewIntent);
				
				/*
				 * Close This Activity.
				 */
				
				finish();
			}
		};
		guiHandler.post(runnable);
	}
	
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
        // Inflates the shared base menu; returning true makes it visible.
        inflater.inflate(R.menu.base_menu, menu);
        return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

				
		// Each handled item records a click, acts and returns true. The default returns false so
		// the framework can handle any other item.
		switch (item.getItemId()) {
	        case R.id.menu_search:
	        {
	        	doOmnitureClickTrack(getResources().getString(R.string.omniture_element_search));
	        	
	        	Intent si = new Intent(getApplicationContext(), FilterActivity.class);
	    		startActivity(si);
	        	
	            return true;
	        }
	        case R.id.scan_qr_code:
	    	{
	        	doOmnitureClickTrack(getResources().getString(R.string.omniture_element_qrcode));
				
	    		Intent sci = new Intent(getApplicationContext(), ScanActivity.class);
	    		// The scan and help intents add FLAG_ACTIVITY_NEW_TASK, while the search intent
	    		// adds no flags.
	    		sci.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    		startActivity(sci);
	    		
	    		return true;
	    	}
	        case R.id.menu_help:
	    	{
	        	doOmnitureClickTrack(getResources().getString(R.string.omniture_element_help));
				
	    		Intent hi = new Intent(getApplicationContext(), HelpActivity.class);
	    		hi.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    		startActivity(hi);
				
	    		return true;
	    	}
	        // This screen already is My Drarerio, so the item is consumed without tracking or
	        // navigation.
	        case R.id.menu_my_drarerio:
	        	return true;
	        case R.id.menu_feedback:
	    	{
	        	doOmnitureClickTrack(getResources().getString(R.string.omniture_element_feedback));
				
	    		// The menu item id is passed through as the only selector for the web page.
	    		DrarerioActivityHelper.startWebActivity(this, R.id.menu_feedback);
	        	return true;
	    	}
	        case R.id.menu_about:
	    	{
	        	doOmnitureClickTrack(getResources().getString(R.string.omniture_element_about));
				
	    		DrarerioActivityHelper.startWebActivity(this, R.id.menu_about);
	        	return true;
	    	}
    		case R.id.menu_copyrights:
	    	{
	        	doOmnitureClickTrack(getResources().getString(R.string.omniture_element_copyrights));
				
	    		DrarerioActivityHelper.startWebActivity(this, R.id.menu_copyrights);
	        	return true;
	    	}
	        case R.id.menu_privacy_policy:
	    	{
	        	doOmnitureClickTrack(getResources().getString(R.string.omniture_element_privacy));
		        
				DrarerioActivityHelper.startWebActivity(this, R.id.menu_privacy_policy);
	            return true;
	    	}
	        case R.id.menu_terms:
	    	{
	        	doOmnitureClickTrack(getResources().getString(R.string.omniture_element_tos));
		            
				DrarerioActivityHelper.startWebActivity(this, R.id.menu_terms);
	            return true;
	    	}
	        default:
	            return false;
		}	
	}
	
	/**
	 * Builds the click name as the menu module string, then "|", then the element string; a module
	 * M and element E give "M|E". Nothing is recorded when either part is null.
	 */
	public void doOmnitureClickTrack(String menuName) {
		if (pageName != null && menuName != null) {
			String clickName = getResources().getString(R.string.omniture_module_menu) + "|" + menuName;
			Omniture.doOmnitureGenericClick(getApplication(), omnitureConfig, pageName, clickName);
		}
	}
}
