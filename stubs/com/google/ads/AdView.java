/* Stand-in for the ad service's banner: an empty View that serves no ads. */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
	}

	/**
	 * Ignores the request and loads nothing, while the SDK's AdView fetches and displays an ad.
	 */
	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
