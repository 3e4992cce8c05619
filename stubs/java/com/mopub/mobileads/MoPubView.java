// Stand-in for the MoPub ad service, which no registry serves:
// an empty view that keeps its ad unit id and never serves an ad.
package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
	private String adUnitId;

	public MoPubView(Context context) {
		super(context);
	}

	public MoPubView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd() {
	}

	/**
	 * Empty here; MoPub's destroy releases the ad.
	 */
	public void destroy() {
	}
}
