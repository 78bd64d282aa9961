package com.drarerio.javacore.api;

public interface IAPIParams {
	
	int SUCCESS = 100;
	int INVALID_EMAIL = 101;
	int INVALID_PASSWORD = 102;
	int MISSING_PARAM = 103;
	int INVALID_PARAM = 104;
	
	/**
	 * Returns an error code. 
	 * <b>100</b> is used for success. <br>
	 * <br>
	 * <b>101</b> Invalid Email Address <br>
	 * <br>
	 * <b>102</b> Invalid Password <br>
	 * <br>
	 * <b>103</b> Missing Parameter <br>
	 * <br>
	 * <b>104</b> Invalid Parameter <br>
	 * <br>
	 * 
	 * @return Returns an error code. <b>100</b> is used for success.<br> Other error codes can be checked above.
	 */
	public int areValidParams();
	/**
	 * Takes the API type code from getApiType so the rules can differ for each API.
	 */
	public int areValidParams(int apiType);
}
