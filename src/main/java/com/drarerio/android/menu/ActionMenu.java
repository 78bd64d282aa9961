/*
 * Builds the entries of a drop-down quick-action menu for a property search result and carries out
 * what each entry does. Each create...Action method returns an ActionItem whose click runs the
 * matching action method and then dismisses the menu held in qa; subclasses put these items
 * together in generateSearchActions. The filter toggles and save or remove do not search by
 * themselves: they post a Message to the handler given through setHandler from a Timer thread, so
 * they post nothing while no handler is set. Toggle state is mirrored into UserPreferences and the
 * for-sale filter, and setSearchResults must be given the current result before the save entry is
 * built or any click is tracked.
 */
package com.drarerio.android.menu;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.google.android.maps.MapView;
import com.drarerio.android.R;
import com.drarerio.android.activity.DrarerioActivity;
import com.drarerio.android.activity.mytrulia.SavedSearchActivity;
import com.drarerio.android.activity.user.LoginActivity;
import com.drarerio.android.core.analytics.Omniture;
import com.drarerio.android.core.analytics.OmnitureConfig;
import com.drarerio.android.core.constant.DrarerioBundle;
import com.drarerio.android.core.debug.DrarerioDebug;
import com.drarerio.android.core.mytrulia.auth.DrarerioAccountUtils;
import com.drarerio.android.core.mytrulia.mgr.SavedSearchHistoryManager;
import com.drarerio.android.core.preferences.UserPreferences;
import com.drarerio.android.core.preferences.filter.ForSaleFilter;
import com.drarerio.android.core.preferences.filter.PersistedFiltersManager;
import com.drarerio.android.omniture.OmnitureAppConfig;
import com.drarerio.javacore.model.PropertySearchResultModel;

import java.util.Timer;
import java.util.TimerTask;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

/**
 * Base Menu class for all menu types. The Action Menu is a drop down menu, implemented on the List View and Map View
 * of the Search Results page.
 */
public class ActionMenu {

    /**
     * Application passed to the click tracker in doOmnitureClick; this class never assigns it, so
     * the owner must set it before any action runs.
     */
    public Application app;
    /**
     * False for the list menu and true for the map menu, as the subclass constructors set it;
     * passed along with each tracked click.
     */
    public boolean isMap;

    /**
     * The view the menu is to be attached to.
     */
    protected View mainView;

    /**
     * Anchor passed to qa.dismiss after an entry is clicked; of the subclasses, only the map menu
     * assigns it, in its constructor.
     */
    protected ImageView btnView;

    /**
     * Keys kept in the UserPreferences action-menu selection set; the constructor reads
     * LAYERS_SELECTED back, and the open-house and price-reduced paths add or remove their own
     * keys.
     */
    public static final String DEALS_SELECTED = "Deals";
    public static final String OPEN_HOUSE_SELECTED = "Open Houses";
    public static final String REDUCED_SELECTED = "Price Reduced";
    public static final String LAYERS_SELECTED = "Layers";

    /**
     * Main view for the map
     */
    protected MapView mapView;

    /**
     * Holds the {link net.londatiga.android.ActionItem ActionItem} entries of the menu.
     */
    protected QuickAction qa;

    /**
     * The search results the menu actions work from.
     */
    protected PropertySearchResultModel searchResults;

    /**
     * The action selected.
     */
    protected String selected;

    /**
     * Shared by every posting action: each one cancels the previous timer before scheduling, so a
     * post still waiting from an earlier click is dropped.
     */
    protected Timer timer;

    /**
     * The context of the application.
     */
    protected Context context = null;

    /**
     * Used to reference the activity from a child class
     */
    protected Activity activity;

    /**
     * Persisted filters; forsaleFilter stores the open-homes-only and price-reduced-only flags
     * when those entries are clicked.
     */
    protected PersistedFiltersManager filtersManager;
    protected ForSaleFilter forsaleFilter;

    /**
     * openHouseSelected and priceReducedSelected come from the search parameters in
     * setSearchResults and decide whether a click clears or sets that filter; layersSelected is
     * restored from preferences in the constructor.
     */
    protected boolean dealsSelected = false;
    protected boolean openHouseSelected = false;
    protected boolean priceReducedSelected = false;
    protected boolean layersSelected = false;

    /**
     * Tracking configuration sent with every click.
     */
    private OmnitureConfig omnitureConfig = new OmnitureAppConfig();
    
    /**
     * Receives the search-update (103), save (111) and remove (112) messages, and deals (107) in
     * the map subclass.
     */
    protected android.os.Handler mHandler = null;

    /**
     * Loads the persisted for-sale filter and sets layersSelected when the stored selection set
     * holds LAYERS_SELECTED; the open-house and price-reduced flags stay false until
     * setSearchResults runs.
     */
    public ActionMenu(Activity a, Context c) {
        context = c;
        activity = a;

        filtersManager = PersistedFiltersManager.getInstance(context);
        forsaleFilter = filtersManager.getForSaleFilter();

        if(UserPreferences.getInstance(context).getActionMenuSelected().contains(ActionMenu.LAYERS_SELECTED)) {
            layersSelected = true;
        }
    }

    /**
     * Set the selected action.
     * @param s Action selected
     */
    public void setSelected(String s) {
        selected = s;
    }
    
    /**
     * Set the search Results to the action menu and sync the open house and price reduced selections with the
     * search parameters.
     * 
     * @param result
     *            Search result.
     */
    public void setSearchResults(PropertySearchResultModel result) {
        searchResults = result;
        
        // A null result is stored but leaves every flag and preference unchanged. Otherwise each
        // toggle is on only when its parameter equals exactly 1, and missing params count as off.
        // For example, openHouse 1 with priceReduction 0 sets openHouseSelected true and
        // priceReducedSelected false, adds the open-house key and removes the price-reduced key.
        if(searchResults != null) {
            if(searchResults.getParams() != null && searchResults.getParams().getOpenHouse() == 1) {
                openHouseSelected = true;
                UserPreferences.getInstance(context).setActionMenuSelected(ActionMenu.OPEN_HOUSE_SELECTED);
            } else {
                openHouseSelected = false;
                UserPreferences.getInstance(context).removeActionMenuSelected(ActionMenu.OPEN_HOUSE_SELECTED);
            }
            if(searchResults.getParams() != null && searchResults.getParams().getPriceReduction() == 1) {
                priceReducedSelected = true;
                UserPreferences.getInstance(context).setActionMenuSelected(ActionMenu.REDUCED_SELECTED);
            } else {
                priceReducedSelected = false;
                UserPreferences.getInstance(context).removeActionMenuSelected(ActionMenu.REDUCED_SELECTED);
            }
        }

    }

    /**
     * Set the view the action menu is going to be attached.
     * 
     * @param view
     *            Attach the action to.
     */
    public void setMainView(View view) {
        mainView = view;
    }

    /**
     * Empty here; each subclass builds qa from the create...Action items and shows it anchored on
     * view.
     */
    public void generateSearchActions(View view) {

    }

    /**
     * Entry that opens saved searches, or the login screen, through actionSavedSearch and then
     * closes the menu if one exists.
     */
    public ActionItem createSavedSearchAction() {
        ActionItem sAction = new ActionItem();
        sAction.setTitle("View Searches");
        sAction.setIcon(context.getResources().getDrawable(R.drawable.ic_srp_sub_view_saved));
        sAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSavedSearch();
                if(qa != null) {
                    qa.dismiss(btnView);
                }
            }
        });
        return sAction;
    }

    public ActionItem createOpenHomesAction() {
        DrarerioDebug.log("ActionMenu *** createOpenHomesAction", 1);
        ActionItem openAction = new ActionItem();
        openAction.setTitle("Open Houses");
        openAction.setIcon(context.getResources().getDrawable(R.drawable.ic_srp_sub_open));
        openAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrarerioDebug.log("ActionMenu *** createOpenHomesAction *** onClick", 1);
                // The click inverts the current state: when open houses are on, it drops the
                // preference key, saves the filter off and asks actionOpenHouse to clear;
                // otherwise it does the reverse. openHouseSelected is not flipped here; it follows
                // the next result passed to setSearchResults.
                if(openHouseSelected) {
                    UserPreferences.getInstance(context).removeActionMenuSelected(ActionMenu.OPEN_HOUSE_SELECTED);
                    forsaleFilter.saveShowOpenHomesOnly(false);
                    actionOpenHouse(true);
                } else {
                    UserPreferences.getInstance(context).setActionMenuSelected(ActionMenu.OPEN_HOUSE_SELECTED);
                    forsaleFilter.saveShowOpenHomesOnly(true);
                    actionOpenHouse(false);
                }
                if(qa != null) {
                    qa.dismiss(btnView);
                }
            }
        });
        return openAction;
    }

    public ActionItem createPriceReductionAction() {
        ActionItem priceAction = new ActionItem();
        priceAction.setTitle("Price Reduced");
        priceAction.setIcon(context.getResources().getDrawable(R.drawable.ic_srp_sub_reduced));
        priceAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same inversion as the open-house entry, for the price-reduced preference key,
                // filter flag and search update.
                if(priceReducedSelected) {
                    UserPreferences.getInstance(context).removeActionMenuSelected(ActionMenu.REDUCED_SELECTED);
                    actionPriceReduction(true);
                    forsaleFilter.saveShowPriceReducedOnly(false);
                } else {
                    UserPreferences.getInstance(context).setActionMenuSelected(ActionMenu.REDUCED_SELECTED);
                    actionPriceReduction(false);
                    forsaleFilter.saveShowPriceReducedOnly(true);
                }
                if(qa != null) {
                    qa.dismiss(btnView);
                }
            }
        });
        return priceAction;
    }

    public ActionItem createLayersAction() {
        ActionItem layerAction = new ActionItem();
        layerAction.setTitle("Map Views");
        layerAction.setIcon(context.getResources().getDrawable(R.drawable.ic_srp_sub_map_options));
        layerAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always calls actionLayers with clear false; the base actionLayers is empty, so
                // the entry does something only where a subclass overrides it, as MapActionMenu
                // does.
                actionLayers(false);
                if(qa != null) {
                    qa.dismiss(btnView);
                }
            }
        });
        return layerAction;
    }

    public ActionItem createDealsAction() {
        ActionItem layerAction = new ActionItem();
        layerAction.setTitle("Local Deals");
        layerAction.setIcon(context.getResources().getDrawable(R.drawable.marker_groupon));
        layerAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always requests deals in set mode; the base actionDeals is empty and
                // MapActionMenu overrides it to post a deals message.
                actionDeals(false);
                if(qa != null) {
                    qa.dismiss(btnView);
                }
            }
        });
        return layerAction;
    }

    public ActionItem createSaveAction(){
        DrarerioDebug.log("ActionMenu *** createSaveAction", 1); 
        ActionItem saveAction;

        String title;
        boolean isSavedSearch = false;
        Drawable icon;

        // Needs searchResults with a meta model. The search's hash is looked up in the
        // saved-search history, and that answer picks the title and icon: "Remove Search" when it
        // is already saved, "Save Search" otherwise.
        String hash = searchResults.getMetaModel().getSearchDrarerioSha();
        isSavedSearch = SavedSearchHistoryManager.getInstance().isCurrentlySaved(context, hash);

        if (isSavedSearch) {
            title = "Remove Search";
        } else {
            title = "Save Search";
        }
     
        icon = context.getResources().getDrawable(isSavedSearch ? R.drawable.ic_srp_sub_unsave:R.drawable.ic_srp_sub_save);
        
        // The saved state is captured when the entry is built, so a later save or removal shows
        // only after the menu is generated again.
        final boolean isSave = isSavedSearch;   
        
        saveAction = new ActionItem();
        saveAction.setTitle(title);
        saveAction.setIcon(icon);
        saveAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrarerioDebug.log("ActionMenu *** onClick *** actionSave", 1);                
                actionSaveUnsave(isSave);     
                if(qa != null) {                    
                    qa.dismiss(btnView);
                }
            }
        });
        return saveAction;         
    }
    
    /**
     * Hooks with no behaviour here; MapActionMenu overrides both.
     */
    public void actionLayers(boolean clear) {

    }
    
    public void actionDeals(boolean clear) {

    }

    /**
     * Action for when the View Searches menu item is selected. Opens the saved searches, or the login screen when
     * the user is not logged in.
     */
    public void actionSavedSearch() {

        // The tracked click name is the top-bar module string and the element string joined by
        // "|", the pattern every action in these menus uses.
        doOmnitureClick(searchResults, context.getResources().getString(R.string.omniture_module_topbar) + "|" +
                context.getResources().getString(R.string.omniture_element_savesearch));

        Bundle intentBundle = new Bundle();
        // A logged-in user gets the saved-search screen with the account's user name and id in the
        // extras; anyone else gets the login screen, started without waiting for a result.
        if(DrarerioAccountUtils.getInstance(context).isLoggedIn()) {
            int userId = DrarerioAccountUtils.getInstance(context).getUserId();
            String userName = DrarerioAccountUtils.getInstance(context).getUserName();
            Intent listViewIntent = new Intent(context, com.drarerio.android.activity.mytrulia.SavedSearchActivity.class);
            intentBundle.putString(DrarerioBundle.USER_NAME, userName);
            intentBundle.putInt(DrarerioBundle.USER_ID, userId);
            listViewIntent.putExtras(intentBundle);
            activity.startActivity(listViewIntent);
        } else {
            Intent li = new Intent(context, LoginActivity.class);
            activity.startActivity(li);
        }
    }

    /**
     * clear true sends PRICE_REDUCTION 0, and false sends 1.
     */
    public void actionPriceReduction(final boolean clear) {

        doOmnitureClick(searchResults, context.getResources().getString(R.string.omniture_module_topbar) + "|" +
                context.getResources().getString(R.string.omniture_element_priceredux));

        if(mHandler != null) {
            if(timer != null) {
                timer.cancel();
            }
            timer = new Timer();

            // A delay of 0 runs the task at once on the timer's background thread; sendMessage
            // hands the update to the handler's own thread.
            timer.schedule(new TimerTask() {
                public void run() {
                    Message msg = new Message();
                    // search parameter update
                    msg.what = 103;
                    Bundle data = new Bundle();
                    // Carries the open-house filter along so an update for one toggle keeps the
                    // other. For example, with open houses on and clear false the bundle holds
                    // OPEN_HOUSE 1 and PRICE_REDUCTION 1; with open houses off only
                    // PRICE_REDUCTION is put.
                    if(openHouseSelected) {
                        data.putInt(DrarerioBundle.OPEN_HOUSE, 1);
                    }
                    if(clear) {
                        data.putInt(DrarerioBundle.PRICE_REDUCTION, 0);
                    } else {
                        data.putInt(DrarerioBundle.PRICE_REDUCTION, 1);
                    }
                    msg.setData(data);
                    mHandler.sendMessage(msg);
                }
            }, 0);
        }
    }

    /**
     * Mirror of actionPriceReduction: clear true sends OPEN_HOUSE 0, and false sends 1, under the
     * same message code 103.
     */
    public void actionOpenHouse(final boolean clear) {

        doOmnitureClick(searchResults, context.getResources().getString(R.string.omniture_module_topbar) + "|" +
                context.getResources().getString(R.string.omniture_element_openhouse));

        if(mHandler != null) {
            if(timer != null) {
                timer.cancel();
            }
            timer = new Timer();

            timer.schedule(new TimerTask() {
                public void run() {
                    Message msg = new Message();
                    // search parameter update
                    msg.what = 103;
                    Bundle data = new Bundle();
                    // The price-reduced filter is included only while it is on; when it is off,
                    // the key is left out rather than set to 0.
                    if(priceReducedSelected) {
                        data.putInt(DrarerioBundle.PRICE_REDUCTION, 1);
                    }
                    if(clear) {
                        data.putInt(DrarerioBundle.OPEN_HOUSE, 0);
                    } else {
                        data.putInt(DrarerioBundle.OPEN_HOUSE, 1);
                    }
                    msg.setData(data);
                    mHandler.sendMessage(msg);
                }
            }, 0);
        }
    }
  
    /**
     * b is the saved state captured by createSaveAction: false means save (111), true means remove
     * (112). The click is tracked under the matching element name before the login check, so it is
     * tracked for logged-out users too.
     */
    private void actionSaveUnsave(final boolean b) {
        DrarerioDebug.log("ActionMenu *** actionSave", 1);       
        final int finalSaveFlag;       
        
        // 111 adds the search, 112 removes it
        if(!b){
            doOmnitureClick(searchResults, context.getResources().getString(R.string.omniture_module_topbar) + "|" +
                    context.getResources().getString(R.string.omniture_element_save));
            DrarerioDebug.log("ActionMenu *** actionSave *** Add Search", 2);
            finalSaveFlag = 111;
        }else {
            doOmnitureClick(searchResults, context.getResources().getString(R.string.omniture_module_topbar) + "|" +
                    context.getResources().getString(R.string.omniture_element_unsave));
            DrarerioDebug.log("ActionMenu *** actionSave *** Remove Search", 2);
            finalSaveFlag = 112;
        }
              
        // A logged-in user only triggers a message whose code is the save flag, with no data;
        // nothing happens if no handler is set.
        if(DrarerioAccountUtils.getInstance(context).isLoggedIn()) {
            DrarerioDebug.log("ActionMenu *** actionSave *** Is Logged In", 1);
            if(mHandler != null) {
                if(timer != null) {
                    timer.cancel();
                }
                timer = new Timer();

                timer.schedule(new TimerTask() {
                    public void run() {
                        Message msg = new Message();                      
                        msg.what = finalSaveFlag;                       
                        mHandler.sendMessage(msg);
                    }
                }, 0);
            }      
        } else {
            // Logged-out users are sent to login for a result under LOGIN_REQUEST_CODE. The bundle
            // marks the pending operation with exactly one key set to 1: USER_SEARCH_REMOVE for
            // 112, USER_SEARCH_ADD otherwise. The handler is not used on this path.
            DrarerioDebug.log("ActionMenu *** actionSave *** Not Logged In", 1);
            Intent li = new Intent(context, LoginActivity.class);
            Bundle intentBundle = new Bundle();        
         
            if (finalSaveFlag == 112) {
                DrarerioDebug.log("ActionMenu *** actionSave *** Not Logged In *** Remove Search", 1);
                intentBundle.putInt(DrarerioBundle.USER_SEARCH_REMOVE, 1);
            } else {
                DrarerioDebug.log("ActionMenu *** actionSave *** Not Logged In *** Add Search", 1);
                intentBundle.putInt(DrarerioBundle.USER_SEARCH_ADD, 1); 
            }      
    
            li.putExtras(intentBundle);
            // login request code
            activity.startActivityForResult(li,DrarerioActivity.LOGIN_REQUEST_CODE);
        }
    }
    /**
     * Must be called before any filter, save or deals action is to have an effect.
     */
    public void setHandler(android.os.Handler h) {
        this.mHandler = h;
    }
    
    /**
     * Allow the tracking of a click event based on the search result object.
     *
     * @param searchResults
     *                    the object to work from
     * @param clickName   the name of the click
     */
    protected void doOmnitureClick(PropertySearchResultModel searchResults, String clickName) {
        DrarerioDebug.log("ActionMenu *** doOmnitureClick *** clickName = " + clickName, 3);
        // Needs app assigned and a non-null searchResults with a meta model; the index type taken
        // from it and isMap are sent with the click name.
        Omniture.doOmnitureClick(this.app, this.omnitureConfig, this.app.getApplicationContext(), searchResults, clickName,
                searchResults.getMetaModel().getIndexType(), isMap);
    }
    
}
