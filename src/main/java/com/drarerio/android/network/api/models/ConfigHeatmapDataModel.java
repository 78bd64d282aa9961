/*
 * Public fields with no parsing of their own, so whatever builds this assigns them directly; a
 * Layer field never assigned stays null, so check it before reading uri, version or legend.
 */
package com.drarerio.android.network.api.models;

/**
 * Where the map's heatmap tiles come from: the tile domain and each layer's tiles, version and
 * legend. A layer the server does not send stays null.
 */
public class ConfigHeatmapDataModel {

    /**
     * A Layer's three strings are final and set only by its constructor; changing one means
     * building a new Layer.
     */
    public static class Layer {
        public final String uri;
        public final String version;
        public final String legend;

        public Layer(String uri, String version, String legend) {
            this.uri = uri;
            this.version = version;
            this.legend = legend;
        }
    }

    public String domain;
    public Layer commute;
    public Layer flood;
    public Layer seismic;
    public Layer faults;
    public Layer hurricanes;
    public Layer tornados;
    public Layer wildfires;
    public Layer trafficVolume;
    public Layer placesToPlay;
    public Layer careAndEssentials;
    public Layer medianAge;
    public Layer married;
    public Layer single;
    public Layer collegeDegree;
    public Layer homeOwners;
    public Layer medianConstructionYear;
    public Layer medianMoveInYear;
}
