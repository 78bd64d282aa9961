/*
 * Syncs device, token and config state with the backend and stores what comes back.
 * runStartupSync, when online and no sign-in is in progress, sends a token-synchronize mutation
 * and a force-upgrade status query, while syncMobileConfigs fetches heatmap layer settings. Each
 * request gets its own callback, whose onResponse passes the data to a handle method and whose
 * errors, auth errors included, are dropped. Responses update the UserManager mobile profile ID,
 * trigger ProfileSync, write heatmap entries to SYNC_SETTING_PREF preferences and set update info
 * on CoreApplication. handleConfigResult also takes a ConfigResultModel received through this
 * class's own Callback methods.
 */
package com.drarerio.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.drarerio.android.network.ForceUpgradeStatusDebugQuery;
import com.drarerio.android.network.ForceUpgradeStatusQuery;
import com.drarerio.android.network.MobileSyncConfigsQuery;
import com.drarerio.android.network.SynchronizeAndroidTokensMutation;
import com.drarerio.android.network.api.graphql.services.AppServiceWrapper;
import com.drarerio.android.network.api.models.ConfigHeatmapDataModel;
import com.drarerio.android.network.api.models.ConfigResultModel;
import com.drarerio.android.network.api.models.UpdateInfoModel;
import com.drarerio.android.network.api.params.ConfigAPIParams;
import com.drarerio.android.network.exceptions.AuthFailureException;
import com.drarerio.core.preferences.NotificationSettings;
import com.drarerio.core.preferences.shared.UserPreferences;
import com.drarerio.core.user.UserManager;
import com.drarerio.kotlincore.utils.AdvertisingIdUtils;
import com.drarerio.kotlincore.utils.DeviceIdUtils;

import config.DebugFlags;
import connectivity.ConnectivityUtils;
import features.FeatureFlags;
import mappers.HeatmapConfigMapper;
import mappers.UpdateInfoParser;
import profile.ProfileSync;
import tokens.AuthTokenProvider;

import java.net.URLEncoder;

public class ConfigSyncManager
    implements com.drarerio.android.network.Callback {
    /**
     * Static and volatile, so one value is shared by every instance and every thread. While it is
     * true, runStartupSync returns before any request.
     */
    volatile private static boolean signInInProgress = false;

    public static void setSignInInProgress(boolean signInInProgress) {
        ConfigSyncManager.signInInProgress = signInInProgress;
    }

    public ConfigSyncManager() {
    }

    /**
     * Collects ad ID, SDK level, device model, a fixed "en" language, platform ID, both push
     * subscription states, and the user ID only when a UserManager instance exists.
     */
    private ConfigAPIParams buildConfigParams() {
        ConfigAPIParams configAPIParams = new ConfigAPIParams();
        CoreApplication context = CoreApplication.getInstance();
        configAPIParams.setAdId(AdvertisingIdUtils.getAdvertisingId(context));
        configAPIParams.setOs(String.valueOf(Build.VERSION.SDK_INT));
        configAPIParams.setDeviceModel(Build.MODEL);
        configAPIParams.setLanguage("en");
        configAPIParams.setPlatformId(ConnectivityUtils.getPlatformId(context));
        configAPIParams.setPushNotificationHomes(NotificationSettings.isSubscribed(context, "notification_home"));
        configAPIParams.setPushNotificationSearches(NotificationSettings.isSubscribed(context, "notification_search"));
        if (UserManager.getInstance() != null) {
            configAPIParams.setUserId(UserManager.getInstance().getUserId());
        }
        return configAPIParams;
    }

    /**
     * Returned as a raw Callback so it can be passed to enqueue.
     */
    private com.drarerio.android.network.Callback forceUpgradeStatusCallback() {
        return new com.drarerio.android.network.Callback<ForceUpgradeStatusQuery.Data>() {
            @Override
            public void onResponse(ForceUpgradeStatusQuery.Data response) {
                handleForceUpgradeStatus(response);
            }

            @Override
            public void onError(Throwable throwable) {
                // do nothing
            }

            @Override
            public void onAuthErrorRequiringLogin(AuthFailureException exception) {
                // Auth failures go through onError and are dropped like any other error.
                onError(exception);
            }
        };
    }

    /**
     * When forceUpgradeStatus is null, or the parser returns null, the current update info is left
     * unchanged.
     */
    private void handleForceUpgradeStatus(ForceUpgradeStatusQuery.Data data) {
        if (data.forceUpgradeStatus != null) {
            UpdateInfoModel updateInfoModel = new UpdateInfoParser().parse(data.forceUpgradeStatus.forceUpgradeResponseFragment);
            if (updateInfoModel != null) {
                CoreApplication.getInstance().setUpdateInfo(updateInfoModel);
            }
        }
    }

    private com.drarerio.android.network.Callback forceUpgradeStatusDebugCallback() {
        return new com.drarerio.android.network.Callback<ForceUpgradeStatusDebugQuery.Data>() {
            @Override
            public void onResponse(ForceUpgradeStatusDebugQuery.Data response) {
                handleForceUpgradeStatusDebug(response);
            }

            @Override
            public void onError(Throwable throwable) {
                // do nothing
            }

            @Override
            public void onAuthErrorRequiringLogin(AuthFailureException exception) {
                // As in the other callbacks, an auth failure is ignored.
                onError(exception);
            }
        };
    }

    /**
     * Same handling as handleForceUpgradeStatus, but reads the debug query's field.
     */
    private void handleForceUpgradeStatusDebug(ForceUpgradeStatusDebugQuery.Data data) {
        if (data.forceUpgradeStatusDebug != null) {
            UpdateInfoModel updateInfoModel = new UpdateInfoParser().parse(data.forceUpgradeStatusDebug.forceUpgradeResponseFragment);
            if (updateInfoModel != null) {
                CoreApplication.getInstance().setUpdateInfo(updateInfoModel);
            }
        }
    }

    private com.drarerio.android.network.Callback mobileSyncConfigsCallback() {
        return new com.drarerio.android.network.Callback<MobileSyncConfigsQuery.Data>() {

            @Override
            public void onResponse(MobileSyncConfigsQuery.Data response) {
                handleMobileSyncConfigs(response);
            }

            @Override
            public void onError(Throwable throwable) {
                // do nothing
            }

            @Override
            public void onAuthErrorRequiringLogin(AuthFailureException exception) {
                onError(exception);
            }
        };
    }

    /**
     * If the mapper returns null, saveHeatmapSettings writes nothing.
     */
    private void handleMobileSyncConfigs(MobileSyncConfigsQuery.Data data) {
        ConfigHeatmapDataModel heatmapDataModel = new HeatmapConfigMapper().map(data);
        saveHeatmapSettings(heatmapDataModel);
    }

    private com.drarerio.android.network.Callback synchronizeTokensCallback() {
        return new com.drarerio.android.network.Callback<SynchronizeAndroidTokensMutation.Data>() {

            @Override
            public void onResponse(SynchronizeAndroidTokensMutation.Data response) {
                handleSynchronizeTokens(response);
            }

            @Override
            public void onError(Throwable throwable) {
                // do nothing
            }

            @Override
            public void onAuthErrorRequiringLogin(AuthFailureException exception) {
                onError(exception);
            }
        };
    }

    private void handleSynchronizeTokens(SynchronizeAndroidTokensMutation.Data data) {
        // Nothing changes unless success is exactly Boolean.TRUE and mpid is non-empty. A null
        // success counts as failure.
        if (data.synchronizeAndroidTokens == null ||
            !Boolean.TRUE.equals(data.synchronizeAndroidTokens.success) ||
            TextUtils.isEmpty(data.synchronizeAndroidTokens.mpid)) {
            return;
        }
        // Non-debug builds always overwrite the profile ID. Debug builds write it only while no ID
        // is stored, so an existing one is kept.
        if (!DebugFlags.IS_DEBUG ||
            (DebugFlags.IS_DEBUG && UserManager.getInstance() != null
                && TextUtils.isEmpty(UserManager.getInstance().getMobileProfileId()))) {
            UserManager.getInstance().setMobileProfileId(data.synchronizeAndroidTokens.mpid);
        }

        // Runs after each valid response, even when the debug rule skipped the ID write.
        ProfileSync.sync();
    }

    /**
     * A null model writes nothing. Each layer writes its uri, version and legend only when
     * present, so absent layers keep earlier values.
     */
    private void saveHeatmapSettings(ConfigHeatmapDataModel heatmapDataModel) {
        if (heatmapDataModel != null) {
            SharedPreferences sharedPreferences = CoreApplication.getInstance().getSharedPreferences("SYNC_SETTING_PREF",
                Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Written whenever the model exists, and a null domain removes the key, since
            // putString with null acts as remove.
            editor.putString("heatmap_domain", heatmapDataModel.domain);
            if (heatmapDataModel.commute != null) {
                // The commute layer is stored under the heatmap_crime keys.
                editor.putString("heatmap_crime", heatmapDataModel.commute.uri);
                editor.putString("heatmap_crime_version", heatmapDataModel.commute.version);
                editor.putString("heatmap_crime_legend", heatmapDataModel.commute.legend);
            }
            if (heatmapDataModel.flood != null) {
                editor.putString("heatmap_flood", heatmapDataModel.flood.uri);
                editor.putString("heatmap_flood_version", heatmapDataModel.flood.version);
                editor.putString("heatmap_flood_legend", heatmapDataModel.flood.legend);
            }
            if (heatmapDataModel.seismic != null) {
                editor.putString("heatmap_seismic", heatmapDataModel.seismic.uri);
                editor.putString("heatmap_seismic_version", heatmapDataModel.seismic.version);
                editor.putString("heatmap_seismic_legend", heatmapDataModel.seismic.legend);
            }
            if (heatmapDataModel.faults != null) {
                editor.putString("heatmap_fault", heatmapDataModel.faults.uri);
                editor.putString("heatmap_fault_version", heatmapDataModel.faults.version);
                editor.putString("heatmap_fault_legend", heatmapDataModel.faults.legend);
            }
            if (heatmapDataModel.hurricanes != null) {
                editor.putString("hurricanes_valuation", heatmapDataModel.hurricanes.uri);
                editor.putString("hurricanes_valuation_version", heatmapDataModel.hurricanes.version);
                editor.putString("hurricanes_valuation_legend", heatmapDataModel.hurricanes.legend);
            }
            if (heatmapDataModel.tornados != null) {
                editor.putString("tornados_valuation", heatmapDataModel.tornados.uri);
                editor.putString("tornados_valuation_version", heatmapDataModel.tornados.version);
                editor.putString("tornados_valuation_legend", heatmapDataModel.tornados.legend);
            }
            if (heatmapDataModel.wildfires != null) {
                editor.putString("wildfires_valuation", heatmapDataModel.wildfires.uri);
                editor.putString("wildfires_valuation_version", heatmapDataModel.wildfires.version);
                editor.putString("wildfires_valuation_legend", heatmapDataModel.wildfires.legend);
            }
            if (heatmapDataModel.trafficVolume != null) {
                editor.putString("traffic_volume_composite_tiles", heatmapDataModel.trafficVolume.uri);
                editor.putString("traffic_volume_version", heatmapDataModel.trafficVolume.version);
                editor.putString("traffic_volume_composite_legend", heatmapDataModel.trafficVolume.legend);
            }
            if (heatmapDataModel.placesToPlay != null) {
                editor.putString("great_places_to_play_composite_tiles", heatmapDataModel.placesToPlay.uri);
                editor.putString("great_places_to_play_version", heatmapDataModel.placesToPlay.version);
                editor.putString("great_places_to_play_composite_legend", heatmapDataModel.placesToPlay.legend);
            }
            if (heatmapDataModel.careAndEssentials != null) {
                editor.putString("care_and_essentials_composite_tiles", heatmapDataModel.careAndEssentials.uri);
                editor.putString("care_and_essentials_version", heatmapDataModel.careAndEssentials.version);
                editor.putString("care_and_essentials_composite_legend", heatmapDataModel.careAndEssentials.legend);
            }
            if (heatmapDataModel.medianAge != null) {
                editor.putString("heatmap_median_age_tiles", heatmapDataModel.medianAge.uri);
                editor.putString("heatmap_median_age_version", heatmapDataModel.medianAge.version);
                editor.putString("heatmap_median_age_legend", heatmapDataModel.medianAge.legend);
            }
            if (heatmapDataModel.married != null) {
                editor.putString("heatmap_married_tiles", heatmapDataModel.married.uri);
                editor.putString("heatmap_married_version", heatmapDataModel.married.version);
                editor.putString("heatmap_married_legend", heatmapDataModel.married.legend);
            }
            if (heatmapDataModel.single != null) {
                editor.putString("heatmap_single_tiles", heatmapDataModel.single.uri);
                editor.putString("heatmap_single_version", heatmapDataModel.single.version);
                editor.putString("heatmap_single_legend", heatmapDataModel.single.legend);
            }
            if (heatmapDataModel.collegeDegree != null) {
                editor.putString("heatmap_college_degree_tiles", heatmapDataModel.collegeDegree.uri);
                editor.putString("heatmap_college_degree_version", heatmapDataModel.collegeDegree.version);
                editor.putString("heatmap_college_degree_legend", heatmapDataModel.collegeDegree.legend);
            }
            if (heatmapDataModel.homeOwners != null) {
                editor.putString("heatmap_home_owners_tiles", heatmapDataModel.homeOwners.uri);
                editor.putString("heatmap_home_owners_version", heatmapDataModel.homeOwners.version);
                editor.putString("heatmap_home_owners_legend", heatmapDataModel.homeOwners.legend);
            }
            if (heatmapDataModel.medianConstructionYear != null) {
                editor.putString("heatmap_construction_year_tiles", heatmapDataModel.medianConstructionYear.uri);
                editor.putString("heatmap_construction_year_version", heatmapDataModel.medianConstructionYear.version);
                editor.putString("heatmap_construction_year_legend", heatmapDataModel.medianConstructionYear.legend);
            }
            if (heatmapDataModel.medianMoveInYear != null) {
                editor.putString("heatmap_median_move_in_year_tiles", heatmapDataModel.medianMoveInYear.uri);
                editor.putString("heatmap_median_move_in_year_version", heatmapDataModel.medianMoveInYear.version);
                editor.putString("heatmap_median_move_in_year_legend", heatmapDataModel.medianMoveInYear.legend);
            }
            // apply updates the in-memory preferences at once and writes them to disk in the
            // background.
            editor.apply();
        }
    }

    /**
     * Only a status code of exactly 20000 is processed, and any other result is ignored. The steps
     * run in this order: profile ID, ProfileSync, heatmap settings, user token, update info.
     */
    public void handleConfigResult(ConfigResultModel configResultModel) {
        if (configResultModel != null && configResultModel.getMetaModel() != null &&
            configResultModel.getMetaModel().getStatusCode() == 20000) {
            String mobileProfileId = configResultModel.getMetaModel().getMobileProfileId();

            // Same rule as in handleSynchronizeTokens. In non-debug builds the meta value is
            // written even when it is empty.
            if (!DebugFlags.IS_DEBUG ||
                (DebugFlags.IS_DEBUG && UserManager.getInstance() != null
                    && TextUtils.isEmpty(UserManager.getInstance().getMobileProfileId()))) {
                UserManager.getInstance().setMobileProfileId(mobileProfileId);
            }
            ProfileSync.sync();

            saveHeatmapSettings(configResultModel.getHeatmapDataModel());

            // Replaces the user token only when the result carries a non-empty one.
            if (!TextUtils.isEmpty(configResultModel.getUserToken()) && UserManager.getInstance() != null) {
                UserManager.getInstance().setUserToken(configResultModel.getUserToken());
            }

            if (configResultModel.getUpdateInfoModel() != null) {
                CoreApplication.getInstance().setUpdateInfo(configResultModel.getUpdateInfoModel());
            }
        }
    }

    public void syncMobileConfigs() {
        // When offline, returns silently without queueing anything.
        if (!ConnectivityUtils.isOnline(CoreApplication.getInstance())) {
            return;
        }
        AppServiceWrapper.mobileSyncConfigs().enqueue(mobileSyncConfigsCallback());
    }

    public void runStartupSync() {

        // The check runs before any work, so an in-progress sign-in blocks both requests.
        if (signInInProgress ||
            !ConnectivityUtils.isOnline(CoreApplication.getInstance())) {
            return;
        }

        CoreApplication context = CoreApplication.getInstance();
        UserPreferences preferences = new UserPreferences(context);
        // Read up front because it decides later whether the non-debug force-upgrade query is
        // sent.
        final boolean isLoggedIn = preferences.isLoggedIn();
        SystemClock.uptimeMillis();
        buildConfigParams();
        String authToken = AuthTokenProvider.getInstance(context).getToken();
        // Without an auth token, neither the token sync nor any force-upgrade query is sent.
        if (TextUtils.isEmpty(authToken)) {
            return;
        }
        String token;
        try {
            // Form-encodes the token, so "a b+c" becomes "a+b%2Bc". Any failure returns without
            // sending requests.
            token = URLEncoder.encode(authToken, "UTF-8");
        } catch (Exception e) {
            e.getMessage();
            return;
        }
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // Identifies the device by its device ID and installation ID along with the encoded token.
        AppServiceWrapper
            .synchronizeAppTokens(DeviceIdUtils.getDeviceId(),
                DeviceIdUtils.getInstallationId(CoreApplication.getInstance()),
                token)
            .enqueue(synchronizeTokensCallback());
        // A debug build with the force_upgrade_status flag uses the debug query, passing API
        // source, app version name and OS release. Otherwise only logged-in users get the regular
        // query, and logged-out non-debug users get none.
        if (DebugFlags.IS_DEBUG && FeatureFlags.isEnabled("force_upgrade_status")) {
            AppServiceWrapper.forceUpgradeStatusDebug(DebugFlags.API_SOURCE, CoreApplication.getVersionProvider().getVersionName(), Build.VERSION.RELEASE)
                .enqueue(forceUpgradeStatusDebugCallback());
        } else if (isLoggedIn) {
            AppServiceWrapper.forceUpgradeStatus().enqueue(forceUpgradeStatusCallback());
        }
    }

    /**
     * The cast throws ClassCastException for any other response type. A null response passes the
     * cast and is ignored by handleConfigResult.
     */
    @Override
    public void onResponse(Object response) {
        ConfigResultModel configResultModel = (ConfigResultModel) response;
        handleConfigResult(configResultModel);
    }

    /**
     * Config request errors are dropped, and earlier stored settings stay as they were.
     */
    @Override
    public void onError(Throwable throwable) {
        // do nothing
    }

    /**
     * Auth failures for the config request are dropped too, so no login is triggered from here.
     */
    @Override
    public void onAuthErrorRequiringLogin(AuthFailureException exception) {
        // do nothing
    }

}
