/*
 * Sends screen-view hits to Google Analytics through a single lazily created instance, and skips
 * them when the device's SDK level is below 5. sendView gets the instance, checks isEnable, then
 * builds a tracker from the given context and sends the view name. Failures are logged through
 * CrittercismUtils and printed, never thrown to the caller.
 */
package com.elvavel.zombieville.utils;

import android.content.Context;
import android.os.Build;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

public class GoogleAnalyticsUtils {
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;
	private static GoogleAnalyticsUtils GoogleAnalyticsInstance = null;

	/**
	 * Constructor for Utils class
	 */
	private GoogleAnalyticsUtils() {
	}
	
	/**
	 * Parses Build.VERSION.SDK as an integer: "4" yields false and "8" yields true, while an empty
	 * string or a parse error leaves the result false.
	 */
	private boolean isEnable() {
		boolean enable = false;
		try {
			int osVersion =0;
			String androidOs = new StringBuilder(String.valueOf(android.os.Build.VERSION.SDK)).toString();
			if (!androidOs.equals("")) {
				osVersion = Integer.parseInt(androidOs);
				if (osVersion >= 5) {
					enable = true;
				} else {
					enable = false;
				}
			}
		} catch(Exception e) {
			CrittercismUtils.logHandledException(e);
			e.printStackTrace();
		} catch (Error e) {
			CrittercismUtils.logHandledException(e);
			e.printStackTrace();
		}
		return enable;
	}
	
	public static void sendView(Context context, String view) {
		GoogleAnalyticsUtils gaInstance = GoogleAnalyticsUtils.getInstance();
		if (gaInstance != null && gaInstance.isEnable()) {
			try {
				// The tracker is looked up again on every call, so the result reflects the context
				// passed this time.
				gaInstance.GaTracker(context).sendView(view);
			} catch (Exception e1) {
				CrittercismUtils.logHandledException(e1);
				e1.printStackTrace();
			} catch (Error e) {
				CrittercismUtils.logHandledException(e);
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Stores the GoogleAnalytics instance for this context and the tracker for a fixed property ID
	 * in the fields, then returns the tracker.
	 */
	private Tracker GaTracker(Context context) {
		mGaInstance = GoogleAnalytics.getInstance(context);
		mGaTracker = mGaInstance.getTracker("UA-XXXXXXXX-X");
		return mGaTracker;
	}
	
	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	private static GoogleAnalyticsUtils getInstance() {
		if (GoogleAnalyticsInstance == null) {
			GoogleAnalyticsInstance = new GoogleAnalyticsUtils();
		}

		return GoogleAnalyticsInstance;
	}
}
