/*
 * Shows the saved listings held by the SavedListingsManager singleton and opens the detail screen
 * for a tapped one. onResume builds a new cursor-backed adapter and then registers this activity
 * as an observer; onPause unregisters it, so update only refreshes the list while the screen is in
 * the foreground. update posts notifyDataSetChanged through guiHandler, so the refresh runs on the
 * thread that created the activity. The activity owns the bound cursor, closing it when it is
 * replaced and in onDestroy. updateGUI, reached through GUIUpdater, takes a favourites result and
 * shows an error dialog or an empty-list dialog.
 */
package com.drarerio.android.activity.mytrulia;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.drarerio.android.core.mytrulia.mgr.SavedListingsManager;
import com.drarerio.android.core.providers.IDataObserver;
import com.drarerio.android.core.ui.LoadingAnimation;
import com.drarerio.android.listing.ListingCursorAdapter;
import com.drarerio.android.omniture.OmnitureAppConfig;
import com.drarerio.javacore.model.UserFavoritesResultModel;
import com.drarerio.javacore.utils.NumberCore;

public class SavedPropertyActivity extends Activity implements IDataObserver {
    private ListView mListView = null;
    private LinearLayout progressBar;
    /**
     * Drives progressBar through guiHandler; updateGUI dismisses it once a result arrives.
     */
    private LoadingAnimation loadingAnim;
    private LayoutInflater inflater;
    private View alertLayout;
    /**
     * Null until a logo click or a listing tap. After a tap it holds that listing's id, index
     * type, city and state, so a later logo click forwards those extras to DrarerioActivity.
     */
    private Bundle intentBundle;

    private OmnitureConfig omnitureConfig = new OmnitureAppConfig();
    private String pageName;

    /**
     * Created together with the activity, so it posts to the main thread's looper; update relies
     * on this to touch the adapter safely.
     */
    private Handler guiHandler = new Handler();
    /**
     * Stays null until the first showResults, which is why update checks it before posting.
     */
    private BaseAdapter adapter = null;
    private Cursor mCursor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //should be called first to remove main window title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        DrarerioDebug.log("ListViewSaveProperty *** onCreate", 1);
        setContentView(R.layout.saved_property_list_view);
        mListView = (ListView) findViewById(R.id.search_results);
        progressBar = (LinearLayout) findViewById(R.id.progress_layout);
        loadingAnim = new LoadingAnimation(progressBar, guiHandler);
        inflater = getLayoutInflater();
        alertLayout = inflater.inflate(R.layout.toast_no_results, (ViewGroup) findViewById(R.id.toast_layout_root));

        // set page title
        TextView pageTitle = (TextView) findViewById(R.id.header_title);
        pageTitle.setText(R.string.saved_properties);

        //Set version name
        DrarerioActivityHelper.addVersionNumber(getApplicationContext(), findViewById(R.id.debug_row));

        //Init pageName
        pageName = getResources().getString(R.string.omniture_my_drarerio_favorite);
        AnalyticsManager.getInstance(getApplication(), omnitureConfig).onActivityCreated();
        AnalyticsManager.getInstance(getApplication(), omnitureConfig).trackPageView(pageName);

        //Logo link
        ImageView logoButton = (ImageView) findViewById(R.id.header_logo);
        logoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent filterIntent = new Intent(getApplicationContext(), DrarerioActivity.class);
                // Before any listing tap this sends an empty bundle; after a tap it resends the
                // last tapped listing's extras.
                if(intentBundle == null)
                {
                    intentBundle = new Bundle();
                }
                filterIntent.putExtras(intentBundle);
                startActivity(filterIntent);
            }
        });
    }

    /**
     * Update UI
     */
    private void updateGUI(UserFavoritesResultModel result){
        // Checks the status code first, so an error wins over the count. For example, status 2
        // with 5 results shows the data-error dialog, while status 0 with 0 results shows the
        // no-saved-properties message. Status 0 with a positive count shows nothing.
        loadingAnim.dismissLoading();
        int resCount = result.getMetaModel().getTotalResults();

        if (result.getMetaModel().getStatusCode() > 0){ // check error
            DrarerioDebug.log("ListViewSaveProperty *** Has Error", 0);
            DrarerioActivityHelper.generateResultsDialog(getApplicationContext(), alertLayout, "Bummer - looks like a data error.  Please try again.");
            loadingAnim.dismissLoading();
        } else if (resCount < 1){
            DrarerioDebug.log("ListViewSaveProperty *** Has Results = 0", 0);
            DrarerioActivityHelper.generateResultsDialog(getApplicationContext(), alertLayout, getResources().getString(R.string.my_drarerio_no_saved_properties));
        }

    }
    @Override
    protected void onDestroy() {

        //Call Omniture onActivityDestroyed
        AnalyticsManager.getInstance(getApplication(),omnitureConfig).onActivityDestroyed();
        if (mCursor != null) {
            mCursor.close();
            mCursor = null;
        }

        super.onDestroy();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here matches the addObserver call in onResume, so the manager never calls
        // update on a paused screen.
        SavedListingsManager.getInstance().removeObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // showResults runs before the observer is added, so adapter is already set when the first
        // update can arrive.
        showResults();
        SavedListingsManager.getInstance().addObserver(this);
    }

    /**
     * Replaces the adapter with a new ListingCursorAdapter over a fresh cursor, then closes the
     * previous cursor and re-sets the row click handler.
     */
    private void showResults(){
        Cursor cursor = SavedListingsManager.getInstance().getCursor(getApplicationContext());
        adapter = new ListingCursorAdapter(getApplicationContext(), R.layout.list_item, cursor);
        mListView.setAdapter(adapter);
        // Closing happens after setAdapter, so the list never points at a closed cursor. On the
        // first call mCursor is null and nothing is closed.
        if (mCursor != null) {
            mCursor.close();
        }
        mCursor = cursor;
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DrarerioDebug.log("DrarerioListApplication *** showResults *** onItemClick", 1);
                //Get data at position
                long pid = SavedListingsManager.getInstance().getPropertyIdByPosition(getApplicationContext(), position);
                String indexType = SavedListingsManager.getInstance().getIndexTypeByPosition(getApplicationContext(), position);
                String city = SavedListingsManager.getInstance().getCityByPosition(getApplicationContext(), position);
                String state = SavedListingsManager.getInstance().getStateByPosition(getApplicationContext(), position);
                // A tap is ignored when the id is 0 or negative or the index type is null. City
                // and state are passed on even if they are null.
                if (pid > 0 && indexType != null)
                {
                    //Navigate to PDP
                    Intent pdpIntent = new Intent(getApplicationContext(), DetailActivity.class);
                    //Save the bundle
                    intentBundle = new Bundle();
                    intentBundle.putLong(DrarerioBundle.PROPERTY_ID, pid);
                    intentBundle.putString(DrarerioBundle.INDEX_TYPE, indexType);
                    //Add City and State to bundle
                    intentBundle.putString(DrarerioBundle.CITY, city);
                    intentBundle.putString(DrarerioBundle.STATE, state);
                    pdpIntent.putExtras(intentBundle);

                    startActivity(pdpIntent);
                }

            }

        });
    }
    /**
     * Hands the framework the last bundle built by a tap or logo click. This may be null if
     * neither has happened.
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
        Intent si;
        boolean ret = false;
        // ret stays false for ids not matched below, reporting the item as not handled.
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
                // Logged-in users go to MyDrarerioActivity with their user name and id; otherwise
                // LoginActivity is started.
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
     * Sends nothing if either name is null. Otherwise the module name is the menu module string, a
     * pipe, then the element, for example "M|E".
     */
    public void doOmnitureClickTrack(String menuName){
        if (pageName != null && menuName != null){
            String moduleName = getResources().getString(R.string.omniture_module_menu)+"|"+menuName;
            Omniture.doOmnitureGenericClick(getApplication(),omnitureConfig, pageName, moduleName);
        }
    }

    @Override
    public void update(Uri uri) {
            // Called by SavedListingsManager when saved data changes. The uri argument is ignored,
            // and the whole list is refreshed on guiHandler's thread whatever thread the call
            // comes from.
            if (adapter != null) {
                guiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
    }

    /**
     * Carries one favourites result so that updateGUI can run on whichever thread it is posted to,
     * such as through guiHandler.
     */
    class GUIUpdater implements Runnable{
        private UserFavoritesResultModel result = null;
        public GUIUpdater(UserFavoritesResultModel result){
            this.result = result;
        }
        public void run(){
            Log.d("DrarerioAndroid", "ListViewSaveProperty *** doUpdateGUI");
            DrarerioDebug.log("DetailApplicationNew *** GUIUpdater.run() *** update search results", 2);
            updateGUI(result);
        }
    }

}
