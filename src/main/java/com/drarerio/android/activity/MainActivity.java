package com.drarerio.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.drarerio.android.R;
import com.drarerio.android.permissions.PermissionCallbacks;
import com.drarerio.android.permissions.PermissionRequester;
import com.drarerio.android.srp.SrpFragment;
import com.drarerio.android.ui.bottomNavigation.BottomNavQuickReturnCallback;
import com.drarerio.android.ui.bottomNavigation.BottomNavigationView;
import com.drarerio.android.ui.bottomNavigation.OverlayViewCallback;

import java.util.ArrayList;
import java.util.List;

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
        default boolean canScroll() {
            return false;
        }

        default boolean canHandleBack() {
            return false;
        }
    }

    private BottomNavigationView bottomNavigationView;
    private PermissionCallbacks permissionCallbacks;

    public static Intent newIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    public static Intent createIntent(Context context) {
        return newIntent(context);
    }

    public static Intent createHomeIntent(Context context) {
        return newIntent(context).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_content, new SrpFragment()).commit();
        }
    }

    private NavigationCallbacks currentTab() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_content);
        return fragment instanceof NavigationCallbacks ? (NavigationCallbacks) fragment : null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        NavigationCallbacks tab = currentTab();
        if (tab != null) {
            tab.handleNewIntent(intent);
        }
    }

    @Override
    public void onBackPressed() {
        NavigationCallbacks tab = currentTab();
        if (tab != null && tab.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void setVisible(boolean visible) {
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
        List<String> missing = new ArrayList<>();
        boolean showRationale = shouldForceShowRationale;
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                missing.add(perm);
                showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(this, perm);
            }
        }
        if (missing.isEmpty()) {
            delegate.onPermissionsGranted(requestCode, java.util.Arrays.asList(perms));
            return;
        }
        permissionCallbacks = delegate;
        String[] request = missing.toArray(new String[0]);
        if (showRationale) {
            delegate.createRationaleDialog(
                    (dialog, which) -> ActivityCompat.requestPermissions(this, request, requestCode),
                    (dialog, which) -> delegate.onPermissionsDenied(requestCode, missing)).show();
        } else {
            ActivityCompat.requestPermissions(this, request, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionCallbacks == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        if (!granted.isEmpty()) {
            permissionCallbacks.onPermissionsGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            permissionCallbacks.onPermissionsDenied(requestCode, denied);
        }
        permissionCallbacks = null;
    }
}
