/*
 * Holds an array of amenities and their metadata, plus an integer apiUUID stored exactly as given.
 * apiUUID reads 0 until setApiUUID is called, and the array and metadata stay null until their
 * setters are called.
 */
package com.drarerio.javacore.model;

public class NearbyAmenitiesResultModel implements IResultModel
{
	private AmenityModel[] amenityModel;
	private MetaDataModel mMetaModel;
	private int apiUUID;

	public NearbyAmenitiesResultModel()
	{
	}

	public AmenityModel[] getAmenityModel() {
		return amenityModel;
	}

	public void setAmenityModel(AmenityModel[] amenityModel) {
		this.amenityModel = amenityModel;
	}

	public void setMetaModel(MetaDataModel metaModel) {
		mMetaModel = metaModel;
	}

	public MetaDataModel getMetaModel() {
		return mMetaModel;
	}
	
	public void setApiUUID(int id)
	{
		this.apiUUID = id;
	}
	
	public int getApiUUID()
	{
		return this.apiUUID;
	}
}
