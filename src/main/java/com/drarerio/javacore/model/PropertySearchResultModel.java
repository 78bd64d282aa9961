/*
 * Bundles one set of search listings with its metadata, an integer apiUUID and a ListingAPIParams
 * object. Each is stored through its setter and returned as the same reference. Fields stay null,
 * or 0 for apiUUID, until set.
 */
package com.drarerio.javacore.model;

import com.drarerio.javacore.api.ListingAPIParams;

public class PropertySearchResultModel implements IResultModel
{
	private SearchListingModel[] mSearchListingModel;
	private MetaDataModel mMetaModel;
	private int apiUUID;
	/**
	 * The params object is kept by reference, so later changes to it by its owner show up here
	 * too.
	 */
	private ListingAPIParams mParams;

	public PropertySearchResultModel()
	{
	}
	 
	public void setSearchListingModel(SearchListingModel[] slm)
	{
		this.mSearchListingModel = slm;
	}
	
	
	public SearchListingModel[] getSearchListingModel()
	{
		return this.mSearchListingModel;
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
	
	public void setParams(ListingAPIParams params)
	{
		this.mParams = params;
	}
	
	public ListingAPIParams getParams()
	{
		return this.mParams;
	}
	
}
