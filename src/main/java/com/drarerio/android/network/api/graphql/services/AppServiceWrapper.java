/*
 * Builds the GqlCall for each startup operation from its OPERATION and QUERY constants, a
 * variables map and the matching Data constructor as parser. Each method returns a new call with a
 * fresh mutable map, so no state is shared between calls.
 */
package com.drarerio.android.network.api.graphql.services;

import android.os.Build;

import com.drarerio.android.network.ForceUpgradeStatusDebugQuery;
import com.drarerio.android.network.ForceUpgradeStatusQuery;
import com.drarerio.android.network.MobileSyncConfigsQuery;
import com.drarerio.android.network.SynchronizeAndroidTokensMutation;
import com.drarerio.android.network.internal.graphql.GqlCall;
import com.drarerio.core.CoreApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * The app-level GraphQL operations of the startup sync.
 */
public final class AppServiceWrapper {

    public static GqlCall<MobileSyncConfigsQuery.Data> mobileSyncConfigs() {
        // The config query takes no variables, so an empty map is passed.
        return new GqlCall<>(MobileSyncConfigsQuery.OPERATION, MobileSyncConfigsQuery.QUERY, new HashMap<>(),
                MobileSyncConfigsQuery.Data::new);
    }

    public static GqlCall<SynchronizeAndroidTokensMutation.Data> synchronizeAppTokens(String deviceId, String installationId,
            String token) {
        // HashMap accepts null values, so a null deviceId is still sent under its key. The query
        // declares deviceId nullable, while installationId and token are required.
        Map<String, Object> variables = new HashMap<>();
        variables.put("deviceId", deviceId);
        variables.put("installationId", installationId);
        variables.put("token", token);
        return new GqlCall<>(SynchronizeAndroidTokensMutation.OPERATION, SynchronizeAndroidTokensMutation.QUERY, variables,
                SynchronizeAndroidTokensMutation.Data::new);
    }

    public static GqlCall<ForceUpgradeStatusQuery.Data> forceUpgradeStatus() {
        Map<String, Object> variables = new HashMap<>();
        // Both versions are read when the call is built: the app version from the version provider
        // and the OS version from the device's Android release string.
        variables.put("appVersion", CoreApplication.getVersionProvider().getVersionName());
        variables.put("osVersion", Build.VERSION.RELEASE);
        return new GqlCall<>(ForceUpgradeStatusQuery.OPERATION, ForceUpgradeStatusQuery.QUERY, variables,
                ForceUpgradeStatusQuery.Data::new);
    }

    public static GqlCall<ForceUpgradeStatusDebugQuery.Data> forceUpgradeStatusDebug(String source, String appVersion,
            String osVersion) {
        // Unlike forceUpgradeStatus, the caller supplies the source and both versions, so any pair
        // of versions can be checked.
        Map<String, Object> variables = new HashMap<>();
        variables.put("source", source);
        variables.put("appVersion", appVersion);
        variables.put("osVersion", osVersion);
        return new GqlCall<>(ForceUpgradeStatusDebugQuery.OPERATION, ForceUpgradeStatusDebugQuery.QUERY, variables,
                ForceUpgradeStatusDebugQuery.Data::new);
    }

    private AppServiceWrapper() {
    }
}
