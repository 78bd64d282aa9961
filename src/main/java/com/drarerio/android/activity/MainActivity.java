/*
 * Hosts SrpFragment in the main content above a bottom navigation bar. The intents and the back
 * key that reach the screen go to the fragment there, if it implements NavigationCallbacks.
 * Location picker actions are rewritten into search intents both on creation and on new intents,
 * so the tab never sees the picker's raw action. The bar slides out of view and back on
 * quick-return callbacks, and permission requests go through one PermissionRequests helper.
 */
package com.drarerio.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.drarerio.android.R;
import com.drarerio.android.permissions.PermissionCallbacks;
import com.drarerio.android.permissions.PermissionRequester;
import com.drarerio.android.permissions.PermissionRequests;
import com.drarerio.android.srp.SearchIntentsKt;
import com.drarerio.android.srp.SrpFragment;
import com.drarerio.core.preferences.AppPreferences;
import com.drarerio.android.ui.bottomNavigation.BottomNavQuickReturnCallback;
import com.drarerio.android.ui.bottomNavigation.BottomNavigationView;
import com.drarerio.android.ui.bottomNavigation.OverlayViewCallback;


import listener.ActivityResultListener;

/**
 * The main screen: the search tab (SrpFragment) fills the content above the bottom navigation, and
 * the intents that reach this screen go to it.
 */
public class MainActivity extends AppCompatActivity
        implements PermissionRequester, BottomNavQuickReturnCallback, OverlayViewCallback {

    /**
     * What the main screen asks of the tab it shows.
     */
    public interface NavigationCallbacks {
        CoordinatorLayout getLocalInfoContainer();

        ActivityResultListener getSearchResultsState();

        boolean handleNewIntent(Intent intent);

        boolean handleBackPressed();

        boolean isSavedSearchRefreshPending();
    }

    /**
     * A tab's content that may scroll its results or handle back itself; each says what it can.
     */
    public interface ScrollableFragment {
        /**
         * Both default to false, so an implementer claims only the abilities it overrides.
         */
        default boolean canScroll() {
            return false;
        }

        default boolean canHandleBack() {
            return false;
        }
    }

    /**
     * Set in onCreate after setContentView; setVisible reads it.
     */
    private BottomNavigationView bottomNavigationView;
    private final PermissionRequests permissionRequests = new PermissionRequests(this);

    public static Intent newIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    public static Intent createIntent(Context context) {
        return newIntent(context);
    }

    public static Intent createHomeIntent(Context context) {
        // CLEAR_TOP clears the screens above a running MainActivity instead of stacking another
        // one on top.
        return newIntent(context).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rewritten before the content is set up, so later getIntent calls return the search
        // intent.
        setIntent(searchIntentOf(getIntent()));
        setContentView(R.layout.activity_main);
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        // Added only on a first start; after recreation the fragment manager restores the tab, and
        // adding again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_content, new SrpFragment()).commit();
        }
    }

    /**
     * The location picker's choices (LocationFilterActivity's actions) as the search takes them:
     * the place typed or picked, kept as the last location, or the device's location.
     */
    private Intent searchIntentOf(Intent intent) {
        // Free text takes the last location from AppPreferences, not from the intent; any other
        // action, null included, passes through unchanged.
        if (LocationFilterActivity.LOCATION_FREE_TEXT_ACTION.equals(intent.getAction())) {
            return SearchIntentsKt.createFreeTextIntent(this, AppPreferences.getInstance(this).getLastLocation());
        } else if (LocationFilterActivity.CURRENT_LOCATION_ACTION.equals(intent.getAction())) {
            return SearchIntentsKt.createCurrentLocationIntent(this);
        }
        return intent;
    }

    private NavigationCallbacks currentTab() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_content);
        // Null when the content holds no fragment, or one that does not implement
        // NavigationCallbacks; callers then skip it.
        return fragment instanceof NavigationCallbacks ? (NavigationCallbacks) fragment : null;
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        Intent intent = searchIntentOf(newIntent);
        // The rewritten intent becomes this screen's intent, so later getIntent calls see the
        // newest search.
        setIntent(intent);
        NavigationCallbacks tab = currentTab();
        if (tab != null) {
            tab.handleNewIntent(intent);
        }
    }

    @Override
    public void onBackPressed() {
        NavigationCallbacks tab = currentTab();
        // The tab gets the back key first; the default back runs only when there is no tab or the
        // tab returns false.
        if (tab != null && tab.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void setVisible(boolean visible) {
        // Hides the bar by sliding it down its own height and shows it by sliding it back to zero;
        // its place in the layout does not change.
        bottomNavigationView.animate().translationY(visible ? 0 : bottomNavigationView.getHeight());
    }

    @Override
    public boolean isOverlayActive() {
        return false;
    }

    @Override
    public void requestPermissions(int requestCode, String[] perms, PermissionCallbacks delegate) {
        requestPermissionsWithRationale(requestCode, perms, delegate, false);
    }

    @Override
    public void requestPermissionsWithRationale(int requestCode, String[] perms, PermissionCallbacks delegate,
            boolean shouldForceShowRationale) {
        permissionRequests.request(requestCode, perms, delegate, shouldForceShowRationale);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The activity's default handling runs before the helper answers the callbacks it holds.
        permissionRequests.onResult(requestCode, permissions, grantResults);
    }
}
