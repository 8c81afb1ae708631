/*
 * Shows the activity_main layout and reports an "About" screen view to analytics each time the
 * activity is created, using a tracker built on first use.
 */
package com.belrino.mobile.android.updown;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class MainActivity extends AppCompatActivity {

	private Tracker mTracker;

	/**
	 * Synchronized so concurrent first calls create only one tracker.
	 */
	synchronized public Tracker getDefaultTracker() {
		if (mTracker == null) {
			mTracker = GoogleAnalytics.getInstance(this).newTracker("UA-XXXXXXXX-X");
		}
		return mTracker;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		Tracker t = getDefaultTracker();
		t.setScreenName("About");
		t.send(new HitBuilders.ScreenViewBuilder().build());
	}
}
