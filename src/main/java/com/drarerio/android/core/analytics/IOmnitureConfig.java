package com.drarerio.android.core.analytics;

/**
 * Contract for the settings Omniture reads: a channel, a debug flag and four string resource ids.
 * The fields declared here are implicit public static final constants, and an implementing class's
 * own instance fields hide them.
 */
public interface IOmnitureConfig {
	public void 	setChannel(String channel);
	public String 	getChannel();	
	public void 	setIsDebug(boolean isDebug);
	public boolean 	isDebug();
	public void 	setBoundingBoxStrId(int id);
	public int 		getBoundingBoxStrId();	
	public void 	setListStrId(int id);
	public int 		getListStrId();	
	public void 	setMapStrId(int id);
	public int 		getMapStrId();	
	public void 	setCityStateStrId(int id);
	public int 		getCityStateStrId();		
	
	int 		boundingBoxStrId = 0;
	int 		listStrId = 0;
	int 		mapStrId = 0;
	int 		cityStateStrId = 0;		
	boolean 	isDebug = false;
	String 		channel = "";
}
