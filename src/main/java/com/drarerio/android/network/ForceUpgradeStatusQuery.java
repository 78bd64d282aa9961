package com.drarerio.android.network;

import com.drarerio.android.network.fragment.ForceUpgradeResponseFragment;

import org.json.JSONObject;

/**
 * Asks whether this app version on this OS version should update.
 */
public final class ForceUpgradeStatusQuery {

    public static final String OPERATION = "ForceUpgradeStatus";
    public static final String QUERY = "query ForceUpgradeStatus($appVersion: String!, $osVersion: String!)"
            + " { forceUpgradeStatus(appVersion: $appVersion, osVersion: $osVersion) { ...ForceUpgradeResponseFragment } } "
            + ForceUpgradeResponseFragment.FRAGMENT;

    public static class Data {
        public final ForceUpgradeStatus forceUpgradeStatus;

        public Data(JSONObject json) {
            JSONObject status = json.optJSONObject("forceUpgradeStatus");
            forceUpgradeStatus = status == null ? null : new ForceUpgradeStatus(status);
        }
    }

    public static class ForceUpgradeStatus {
        public final ForceUpgradeResponseFragment forceUpgradeResponseFragment;

        ForceUpgradeStatus(JSONObject json) {
            forceUpgradeResponseFragment = new ForceUpgradeResponseFragment(json);
        }
    }

    private ForceUpgradeStatusQuery() {
    }
}
