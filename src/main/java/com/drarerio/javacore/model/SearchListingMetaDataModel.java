/*
 * Extends the shared metadata model with the transit systems and the search filters that come back
 * with a listing search. Instances are built from the response's "meta" JSON, passed between
 * components as a Parcelable, and converted to a wearable DataMap. The superclass fields always
 * come first, both in the parcel and in the DataMap, and this class's fields follow. The filters
 * travel through the parcel as a Gson JSON string rather than field by field.
 */
package com.drarerio.javacore.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.DataMap;
import com.google.gson.Gson;
import com.drarerio.android.network.api.models.search.SearchFilters;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchListingMetaDataModel extends MetaDataModel implements Parcelable {
    public static final Creator<SearchListingMetaDataModel> CREATOR = new SearchListingMetaDataModelCreator();
    public static final String DATA_MAP_KEY_TRANSIT_SYSTEMS_LIST = "data_map_key_transit_systems_list";

    /**
     * Package-private and starts empty; it stays empty when the JSON has no "transitSystems".
     */
    List<TransitSystemModel> transitSystemModelList = new ArrayList<>(1);
    private SearchFilters returnedFilters;

    public SearchListingMetaDataModel() {
    }

    protected SearchListingMetaDataModel(Parcel in) {
        // The superclass fields must be read first, because writeToParcel calls
        // super.writeToParcel before writing this class's fields.
        super(in);
        transitSystemModelList = in.createTypedArrayList(TransitSystemModel.CREATOR);
        String returnedFiltersJson = in.readString();
        // A null string means no filters were written, so returnedFilters stays null.
        if (returnedFiltersJson != null) {
            returnedFilters = new Gson().fromJson(returnedFiltersJson, SearchFilters.class);
        }
    }

    public SearchListingMetaDataModel(JSONObject meta) {
        super(meta);

        JSONArray transitSystems = meta.optJSONArray("transitSystems");
        // Entries that are not objects are skipped, so the list can be shorter than the JSON
        // array.
        if (transitSystems != null && transitSystems.length() > 0) {
            for (int i = 0; i < transitSystems.length(); i++) {
                JSONObject transitSystemObject = transitSystems.optJSONObject(i);
                if (transitSystemObject != null) {
                    transitSystemModelList.add(new TransitSystemModel(transitSystemObject));
                }
            }
        }
        JSONObject returnedSearchJson = meta.optJSONObject("searchJson");
        if (returnedSearchJson != null) {
            Gson gson = new Gson();
            // The org.json object is turned into text and parsed again by Gson, which maps it onto
            // the SearchFilters fields.
            returnedFilters = gson.fromJson(returnedSearchJson.toString(), SearchFilters.class);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(transitSystemModelList);
        // Writes null when there are no filters; the Parcel constructor checks for that null
        // before parsing.
        dest.writeString(returnedFilters == null ? null : new Gson().toJson(returnedFilters));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public final DataMap toDataMap() {
        // Starts from the superclass map and adds one nested DataMap per transit system, in list
        // order, holding its four string fields under TransitSystemModel's keys. The fields are
        // read directly because they are package-private in the same package.
        DataMap dataMap = super.toDataMap();

        ArrayList<DataMap> transitDataMapList = new ArrayList<>();
        DataMap transitDataMap;

        for (int index = 0; index < transitSystemModelList.size(); index++) {
            TransitSystemModel transitSystemModel = transitSystemModelList.get(index);
            transitDataMap = new DataMap();
            transitDataMap.putString(TransitSystemModel.DATA_MAP_KEY_SYSTEM_ID, transitSystemModel.systemId);
            transitDataMap.putString(TransitSystemModel.DATA_MAP_KEY_SYSTEM_DISPLAY_NAME, transitSystemModel.displayName);
            transitDataMap.putString(TransitSystemModel.DATA_MAP_KEY_SYSTEM_FILTER_DESC, transitSystemModel.filterDesc);
            transitDataMap.putString(TransitSystemModel.DATA_MAP_KEY_SYSTEM_IMG_URI, transitSystemModel.imgUri);

            transitDataMapList.add(transitDataMap);
        }
        // The list is stored even when it is empty, so a reader always finds the key.
        dataMap.putDataMapArrayList(DATA_MAP_KEY_TRANSIT_SYSTEMS_LIST, transitDataMapList);
        return dataMap;
    }

    public final List<TransitSystemModel> getTransitSystemModelList() {
        return transitSystemModelList;
    }

    public final SearchFilters getReturnedFilters() {
        return returnedFilters;
    }

	static final class SearchListingMetaDataModelCreator implements Parcelable.Creator<SearchListingMetaDataModel> {
		@Override
		public SearchListingMetaDataModel createFromParcel(Parcel in) {
			return new SearchListingMetaDataModel(in);
		}

		@Override
		public SearchListingMetaDataModel[] newArray(int size) {
			return new SearchListingMetaDataModel[size];
		}
	}
}
