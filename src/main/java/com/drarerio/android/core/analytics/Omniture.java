/*
 * Wraps an Omniture AppMeasurement object and sends page-view and click beacons. The constructor
 * stores the config, builds the measurement and fills its fixed fields once in setUpOmniture. Each
 * track call then sets the user id variable and the page name, and calls track. getInstance and
 * the static click helpers build a fresh instance, with a fresh measurement, on every call.
 * getPageName and doOmnitureClick compose the same "list-or-map:searchType:bbox-or-citystate" page
 * name from the config's string resource ids.
 */
package com.drarerio.android.core.analytics;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.omniture.AppMeasurement;
import com.drarerio.android.core.constant.DrarerioCoreConst;
import com.drarerio.android.core.debug.DrarerioDebug;
import com.drarerio.android.core.device.DrarerioDevice;
import com.drarerio.android.core.mytrulia.auth.DrarerioAccountUtils;
import com.drarerio.javacore.model.PropertySearchResultModel;

public class Omniture
{
	private final String 			ACCOUNT_REL = "OMNITURE_RELEASE_ACCOUNT";
	private final String 			ACCOUNT_DEBUG = "OMNITURE_DEBUG_ACCOUNT";
	private final String			PAGE_URL = "";
	private final String			CURRENCY_CODE = "USD";
	private final String			TRACKING_SERVER = "tracking.example";
	private final boolean			SSL = true;

	/**
	 * Device tracking id, set once and reused as eVar75 and as the eVar5 fallback for users who
	 * are not logged in.
	 */
	private final String			tapJoyMatchingId;

	private Context 				appContext = null;
	private AppMeasurement			measurement;
	private OmnitureConfig 			omnitureConfig = null;

	public Omniture(Application app, OmnitureConfig config)
	{
		super();
		DrarerioDebug.log("Omniture *** Construct without pageName", 2);

		appContext = app.getApplicationContext();
		omnitureConfig = config;
		measurement = new AppMeasurement(app);

		// Must be assigned before setUpOmniture runs, because that method copies it into eVar75.
		tapJoyMatchingId = DrarerioDevice.getTrackingDeviceId(app.getApplicationContext());

		setUpOmniture(appContext);
	}

	public static Omniture getInstance(Application app, OmnitureConfig config) {
		return new Omniture(app, config);
	}

	private void setUpOmniture(Context c)
	{
		measurement.trackingServer = TRACKING_SERVER;
		
		// Debug configurations report to the debug account
		measurement.debugTracking = omnitureConfig.isDebug();
		// The debug flag both turns on debug tracking and picks the debug report account.
		measurement.account = omnitureConfig.isDebug()  ? ACCOUNT_DEBUG : ACCOUNT_REL;
		
		// ================= REQUIRED PAGE/APP PARAMETERS ===============================
		measurement.pageURL = PAGE_URL; 
		measurement.currencyCode = CURRENCY_CODE;
		measurement.ssl = SSL;		
		// =================== ACTIVITY PARAMETERS =====================================
		measurement.channel = omnitureConfig.getChannel();

		measurement.events = "event5"; // Appwide load counter custom event
		measurement.eVar4 = omnitureConfig.getChannel();
		measurement.eVar6 = omnitureConfig.getChannel();
		measurement.eVar7 = Build.VERSION.SDK;
		measurement.eVar8 = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
		
		measurement.eVar75 = tapJoyMatchingId;
		
		// The campaign defaults to direct traffic. It is replaced by the stored install referral
		// when the referral preference holds one, and that referral is also copied into eVar74.
		measurement.campaign = "Direct Traffic";
		SharedPreferences settings = c.getSharedPreferences("DrarerioReferralPrefrences", 0);
		if (settings != null) {
			String referral = settings.getString("InstallReferral", null);
			if (referral != null) {
				measurement.campaign = referral;
				measurement.eVar74 = referral;
			}
		}
	}

	// Logged-in users are tracked by their user id, everyone else by the device tracking id
	private void populateDrarerioUserId()
	{
		DrarerioAccountUtils perf = DrarerioAccountUtils.getInstance(appContext);
		boolean isLoggedIn = perf.isLoggedIn();
		String userIdValue = "0";

		if(isLoggedIn)
		{
			int userId =  DrarerioAccountUtils.getInstance(appContext).getUserId();
			userIdValue = String.valueOf(userId);
			measurement.eVar5 = userIdValue;
		}
		else
		{
			measurement.eVar5 = tapJoyMatchingId;
		}
	}

	/**
	 * Package-private; AnalyticsManager calls it for page views. It lowercases the page name
	 * before sending, and refreshes eVar5 first so that a login made since construction is
	 * reflected.
	 */
	void simplePageTrack(String pageName)
	{
		DrarerioDebug.log("Omniture *** simplePageTrack *** pageName = " + pageName.toLowerCase() , 2);

		populateDrarerioUserId();
		measurement.pageName = pageName.toLowerCase();
		
		measurement.track();
	}

	/**
	 * Sends a click as prop33 in the form "page|click", both lowercased; for example
	 * ("Search","Save") gives pageName "search" and prop33 "search|save".
	 */
	public void simpleClickTrack(String pageName, String clickName)
	{
		String interName = pageName.toLowerCase();
		
		populateDrarerioUserId();
		measurement.pageName = interName;
		measurement.prop33 = interName + "|" + clickName.toLowerCase();
		
		measurement.track();
	}

	/**
	 * Any exception while building the instance or sending the click is logged and swallowed, so a
	 * tracking failure never reaches the caller.
	 */
	public static void doOmnitureGenericClick(Application app, OmnitureConfig config, String pageStr, String extraStr){
		try
		{
			Omniture o = Omniture.getInstance(app, config);
			o.simpleClickTrack(pageStr, extraStr);
		}
		catch (Exception e)
		{
			DrarerioDebug.log("Omniture *** doOmnitureGenericClick omniture tracking failed." + e.toString(), 4);
			e.printStackTrace();
		}
	}
	
	/**
	 * A bounding-box search picks the bounding-box suffix, otherwise the city-state suffix. isMap
	 * chooses between the map and list prefix ids, and all of these must be valid string resource
	 * ids.
	 */
	public static String getPageName(Context context, OmnitureConfig omnitureConfig, PropertySearchResultModel searchCriteria, String searchType, boolean isMap) {
		boolean is_bbox = DrarerioCoreConst.isBoundSearch(searchCriteria);
		int strId = omnitureConfig.getMapStrId();
		
		if( !isMap ) {
			strId = omnitureConfig.getListStrId();
		}

		String omniStr;
		if( is_bbox ) {
			omniStr = context.getResources().getString(strId) + ":" + searchType + ":" + context.getResources().getString(omnitureConfig.getBoundingBoxStrId());
		} else {
			omniStr = context.getResources().getString(strId) + ":" + searchType + ":" + context.getResources().getString(omnitureConfig.getCityStateStrId());
		}	
		return omniStr;
	}	
	
	/**
	 * Builds the same page name as getPageName, then sends clickId as a click on it through a new
	 * instance. Exceptions are logged and swallowed.
	 */
	public static void doOmnitureClick(Application app, OmnitureConfig omnitureConfig, Context context, PropertySearchResultModel searchCriteria, String clickId, String searchType, boolean isMap)
	{
		try
		{
			String omniStr;
			boolean is_bbox = DrarerioCoreConst.isBoundSearch(searchCriteria);
			int strId = omnitureConfig.getMapStrId();
			
			if( !isMap ) {
				strId = omnitureConfig.getListStrId();
			}
			
			if( is_bbox ) {
				omniStr = context.getResources().getString(strId) + ":" + searchType + ":" + context.getResources().getString(omnitureConfig.getBoundingBoxStrId());
				Omniture o = Omniture.getInstance(app, omnitureConfig);
				o.simpleClickTrack(omniStr, clickId);
			} else {
				omniStr = context.getResources().getString(strId) + ":" + searchType + ":" + context.getResources().getString(omnitureConfig.getCityStateStrId());	
				Omniture o = Omniture.getInstance(app, omnitureConfig);
				o.simpleClickTrack(omniStr, clickId);
			}
		}
		catch (Exception e)
		{
			DrarerioDebug.log("Omniture *** doOmnitureGenericClick omniture tracking failed." + e.toString(), 4);
		}
	}	
		

	public void setOmnitureConfig(OmnitureConfig omnitureConfig) {
		this.omnitureConfig = omnitureConfig;
	}

	public OmnitureConfig getOmnitureConfig() {
		return this.omnitureConfig;
	}
	
	/**
	 * Joins the non-null parts with commas, in state, city, neighborhood, zip order, into prop1.
	 * For example (null, "Austin", null, "78701") gives "Austin,78701", and all nulls give an
	 * empty string.
	 */
	public void setLocation(String state, String city, String neightborhood, String zip )
	{
		StringBuffer locationBuffer = new StringBuffer();
		if (state != null)
		{
			locationBuffer.append(state);
		}
		if (city != null)
		{
			// The length check keeps a comma off the front when the earlier parts were null.
			if (locationBuffer.length() > 0)
			{
				locationBuffer.append(',');
			}
			locationBuffer.append(city);
		}
		if (neightborhood != null)
		{
			if (locationBuffer.length() > 0)
			{
				locationBuffer.append(',');
			}
			locationBuffer.append(neightborhood);
		}
		if (zip != null)
		{
			if (locationBuffer.length() > 0)
			{
				locationBuffer.append(',');
			}
			locationBuffer.append(zip);
		
		}
		DrarerioDebug.log("location prop1:" + locationBuffer.toString(), 2);
		measurement.prop1 = locationBuffer.toString();
	}

	/**
	 * Clears prop1, so the location set by setLocation is no longer carried on this measurement.
	 */
	public void clearLocation(){
		measurement.prop1 = null;
	}
}
