/*
 * Lists the saved search history and reopens a chosen search. onCreate builds the views, records
 * the analytics page view and wires the header logo. onResume calls showResults each time the
 * screen comes back, which fetches a fresh cursor, binds it to the list and closes the cursor it
 * replaces; onDestroy closes the last one. A tapped row is looked up again by its position and
 * sent on with its URI, city and state. The options menu logs an analytics click for each entry
 * before starting the matching screen.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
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
import com.drarerio.android.core.mytrulia.auth.DrarerioAccountUtils;
import com.drarerio.android.core.mytrulia.mgr.SearchHistoryManager;
import com.drarerio.android.listing.SearchResultCursorAdapter;
import com.drarerio.android.omniture.OmnitureAppConfig;
import com.drarerio.javacore.model.SearchModel;

/**
 * Shows the search history kept by SearchHistoryManager as a list. Tapping a row reopens that
 * search in DrarerioActivity, and the header logo returns there with the extras this screen was
 * started with.
 */
public class RecentSearchActivity extends Activity {
    /**
     * Gets a new adapter on every showResults call, so it always reflects the history as it was at
     * the last resume.
     */
    private ListView mListView = null;
    private LinearLayout progressBar;
    private LayoutInflater inflater;
    private View alertLayout;
    /**
     * Extras the activity was started with, or null if it had none. A logo click turns null into
     * an empty bundle, and this object is also what onRetainNonConfigurationInstance hands back.
     */
    private Bundle intentBundle;
    private FrameLayout mainView;
    /**
     * The cursor currently bound to the list. The activity owns it: it is closed when showResults
     * replaces it and again in onDestroy.
     */
    private Cursor mCursor;

    private OmnitureConfig omnitureConfig = new OmnitureAppConfig();
    /**
     * Set in onCreate. Until then doOmnitureClickTrack sends nothing, because it skips a null page
     * name.
     */
    private String pageName;
    private String[] urlCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //should be called first to remove main window title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        DrarerioDebug.log("RecentSearchActivity *** onCreate", 1);
        setContentView(R.layout.saved_searches_list_view);
        mListView = (ListView) findViewById(R.id.search_results);
        mainView = (FrameLayout) findViewById(R.id.mainlayout);
        progressBar = (LinearLayout) findViewById(R.id.progress_layout);
        // Shown only briefly, because showResults hides it again on the first onResume.
        progressBar.setVisibility(View.VISIBLE);
        inflater = getLayoutInflater();
        alertLayout = inflater.inflate(R.layout.toast_no_results, (ViewGroup) findViewById(R.id.toast_layout_root));

        // set page title
        TextView pageTitle = (TextView) findViewById(R.id.header_title);
        pageTitle.setText(R.string.recent_searches);

        // get passed bundle from intent
        Intent intent = getIntent();
        intentBundle = intent.getExtras();

        //Set version name
        DrarerioActivityHelper.addVersionNumber(getApplicationContext(), findViewById(R.id.debug_row));

        //Init pageName
        pageName = getResources().getString(R.string.omniture_history_search);
        // The created hook is called before the page view is tracked. It is paired with
        // onActivityDestroyed in onDestroy.
        AnalyticsManager.getInstance(getApplication(), omnitureConfig).onActivityCreated();
        AnalyticsManager.getInstance(getApplication(), omnitureConfig).trackPageView(pageName);

        ImageView logoButton = (ImageView) findViewById(R.id.header_logo);
        logoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent filterIntent = new Intent(getApplicationContext(), DrarerioActivity.class);
                // The first click with no extras stores an empty bundle in the field, so later
                // clicks and the retained instance reuse that same object.
                if(intentBundle == null)
                {
                    intentBundle = new Bundle();
                }
                filterIntent.putExtras(intentBundle);
                startActivity(filterIntent);

            }
        });
    }
    @Override
    protected void onDestroy() {

        //Call Omniture onActivityDestroyed
        AnalyticsManager.getInstance(getApplication(),omnitureConfig).onActivityDestroyed();
        // Closes the last bound cursor and nulls the field, so nothing can close it a second time.
        if (mCursor != null) {
            mCursor.close();
            mCursor = null;
        }

        super.onDestroy();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is rebuilt from the current history each time, so searches added on another
        // screen appear when the user comes back.
        showResults();
    }

    /**
     * Hides the progress row, then binds a fresh history cursor through SearchResultCursorAdapter
     * and re-sets the row click handler.
     */
    private void showResults(){
        progressBar.setVisibility(View.GONE);
        Cursor cursor = SearchHistoryManager.getCursor(getApplicationContext());
        ListAdapter adapter = new SearchResultCursorAdapter(getApplicationContext(), R.layout.saved_search_result, cursor);
        mListView.setAdapter(adapter);
        // The old cursor is closed only after the list already uses the new adapter, so the list
        // is never bound to a closed cursor. On the first call mCursor is null and nothing is
        // closed.
        if (mCursor != null) {
            mCursor.close();
        }
        mCursor = cursor;

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DrarerioDebug.log("DrarerioListApplication *** showResults *** onItemClick", 1);

                // Get search model at position
                SearchModel searchModel = SearchHistoryManager.getByPosition(getApplicationContext(), position);
                // Set bundle data
                Bundle intentBundle = new Bundle();
                intentBundle.putString(DrarerioBundle.DRARERIO_URI, searchModel.getDrarerioUri());
                intentBundle.putString(DrarerioBundle.CITY, searchModel.getCity());
                intentBundle.putString(DrarerioBundle.STATE, searchModel.getState());

                Intent filterIntent = new Intent(getApplicationContext(), DrarerioActivity.class);
                filterIntent.putExtras(intentBundle);
                filterIntent.setAction("show map view");
                startActivity(filterIntent);

            }

        });
    }

    /**
     * Returns the field as-is, which may be null if there were no extras and the logo was never
     * clicked.
     */
    public Object onRetainNonConfigurationInstance() {

        return intentBundle;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.base_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // ret stays false for any id not listed below, which reports the item as not handled here.
        Intent si;
        boolean ret = false;
        switch(item.getItemId())
        {
            case R.id.menu_search :
                doOmnitureClickTrack(getResources().getString(R.string.omniture_element_search));
                //Put new search
                si = new Intent(getApplicationContext(),FilterActivity.class);
                startActivity(si);
                ret = true;
                break;
            case R.id.menu_my_drarerio:
                doOmnitureClickTrack(getResources().getString(R.string.omniture_element_mytrulia));
                // Logged-in users go to MyDrarerioActivity with their user name and id as extras;
                // anyone else is sent to LoginActivity.
                if (DrarerioAccountUtils.getInstance(getApplicationContext()).isLoggedIn()){
                    //Navigate to MyDrarerio
                    Intent listViewIntent = new Intent(getApplicationContext(), MyDrarerioActivity.class);
                    //Add bundle to intent
                    Bundle intentBundle = new Bundle();
                    intentBundle.putString(DrarerioBundle.USER_NAME, DrarerioAccountUtils.getInstance(getApplicationContext()).getUserName());
                    intentBundle.putInt(DrarerioBundle.USER_ID, DrarerioAccountUtils.getInstance(getApplicationContext()).getUserId());
                    listViewIntent.putExtras(intentBundle);

                    listViewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(listViewIntent);
                } else {
                    //Navigate to login
                    si = new Intent(getApplicationContext(),LoginActivity.class);
                    si.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(si);
                }
                ret = true;
                break;
            case R.id.menu_feedback:
                doOmnitureClickTrack(getResources().getString(R.string.omniture_element_feedback));
                DrarerioActivityHelper.startWebActivity(this, R.id.menu_feedback);
                ret = true;
                break;
            case R.id.menu_help:
                doOmnitureClickTrack(getResources().getString(R.string.omniture_element_help));
                //Navigate to help activity
                si = new Intent(getApplicationContext(),HelpActivity.class);
                si.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(si);
                ret = true;
                break;
            case R.id.menu_about:
                doOmnitureClickTrack(getResources().getString(R.string.omniture_element_about));
                DrarerioActivityHelper.startWebActivity(this, R.id.menu_about);
                ret = true;
                break;
            case R.id.menu_copyrights:
                doOmnitureClickTrack(getResources().getString(R.string.omniture_element_copyrights));
                DrarerioActivityHelper.startWebActivity(this, R.id.menu_copyrights);
                ret = true;
                break;
            case R.id.menu_privacy_policy:
                doOmnitureClickTrack(getResources().getString(R.string.omniture_element_privacy));
                DrarerioActivityHelper.startWebActivity(this, R.id.menu_privacy_policy);
                ret = true;
                break;
            case R.id.menu_terms:
                doOmnitureClickTrack(getResources().getString(R.string.omniture_element_tos));
                DrarerioActivityHelper.startWebActivity(this, R.id.menu_terms);
                ret = true;
                break;
            case R.id.scan_qr_code:
                doOmnitureClickTrack(getResources().getString(R.string.omniture_element_qrcode));
                si = new Intent(getApplicationContext(),ScanActivity.class);
                si.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(si);
                ret = true;
                break;
        }
        return ret;
    }
    /**
     * Builds the module name as the menu module string, a pipe, then the element name; for module
     * text M and element E it sends "M|E" with the current page name.
     */
    public void doOmnitureClickTrack(String menuName){
        if (pageName != null && menuName != null){
            String moduleName = getResources().getString(R.string.omniture_module_menu)+"|"+menuName;
            Omniture.doOmnitureGenericClick(getApplication(),omnitureConfig, pageName, moduleName);
        }
    }
    /**
     * Maps a numeric property type to a short code: 0 gives "rs", 1 "nh", 3 "cm" and 4 "su". Any
     * other value, such as 2, returns the empty string.
     */
    public String getListingTypeById(int propertyType){
        String ret = "";
        switch(propertyType) {
            case 0:
                ret = "rs";
                break;
            case 1:
                ret = "nh";
                break;
            case 3:
                ret = "cm";
                break;
            case 4:
                ret = "su";
                break;
        }
        return ret;
    }


}
