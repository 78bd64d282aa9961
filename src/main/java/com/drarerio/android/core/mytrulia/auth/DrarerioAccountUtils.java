package com.drarerio.android.core.mytrulia.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.drarerio.android.core.debug.DrarerioDebug;
import com.drarerio.android.core.content.provider.syncable.SavedListingProvider;
import com.drarerio.android.core.content.provider.syncable.SavedSearchProvider;
import com.drarerio.android.core.mytrulia.mgr.AbstractSyncScheduler;
import com.drarerio.android.core.mytrulia.mgr.AbstractSyncableManager;
import com.drarerio.android.core.mytrulia.mgr.SavedListingsManager;
import com.drarerio.android.core.mytrulia.mgr.SavedSearchHistoryManager;
import com.drarerio.android.core.mytrulia.mgr.SyncManagerFactory;
import com.drarerio.android.core.providers.IDataObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Single shared holder of login state in private shared preferences; as an IDataObserver it waits
 * for pending syncs before finishing logout.
 */
public class DrarerioAccountUtils implements IDataObserver {

    private static final String DRARERIO_ACCOUNT_PREF = "drarerio_account_perf";
    private static final String DRARERIO_USER_ID = "drarerio-user-id";
    private static final String DRARERIO_USERNAME = "drarerio-username";

    private static DrarerioAccountUtils instance = null;

    private Context mContext = null;

    private int numberOfPendingSync = 0;

    private ILogoutStatusListener logoutListener = null;
    private DrarerioAccountUtils(Context context) {
        mContext = context;
    }

    /**
     * The first caller's context is kept for the life of the instance; later context arguments are
     * ignored.
     */
    public static DrarerioAccountUtils getInstance(Context context) {
        if(instance == null) {
            instance = new DrarerioAccountUtils(context);
        }

        return instance;
    }

    public int getUserId() {
        // -1 means no stored user.
        return mContext.getSharedPreferences(DRARERIO_ACCOUNT_PREF, Activity.MODE_PRIVATE).getInt(DRARERIO_USER_ID, -1);
    }

    public void setUserId(int id) {
        SharedPreferences pref = mContext.getSharedPreferences(DRARERIO_ACCOUNT_PREF, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(DRARERIO_USER_ID, id);
        // commit writes synchronously, so the value is stored before this returns.
        editor.commit();
    }

    public String getUserName() {
        // Returns an empty string, not null, when no name is stored.
        return mContext.getSharedPreferences(DRARERIO_ACCOUNT_PREF, Activity.MODE_PRIVATE).getString(DRARERIO_USERNAME, "");
    }

    public void setUserName(String userName) {
        SharedPreferences pref = mContext.getSharedPreferences(DRARERIO_ACCOUNT_PREF, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(DRARERIO_USERNAME, userName);
        editor.commit();
    }

    public void clearUserLogin() {
        SharedPreferences pref = mContext.getSharedPreferences(DRARERIO_ACCOUNT_PREF, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(DRARERIO_USER_ID);
        editor.remove(DRARERIO_USERNAME);
        editor.commit();
    }

    public void clearMyDrarerioLocalData(Context context) {
        SavedSearchHistoryManager mgr = SavedSearchHistoryManager.getInstance();
        mgr.deleteLocal(context);

        SavedListingsManager smgr = SavedListingsManager.getInstance();
        smgr.deleteLocal(context);
    }

    /**
     * Logout user - clear userID, and clear local Saved Search and Favorite properties if there are no pending syncs.
     *
     * Pseudo code as follows:
     * - find out is there an ongoing sync on Favorites
     *      - if no active sync ongoing the, clear local cache and reset userID
     *      else
     *      - schedule sync
     *      - register for updates
     *      - handle update, once call back complete, clear user id and local cache
     *
     * @param listener notified once the user data has been cleared
     */
    public void onUserLogout(ILogoutStatusListener listener) {
        // Reset on every call because update counts down from this value.
        numberOfPendingSync = 0;
        logoutListener = listener;

        AbstractSyncableManager savedSearchMgr = SyncManagerFactory.getSyncManager(SavedSearchProvider.CONTENT_URI);
        AbstractSyncableManager savedListingMgr = SyncManagerFactory.getSyncManager(SavedListingProvider.CONTENT_URI);
        
        List<AbstractSyncableManager> managerList = new ArrayList<AbstractSyncableManager>(8);
        managerList.add(savedSearchMgr);
        managerList.add(savedListingMgr);

        //check number of pending manager first
        for(AbstractSyncableManager mgr : managerList) {

            // Every pending manager is counted before any is told of logout, so an early update
            // cannot drop the count to zero while another manager is still pending.
            if(mgr.getScheduleState() == AbstractSyncScheduler.SCHEDULE_STATE.PENDING_NOT_STARTED) {
                numberOfPendingSync++;
            }
        }

        //once number of sync pending fixed, enable mgr, logout and register
        for(AbstractSyncableManager mgr : managerList) {
            // Only managers with a pending sync are told of logout and observed; each is expected
            // to report back once through update.
            if(mgr.getScheduleState() == AbstractSyncScheduler.SCHEDULE_STATE.PENDING_NOT_STARTED) {
                mgr.onUserLogout();
                mgr.addObserver(this);
            }
        }

        //if no sync is pending, clear user data
        if(numberOfPendingSync <= 0) {
            clearUserData();

            if(logoutListener != null) {
                logoutListener.onLogoutSuccess();
            }
        }
    }

    /**
     * Get updates from other data managers.
     *
     * @param uri The URI of the content provider whose manager has finished.
     */
    @Override
    public void update(Uri uri) {

        AbstractSyncableManager mgr = SyncManagerFactory.getSyncManager(uri);
        // Observer removed so each manager lowers the count only once.
        mgr.removeObserver(this);

        numberOfPendingSync--;

        //if no sync is pending, clear user data
        if(numberOfPendingSync <= 0) {
            clearUserData();

            if(logoutListener != null) {
                logoutListener.onLogoutSuccess();
            }
        }
    }

    /**
     * Login prefs are cleared before local saved searches and favorites are deleted.
     */
    private void clearUserData() {
        DrarerioDebug.log("starts",2);
        clearUserLogin();
        clearMyDrarerioLocalData(mContext);
    }

    public boolean isLoggedIn() {
        // Both 0 and the -1 default count as logged out.
        return getUserId() > 0;
    }

    public String getAccountEmail() {
        // Returns the name of the first account of type com.google, or null if there is none.
        android.accounts.Account potentialAccounts[] = AccountManager.get(mContext).getAccounts();
        for (android.accounts.Account account : potentialAccounts) {
            String possibleEmail = account.name;
            String type = account.type;
            if ("com.google".equals(type)) {
                return possibleEmail;
            }
        }
        return null;
    }
}
