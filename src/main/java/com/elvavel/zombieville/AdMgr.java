package com.elvavel.zombieville;

import android.app.Activity;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

/**
 * Asks the ad views that the layouts declare for an ad.
 */
public class AdMgr {

	private Activity activity;

	public AdMgr(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Call after setContentView: the id must name an AdView in the layout shown, or the cast or
	 * loadAd fails.
	 */
	public void initAdViewByXML(int adViewId) {
		AdView adView = (AdView) activity.findViewById(adViewId);
		adView.loadAd(new AdRequest());
	}
}
