/*
 * Builds the heatmap config from the sync query. It sets the domain, then one Layer (uri, version
 * and legend) for every server layer whose name matches a field of the model.
 */
package mappers;

import com.drarerio.android.network.MobileSyncConfigsQuery;
import com.drarerio.android.network.api.models.ConfigHeatmapDataModel;

/**
 * Puts each heatmap layer that the server names into its place; null when no configs came back.
 */
public class HeatmapConfigMapper {

    public ConfigHeatmapDataModel map(MobileSyncConfigsQuery.Data data) {
        if (data == null || data.mobileSyncConfigs == null) {
            return null;
        }
        // Fields for layers the server didn't send keep the model's initial values.
        ConfigHeatmapDataModel model = new ConfigHeatmapDataModel();
        model.domain = data.mobileSyncConfigs.heatmapDomain;
        for (MobileSyncConfigsQuery.HeatmapLayer layer : data.mobileSyncConfigs.heatmapLayers) {
            ConfigHeatmapDataModel.Layer value = new ConfigHeatmapDataModel.Layer(layer.uri, layer.version, layer.legend);
            // Matching is exact and case-sensitive. A null name becomes "null" and, like any
            // unknown name, is skipped; a name sent twice keeps the later layer.
            switch (String.valueOf(layer.name)) {
                case "commute": model.commute = value; break;
                case "flood": model.flood = value; break;
                case "seismic": model.seismic = value; break;
                case "faults": model.faults = value; break;
                case "hurricanes": model.hurricanes = value; break;
                case "tornados": model.tornados = value; break;
                case "wildfires": model.wildfires = value; break;
                case "trafficVolume": model.trafficVolume = value; break;
                case "placesToPlay": model.placesToPlay = value; break;
                case "careAndEssentials": model.careAndEssentials = value; break;
                case "medianAge": model.medianAge = value; break;
                case "married": model.married = value; break;
                case "single": model.single = value; break;
                case "collegeDegree": model.collegeDegree = value; break;
                case "homeOwners": model.homeOwners = value; break;
                case "medianConstructionYear": model.medianConstructionYear = value; break;
                case "medianMoveInYear": model.medianMoveInYear = value; break;
                default: break;
            }
        }
        // The model is returned even when no layer matched, with only the domain filled in.
        return model;
    }
}
