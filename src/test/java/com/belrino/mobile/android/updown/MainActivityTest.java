/*
 * Checks in Robolectric that the launched main activity shows its action bar, places the about
 * text as the first child of its content view, and logs an About screen view through the analytics
 * tracker.
 */
package com.belrino.mobile.android.updown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void showsAboutUnderActionBarAndSendsScreenView() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertTrue(activity.getSupportActionBar().isShowing());
		TextView about = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(activity.getString(R.string.about), about.getText().toString());
		// The expected text follows Tracker.send: tid, then cd as set by setScreenName, then the
		// params map printed as {t=screenview}; index 0 assumes this is the first GAv4 hit.
		assertEquals("tid=UA-XXXXXXXX-X cd=About {t=screenview}", ShadowLog.getLogsForTag("GAv4").get(0).msg);
	}
}
