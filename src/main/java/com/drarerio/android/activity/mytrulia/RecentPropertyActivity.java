/*
 * Lists the properties stored in view history and opens a detail screen for the one tapped.
 * onCreate sets up the header, shows the progress layout and records the page view, and it starts
 * intentBundle empty. Each onResume calls showResults, which hides the progress layout, binds a
 * fresh ViewHistoryManager cursor through ListingCursorAdapter and closes the previous cursor. A
 * tap looks up the property id, status, city and state by list position, puts them in a new
 * intentBundle and starts DetailActivity. The logo forwards that same bundle to DrarerioActivity.
 * My Drarerio opens the hub when the user is logged in and the login screen otherwise.
 */
package com.drarerio.android.activity.mytrulia;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarerio.android.R;
import com.drarerio.android.activity.DetailActivity;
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
import com.drarerio.android.core.mytrulia.auth.DrarerioAccountUtils;
import com.drarerio.android.core.mytrulia.mgr.ViewHistoryManager;
import com.drarerio.android.listing.ListingCursorAdapter;
import com.drarerio.android.omniture.OmnitureAppConfig;

public class RecentPropertyActivity extends Activity {

	/**
	 * Analytics configuration shared by every AnalyticsManager and Omniture call in this activity.
	 */
	private OmnitureConfig omnitureConfig = new OmnitureAppConfig();
	
	private ListView mListView;
	private Bundle oldBundle;

	/**
	 * Starts empty, and each successful list tap replaces it, so the logo forwards the data of the
	 * last property opened.
	 */
	private Bundle intentBundle;
	private LayoutInflater inflater;
	private View alertLayout;
	private LinearLayout progressBar;
	/**
	 * The cursor currently bound to the list. It is replaced in showResults and closed in
	 * onDestroy.
	 */
	private Cursor mCursor;
	
	private String pageName;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    DrarerioDebug.log("ListViewSaveProperty *** onCreate", 1);
		
		setContentView(R.layout.saved_property_list_view);
    	
		mListView = (ListView)findViewById(R.id.search_results);
		
		inflater = getLayoutInflater();
        alertLayout = inflater.inflate(R.layout.toast_no_results, (ViewGroup)findViewById(R.id.toast_layout_root));
        
        // Made visible here, then hidden at the start of showResults, which onResume calls right
        // after onCreate.
        progressBar = (LinearLayout)findViewById(R.id.progress_layout);

        /* 
         * Show Loading Animation
         */
        
        progressBar.setVisibility(View.VISIBLE);
        
		TextView headText = (TextView)findViewById(R.id.header_title);
        headText.setText(R.string.recent_properties);
        
        Intent i = getIntent();
        oldBundle = i.getExtras();
        
        // Because of this line, the logo handler never sees a null bundle unless the field is
        // cleared elsewhere.
        intentBundle = new Bundle();
        
        DrarerioActivityHelper.addVersionNumber(getApplicationContext(), findViewById(R.id.debug_row));
        
        AnalyticsManager.getInstance(getApplication(), omnitureConfig).onActivityCreated();
        // pageName is also the page reported by doOmnitureClickTrack.
        pageName = getResources().getString(R.string.omniture_history_favorite);
		AnalyticsManager.getInstance(getApplication(), omnitureConfig).trackPageView(pageName);

        ImageView logoButton = (ImageView)findViewById(R.id.header_logo);
        logoButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				
				Intent filterIntent = new Intent(getApplicationContext(), DrarerioActivity.class);

        		if (intentBundle == null) {
        			intentBundle = new Bundle();
        		}
        		
				// Pass the current bundle on to the next Activity
				filterIntent.putExtras(intentBundle);
				
				// No flags are added, unlike the logo handler on the hub screen.
				startActivity(filterIntent);
        		
			}
        });        

	}

	protected void onDestroy() {
		AnalyticsManager.getInstance(getApplication(), omnitureConfig).onActivityDestroyed();
		// Closes the last bound cursor; the field is cleared so it cannot be closed again.
		if (mCursor != null) {
			mCursor.close();
			mCursor = null;
		}
		super.onDestroy();
	}
	
	protected void onPause() {
		super.onPause();
	}

    /**
     * The list is rebuilt on every resume, including after returning from DetailActivity.
     */
    protected void onResume() {
        super.onResume();
        
    	/*
    	 * Show Results
    	 */

        showResults();
    }
    
	private void showResults() {
	    DrarerioDebug.log("RecentPropertyActivity *** showResults", 1);
	    
        // Hidden before the query runs, so the list area shows while the cursor is loaded on the
        // UI thread.
        progressBar.setVisibility(View.GONE);
	    
        // POPULATE LISTVIEW
    	Cursor cursor = ViewHistoryManager.getCursor(this.getApplicationContext());
    	ListAdapter adapter = new ListingCursorAdapter(this.getApplicationContext(), R.layout.list_item, cursor);
    	
    	// The new adapter is bound before the old cursor is closed, so the list is never left on a
    	// closed cursor.
    	mListView.setAdapter(adapter);
    	if (mCursor != null) {
    		mCursor.close();
    	}
    	mCursor = cursor;
    	
    	// Set onClickEvent for List Item
    	mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    			
    			DrarerioDebug.log("DrarerioListApplication *** showResults *** onItemClick", 1);
    			
    			// The list position is used as the index for each of these four ViewHistoryManager
    			// lookups, so their order must match the order of the bound cursor.
    			long pid = ViewHistoryManager.getPropertyIdByPosition(getApplicationContext(), position);
    			String status = ViewHistoryManager.getPropertyStatusByPosition(getApplicationContext(), position);
    			String city = ViewHistoryManager.getPropertyCityByPosition(getApplicationContext(), position);
    			String state = ViewHistoryManager.getPropertyStateByPosition(getApplicationContext(), position);
    			// A tap is ignored when the looked-up id is zero or negative.
    			if (pid > 0) {
    				Intent pdpIntent = new Intent(getApplicationContext(), DetailActivity.class);

    				// Add/ Edit/ Update Bundle
	        		intentBundle = new Bundle();
    		        // The fresh bundle drops whatever intentBundle held before, so only these four
    		        // values reach DetailActivity.
    		        intentBundle.putLong(DrarerioBundle.PROPERTY_ID, pid);
    		        intentBundle.putString(DrarerioBundle.INDEX_TYPE, status);
    		        intentBundle.putString(DrarerioBundle.CITY, city);
    		        intentBundle.putString(DrarerioBundle.STATE, state);    		        		
    		        pdpIntent.putExtras(intentBundle);
					startActivity(pdpIntent);
    			}

    		}
    	});
	}

    /**
     * Hands the framework the current intentBundle across a configuration change.
     */
    public Object onRetainNonConfigurationInstance() {
        return this.intentBundle;
    }
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Same shared menu resource as the hub screen.
		MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.base_menu, menu);
        return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		
	    // Each handled item records a click, acts and returns true; any other item returns false.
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
    		// Scan and help add FLAG_ACTIVITY_NEW_TASK, while search adds no flags.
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
        case R.id.menu_my_drarerio:
        {
        	doOmnitureClickTrack(getResources().getString(R.string.omniture_element_mytrulia));
			
        	// Logged-in users go to the hub with their name and id; everyone else goes to
        	// LoginActivity.
        	if (DrarerioAccountUtils.getInstance(getApplicationContext()).isLoggedIn()){

        		Intent listViewIntent = new Intent(getApplicationContext(), MyDrarerioActivity.class);

        		// Set Up Data Bundle
        		Bundle intentBundle = new Bundle();
        		// This local bundle shadows the field, so intentBundle is left unchanged by this
        		// branch.
        		intentBundle.putString(DrarerioBundle.USER_NAME, DrarerioAccountUtils.getInstance(getApplicationContext()).getUserName());
        		intentBundle.putInt(DrarerioBundle.USER_ID, DrarerioAccountUtils.getInstance(getApplicationContext()).getUserId());
        		listViewIntent.putExtras(intentBundle);
        		
        		// Both destinations of this item are started with FLAG_ACTIVITY_NEW_TASK.
        		listViewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        		startActivity(listViewIntent);
        	} else {
        		Intent li = new Intent(getApplicationContext(), LoginActivity.class);
        		li.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        		startActivity(li);
        	}
        	
            return true;
        }
        case R.id.menu_feedback:
    	{
        	doOmnitureClickTrack(getResources().getString(R.string.omniture_element_feedback));
			
    		// The menu item id is the only argument besides this activity.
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
	 * Same click naming as the hub screen, a pipe between the module and element strings, but
	 * reported under this screen's pageName. Nothing is sent when either value is null.
	 */
	public void doOmnitureClickTrack(String menuName) {
		if (pageName != null && menuName != null) {
			String clickName = getResources().getString(R.string.omniture_module_menu) + "|" + menuName;
			Omniture.doOmnitureGenericClick(getApplication(), omnitureConfig, pageName, clickName);
		}
	}
}
