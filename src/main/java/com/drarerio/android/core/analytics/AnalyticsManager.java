package com.drarerio.android.core.analytics;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 * Process-wide singleton around the Google Analytics tracker. Omniture, when present, handles only
 * page views and location.
 */
public class AnalyticsManager
{
	public static final String GA_RELEASE_ID = "GA_RELEASE_ID_PLACEHOLDER";
	public static final String GA_DEBUG_ID = "GA_DEBUG_ID_PLACEHOLDER";
	public static final String GA_UTEST_ID = "GA_UTEST_ID_PLACEHOLDER";

	private static final int DISPATCH_INTERVAL = 20;

	public static final int SCOPE_VISITOR_LEVEL = 1;
	public static final int SCOPE_SESSION_LEVEL = 2;
	public static final int SCOPE_PAGE_LEVEL = 3;

	/**
	 * Slots must stay distinct and within 1..5, since the tracker allows five custom variables per
	 * scope.
	 */
	private static final int CUSTOM_VAR_INDEX_DEVICE = 1;
	private static final int CUSTOM_VAR_INDEX_APP_VERSION = 2;
	private static final int CUSTOM_VAR_INDEX_ANDROID_VERSION = 3;
	private static final int CUSTOM_VAR_INDEX_REFERRAL = 4;
	private static final int CUSTOM_VAR_INDEX_OPERATOR = 5;

	// Very hacky. AnalyticsManager should be dedicated to Google Analytics.
	// AnalyticsManager should have a method to abstract the injection of Omniture, but
	// it should not have existence or knowledge of Omniture.
	private static Omniture omniture = null;

	// Singleton instance
	private static AnalyticsManager manager = null;

	public static String CATEGORY_NEW_HOME_WIDGET = "New Homes Widget";
	public static String CATEGORY_EXCEPTION = "Exceptions";
	public static String CATEGORY_ERROR = "Errors";
	public static String CATEGORY_WARN = "Warnings";
	public static String CATEGORY_CRASH = "Crashes";

	private int activityCounter = 0;

	private Context mContext = null;
	private GoogleAnalyticsTracker tracker = null;

	private boolean trackerStarted = false;

	/**
	 * Rebuilds whenever Omniture is missing, so a manager made by getInstanceGoogleOnly is
	 * replaced, losing its activity count and started flag. Once Omniture exists, later configs
	 * are ignored.
	 */
	public static AnalyticsManager getInstance(Application app, OmnitureConfig omnitureConfig)
	{
		// TODO: make sure there are not more params that need to be validated; for example the
		// GoogleAnalytic id... or even the Omniture Context
		if (manager == null || AnalyticsManager.omniture == null)
			manager = new AnalyticsManager(app, omnitureConfig);

		return manager;
	}

	/**
	 * Returns any existing manager, even one with Omniture, and creates a Google-only one only
	 * when none exists.
	 */
	public static AnalyticsManager getInstanceGoogleOnly(Context context)
	{
		if (manager == null)
			manager = new AnalyticsManager(context);

		return manager;
	}

	/**
	 * Returns null until one of the factories has run.
	 */
	public static AnalyticsManager getInstance()
	{
		return manager;
	}

	private AnalyticsManager(Application app, OmnitureConfig omnitureConfig)
	{
		// The application context is kept so the singleton doesn't hold on to an Activity.
		mContext = app.getApplicationContext();

		tracker = GoogleAnalyticsTracker.getInstance();
		omniture = Omniture.getInstance(app, omnitureConfig);
	}

	private AnalyticsManager(Context context)
	{
		// Since this is a private constructor, only the singleton method
		// "getInstanceGoogleOnly" can call this method.
		mContext = context;
		tracker = GoogleAnalyticsTracker.getInstance();
	}

	public void trackPageView(String page)
	{
		// NOTE: Since this is an omniture only method, this method does
		// not need to differentiate between the visitor, session or page
		// levels since omniture does not have that kind of scoping.
		if (omniture != null)
			omniture.simplePageTrack(page);
	}

	// **************************************************************
	public void setLocation(String state, String city, String neightborhood, String zip)
	{
		if (omniture != null)
			omniture.setLocation(state, city, neightborhood, zip);
	}

	public void clearLocation()
	{
		if (omniture != null)
			omniture.clearLocation();
	}

	// **************************************************************

	public void trackEvent(String category, String eventText, String eventLabel, int level)
	{
		// COMMENT: scope 1, is for the entire user, 2 is for the session, and 3 is for the
		// specific page. There can only be up to 5 custom variables per scope

		// If GoogleAnalytics is not started, start it and set the custom variables for the tracker
		if (!trackerStarted)
		{
			// Events can arrive outside the activity lifecycle, e.g. from the crash sender, so the
			// tracker is started on demand.
			tracker.start(getGoogleAnalyticsId(), DISPATCH_INTERVAL, mContext);
			trackerStarted = true;
		}

		setTrackerCustomVars();
		tracker.trackEvent(category, eventText, eventLabel, level);
	}

	// Use the following two methods to invoke the corresponding Google Analytic method
	public void onActivityCreated()
	{
		// Counts live activities. The first create starts the tracker and the last destroy stops
		// it, so every call must be paired with onActivityDestroyed.
		if (activityCounter == 0)
		{
			tracker.start(getGoogleAnalyticsId(), DISPATCH_INTERVAL, mContext);
			trackerStarted = true;
		}

		activityCounter++;
	}

	public void onActivityDestroyed()
	{
		activityCounter--;

		if (activityCounter == 0)
		{
			// Dispatch comes first so hits queued since the last interval are sent before the
			// tracker stops.
			tracker.dispatch();
			tracker.stop();
			trackerStarted = false;
		}
	}

	/**
	 * Always the release id.
	 */
	public static String getGoogleAnalyticsId()
	{
		String result = null;
		// Always the release id; testing against another id needs a manual change here
		result = GA_RELEASE_ID;

		return result;
	}

	public void trackException(Exception e, String className, String methodName)
	{
		if (!trackerStarted)
		{
			tracker.start(getGoogleAnalyticsId(), DISPATCH_INTERVAL, mContext);
			trackerStarted = true;
		}

		setTrackerCustomVars();
		tracker.trackEvent(CATEGORY_EXCEPTION, className + ":" + methodName, e.toString(), 1);
	}

	public void trackCrash(String stackTrace)
	{
		if (!trackerStarted)
		{
			tracker.start(getGoogleAnalyticsId(), DISPATCH_INTERVAL, mContext);
			trackerStarted = true;
		}

		setTrackerCustomVars();
		tracker.trackEvent(CATEGORY_CRASH, stackTrace, "crashed", 1);
	}

	public void trackError(String errMsg, String className, String methodName, int lineNumber)
	{
		if (!trackerStarted)
		{
			tracker.start(getGoogleAnalyticsId(), DISPATCH_INTERVAL, mContext);
			trackerStarted = true;
		}

		setTrackerCustomVars();
		tracker.trackEvent(CATEGORY_ERROR, className + ":" + methodName + "|" + lineNumber, errMsg, 1);
	}

	public void trackWarning(String errMsg, String className, String methodName, int lineNumber)
	{
		if (!trackerStarted)
		{
			tracker.start(getGoogleAnalyticsId(), DISPATCH_INTERVAL, mContext);
			trackerStarted = true;
		}

		setTrackerCustomVars();
		tracker.trackEvent(CATEGORY_WARN, className + ":" + methodName + "|" + lineNumber, errMsg, 1);
	}

	/**
	 * Runs before every event so each hit carries the current build, OS, referral, device and
	 * operator, all at visitor scope (1).
	 */
	private void setTrackerCustomVars()
	{
		// Application version information
		try
		{
			PackageInfo packageInfo;

			packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);

			String versionName = packageInfo.versionName;
			int versionCode = packageInfo.versionCode;

			// E.g. versionName "2.1" with versionCode 15 gives "2.1.15".
			tracker.setCustomVar(CUSTOM_VAR_INDEX_APP_VERSION, "build", versionName + "." + versionCode, 1);
		}
		catch (Exception e)
		{
			String className = getClass().getName();
			// A failed package lookup is reported as an exception event, and the remaining
			// variables are still set.
			trackException(e, className, "setTrackerCustomVars");
		}

		// Android Version information
		String androidRelease = Build.VERSION.RELEASE;
		int androidSDK = Build.VERSION.SDK_INT;
		// E.g. release "4.0.3" on SDK 15 gives "4.0.3:15".
		tracker.setCustomVar(CUSTOM_VAR_INDEX_ANDROID_VERSION, "android", androidRelease + ":" + androidSDK, 1);

		// Referral
		SharedPreferences settings = mContext.getSharedPreferences("DrarerioReferralPrefrences", 0);
		if (settings != null)
		{
			// Omniture reads the same preferences file and key. The variable is set only when an
			// install referral was stored.
			String referral = settings.getString("InstallReferral", null);
			if (referral != null)
				tracker.setCustomVar(CUSTOM_VAR_INDEX_REFERRAL, "referral", referral, 1);
		}

		// Device info
		String deviceStr = "";
		deviceStr += android.os.Build.MANUFACTURER + " ";
		deviceStr += android.os.Build.MODEL;
		tracker.setCustomVar(CUSTOM_VAR_INDEX_DEVICE, "device", deviceStr, 1);

		// Reading the operator is wrapped so a failure is reported as an event instead of being
		// thrown to the caller.
		try
		{
			// Telephony information
			TelephonyManager tManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			String networkOperator = tManager.getNetworkOperatorName();
			tracker.setCustomVar(CUSTOM_VAR_INDEX_OPERATOR, "operator", networkOperator, 1);
		}
		catch (Exception e)
		{
			String className = getClass().getName();
			tracker.trackEvent(CATEGORY_EXCEPTION, className + ":" + "setTrackerCustomVars", e.toString(), 1);
		}
	}

}
