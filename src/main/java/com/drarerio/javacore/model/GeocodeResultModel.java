/*
 * Pairs the LocationModel from a geocode result with its metadata; a plain holder whose setters
 * store references and whose getters return them.
 */
package com.drarerio.javacore.model;

public class GeocodeResultModel implements IResultModel
{
	private LocationModel locationModel;
	private MetaDataModel mMetaModel;
	
	public GeocodeResultModel()
	{
	}

	public LocationModel getLocationModel() {
		return locationModel;
	}

	public void setLocationModel(LocationModel lModel) {
		this.locationModel = lModel;
	}

	public void setMetaModel(MetaDataModel metaModel) {
		mMetaModel = metaModel;
	}

	public MetaDataModel getMetaModel() {
		return mMetaModel;
	}
}
