// Stand-in for Google Play services analytics, which no registry serves:
// a tracker that logs each hit with the current screen name and keeps nothing else.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
	private static final String TAG = "Tracker";

	private String screenName;

	Tracker() {
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Log.i(TAG, "screen=" + screenName + " hit=" + hit);
	}
}
