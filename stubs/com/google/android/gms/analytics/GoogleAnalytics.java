// Stand-in for Google Analytics v4, which can't be had here: its trackers write each hit to Android's log.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
	/**
	 * Makes a new instance on each call and ignores the context, where the library returns one
	 * shared instance.
	 */
	public static GoogleAnalytics getInstance(Context context) {
		return new GoogleAnalytics();
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}
