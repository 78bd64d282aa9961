/*
 * Carries the deals from one result, an array of DealModel, together with its metadata; the
 * setters store references and the getters return them unchanged.
 */
package com.drarerio.javacore.model;

public class DealsResultModel implements IResultModel
{
	private DealModel[] dealModel;
	private MetaDataModel mMetaModel;

	public DealsResultModel()
	{
	}

	public DealModel[] getDealModel()
	{
		return dealModel;
	}

	public void setDealModel(DealModel[] dealModel)
	{
		this.dealModel = dealModel;
	}

	public void setMetaModel(MetaDataModel metaModel) {
		mMetaModel = metaModel;
	}

	public MetaDataModel getMetaModel() {
		return mMetaModel;
	}
}
