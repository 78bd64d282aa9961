/*
 * Plain value holder implementing IOmnitureConfig. The constructor routes every argument through
 * its setter, and Omniture reads the channel, the debug flag and the string resource ids back
 * through the getters.
 */
package com.drarerio.android.core.analytics;

public class OmnitureConfig
	implements IOmnitureConfig
{

	/**
	 * Android string resource ids, resolved by Omniture.getPageName. They are package-private, so
	 * code in the same package can read them directly, and they hide the interface's constants of
	 * the same names.
	 */
	int mapStrId;
	int listStrId;
	int boundingBoxStrId;
	int cityStateStrId;

	// move into a more appropriate place based on the refactoring of the the other activities
	private final static String DEFAULT_CHANNEL = "";
	/**
	 * These defaults only matter before the constructor's setters run, since the constructor
	 * overwrites both.
	 */
	private final static boolean DEFAULT_IS_DEBUG = false;

	private String channel = DEFAULT_CHANNEL;
	private boolean isDebug = DEFAULT_IS_DEBUG;

	public OmnitureConfig(String ch, boolean isD, int bbStrId, int mStrId, int lStrId, int csStrId)
	{
		super();
		setChannel(ch);
		setIsDebug(isD);
		setBoundingBoxStrId(bbStrId);
		setMapStrId(mStrId);
		setListStrId(lStrId);
		setCityStateStrId(csStrId);
	}


	@Override
	public void setChannel(String channel)
	{
		this.channel = channel;
	}

	@Override
	public String getChannel()
	{
		return channel;
	}

	@Override
	public void setIsDebug(boolean isDebug)
	{
		this.isDebug = isDebug;
	}

	@Override
	public boolean isDebug()
	{
		return isDebug;
	}

	@Override
	public void setBoundingBoxStrId(int boundingBoxStrId)
	{
		this.boundingBoxStrId = boundingBoxStrId;
	}

	@Override
	public int getBoundingBoxStrId()
	{
		return boundingBoxStrId;
	}

	@Override
	public void setListStrId(int listStrId)
	{
		this.listStrId = listStrId;
	}

	@Override
	public int getListStrId()
	{
		return listStrId;
	}

	@Override
	public void setMapStrId(int mapStrId)
	{
		this.mapStrId = mapStrId;
	}

	@Override
	public int getMapStrId()
	{
		return mapStrId;
	}

	@Override
	public void setCityStateStrId(int cityStateStrId)
	{
		this.cityStateStrId = cityStateStrId;
	}

	@Override
	public int getCityStateStrId()
	{
		return cityStateStrId;
	}

}
