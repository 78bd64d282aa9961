/*
 * Holds the status query, with the ForceUpgradeResponseFragment definition appended so that its
 * spread resolves. Data parses the forceUpgradeStatus field of the answer through Status.in. Both
 * the app version and the OS version are required strings.
 */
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
        public final ForceUpgradeResponseFragment.Status forceUpgradeStatus;

        public Data(JSONObject json) {
            forceUpgradeStatus = ForceUpgradeResponseFragment.Status.in(json, "forceUpgradeStatus");
        }
    }

    private ForceUpgradeStatusQuery() {
    }
}
