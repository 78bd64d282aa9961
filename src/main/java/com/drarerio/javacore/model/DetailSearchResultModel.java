/*
 * Wraps a single detailed listing and its metadata as one IResultModel. Both fields stay null
 * until their setters are called, and the getters return the stored references.
 */
package com.drarerio.javacore.model;

public class DetailSearchResultModel implements IResultModel
{
	private DetailListingModel detailListingModel;
	private MetaDataModel mMetaModel;
	
	public DetailSearchResultModel() 
	{
	}

	public DetailListingModel getDetailListingModel() {
		return detailListingModel;
	}

	public void setDetailListingModel(DetailListingModel detailListingModel) {
		this.detailListingModel = detailListingModel;
	}

	public void setMetaModel(MetaDataModel metaModel) {
		mMetaModel = metaModel;
	}

	public MetaDataModel getMetaModel() {
		return mMetaModel;
	}
}
