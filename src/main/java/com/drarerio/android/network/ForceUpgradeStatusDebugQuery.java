/*
 * Holds the debug status query and parses its answer. The ForceUpgradeResponseFragment text is
 * appended after the operation, so the fragment spread resolves within the same document. Data
 * reads the forceUpgradeStatusDebug field through that fragment's Status.in, and all three
 * variables are required strings.
 */
package com.drarerio.android.network;

import com.drarerio.android.network.fragment.ForceUpgradeResponseFragment;

import org.json.JSONObject;

/**
 * The debug twin of ForceUpgradeStatusQuery, which names the app source too.
 */
public final class ForceUpgradeStatusDebugQuery {

    public static final String OPERATION = "ForceUpgradeStatusDebug";
    public static final String QUERY = "query ForceUpgradeStatusDebug($source: String!, $appVersion: String!, $osVersion: String!)"
            + " { forceUpgradeStatusDebug(source: $source, appVersion: $appVersion, osVersion: $osVersion)"
            + " { ...ForceUpgradeResponseFragment } } " + ForceUpgradeResponseFragment.FRAGMENT;

    public static class Data {
        public final ForceUpgradeResponseFragment.Status forceUpgradeStatusDebug;

        public Data(JSONObject json) {
            forceUpgradeStatusDebug = ForceUpgradeResponseFragment.Status.in(json, "forceUpgradeStatusDebug");
        }
    }

    private ForceUpgradeStatusDebugQuery() {
    }
}
