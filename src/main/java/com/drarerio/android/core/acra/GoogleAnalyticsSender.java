/*
 * Forwards each crash report collected by ACRA to Google Analytics. send reads the stack trace,
 * flattens it to one line with format, and hands it to the Google-only AnalyticsManager singleton
 * as a crash event.
 */
package com.drarerio.android.core.acra;

import android.content.Context;

import com.drarerio.android.core.analytics.AnalyticsManager;
import com.drarerio.android.core.debug.DrarerioDebug;

import org.acra.CrashReportData;
import org.acra.ReportField;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;

public class GoogleAnalyticsSender
	implements ReportSender
{
	private Context	mContext;

	public GoogleAnalyticsSender(Context context)
	{
		super();
		mContext = context;
	}

	public void send(CrashReportData report) throws ReportSenderException
	{
		
		// Debug purposes
		DrarerioDebug.log("starts", 1);
	
		String st = report.get(ReportField.STACK_TRACE);
		st = format(st);
		AnalyticsManager mgr = AnalyticsManager.getInstanceGoogleOnly(mContext);
		mgr.trackCrash(st);
		
		DrarerioDebug.log("ends", 1);
	}

	/**
	 * Newlines become '|' first, then each run of whitespace does too, so "at a\n  at b" gives
	 * "at|a||at|b".
	 */
	private String format(String stackTrace)
	{
		String rr = stackTrace.replace('\n', '|');
		return rr.replaceAll("\\s+", "|");
	}


}
