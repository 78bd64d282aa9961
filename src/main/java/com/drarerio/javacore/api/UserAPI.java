/*
 * Shared base for the user APIs that holds the accepted params and the parsed response; its
 * default setParams accepts only UserAPIParams whose no-argument check returns 100.
 */
package com.drarerio.javacore.api;

import com.drarerio.javacore.model.UserResponseModel;

/**
 * Base class for the user APIs
 *
 */
public abstract class UserAPI implements iDrarerioAPI {

	protected UserAPIParams mParams = null;
	protected UserResponseModel urm = null;
	
	public void setParams(IAPIParams params) throws ParameterException {
		if ( (params.areValidParams() != 100) || !(params instanceof UserAPIParams)){
			throw new ParameterException("TODO : put error message here ");
		}
		mParams = (UserAPIParams) params;
	}
	
}
