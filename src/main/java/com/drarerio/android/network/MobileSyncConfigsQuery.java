/*
 * Holds the query, which takes no variables, and parses its answer into the heatmap domain plus
 * one HeatmapLayer per array element. Data is null when mobileSyncConfigs is missing. Inside it
 * every string is null when absent, because each read passes null as the fallback.
 */
package com.drarerio.android.network;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the heatmap tile domain and layers.
 */
public final class MobileSyncConfigsQuery {

    public static final String OPERATION = "MobileSyncConfigs";
    public static final String QUERY = "query MobileSyncConfigs"
            + " { mobileSyncConfigs { heatmapDomain heatmapLayers { name uri version legend } } }";

    public static class Data {
        public final MobileSyncConfigs mobileSyncConfigs;

        public Data(JSONObject json) {
            JSONObject configs = json.optJSONObject("mobileSyncConfigs");
            mobileSyncConfigs = configs == null ? null : new MobileSyncConfigs(configs);
        }
    }

    public static class MobileSyncConfigs {
        public final String heatmapDomain;
        /**
         * Filled in the constructor in response order; it stays empty, never null, when
         * heatmapLayers is missing.
         */
        public final List<HeatmapLayer> heatmapLayers = new ArrayList<>();

        MobileSyncConfigs(JSONObject json) {
            heatmapDomain = json.optString("heatmapDomain", null);
            JSONArray layers = json.optJSONArray("heatmapLayers");
            for (int i = 0; layers != null && i < layers.length(); i++) {
                heatmapLayers.add(new HeatmapLayer(layers.optJSONObject(i)));
            }
        }
    }

    public static class HeatmapLayer {
        public final String name;
        public final String uri;
        public final String version;
        public final String legend;

        /**
         * Each field is read on its own, so a layer may have a name but no legend.
         */
        HeatmapLayer(JSONObject json) {
            name = json.optString("name", null);
            uri = json.optString("uri", null);
            version = json.optString("version", null);
            legend = json.optString("legend", null);
        }
    }

    private MobileSyncConfigsQuery() {
    }
}
