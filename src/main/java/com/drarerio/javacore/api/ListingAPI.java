/*
 * Base for listing-style calls that holds the ListingAPIParams and MetaDataModel shared by
 * subclasses. setParams stores params only if they are ListingAPIParams and pass the no-argument
 * check; otherwise it throws ParameterException.
 */
package com.drarerio.javacore.api;

import com.drarerio.javacore.model.MetaDataModel;

public abstract class ListingAPI implements iDrarerioAPI
{
	// Protected Members
	protected ListingAPIParams mParams = null;
	protected MetaDataModel mdm = null;
	
	// Constructive Methods
	public ListingAPI() {}

	public void setParams(IAPIParams params) throws ParameterException {
		if (params.areValidParams() == IAPIParams.SUCCESS && params instanceof ListingAPIParams) {
			mParams = (ListingAPIParams) params;
		} else {
			throw new ParameterException("TODO : put error message here ");
		}
	}
	
}
