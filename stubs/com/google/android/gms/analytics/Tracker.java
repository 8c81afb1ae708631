// Stand-in for Google Analytics v4, which can't be had here: it writes each hit to Android's log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
	private final String trackingId;
	private String screenName;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	/**
	 * Only writes the hit to the log, where the library's tracker sends it to Google Analytics.
	 */
	public void send(Map<String, String> params) {
		Log.i("GAv4", "tid=" + trackingId + " cd=" + screenName + " " + params);
	}
}
