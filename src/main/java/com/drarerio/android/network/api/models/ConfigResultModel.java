/*
 * Exposes four parts of a config answer (meta data, heatmap sources, the user token and update
 * info) through getters that return each field as stored, or null when it was never set.
 */
package com.drarerio.android.network.api.models;

/**
 * The mobile API's config answer.
 */
public class ConfigResultModel {

    private MetaDataModel metaModel;
    private ConfigHeatmapDataModel heatmapDataModel;
    private String userToken;
    private UpdateInfoModel updateInfoModel;

    public MetaDataModel getMetaModel() {
        return metaModel;
    }

    public ConfigHeatmapDataModel getHeatmapDataModel() {
        return heatmapDataModel;
    }

    public String getUserToken() {
        return userToken;
    }

    public UpdateInfoModel getUpdateInfoModel() {
        return updateInfoModel;
    }
}
