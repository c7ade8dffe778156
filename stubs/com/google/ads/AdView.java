/*
 * Stand-in for the ad service's banner view: it keeps the banner's place at its size and serves
 * no ad. The ad service itself is not part of this project.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	private final AdSize adSize;

	/**
	 * The ad unit id is ignored here, while the library uses it to request ads.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adSize = adSize;
	}

	// No ad is requested or shown.
	public void loadAd(AdRequest adRequest) {
	}

	/**
	 * Empty here, while the library's destroy releases the ad view's resources.
	 */
	public void destroy() {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (adSize.getWidth() * density),
				(int) (adSize.getHeight() * density));
	}
}
