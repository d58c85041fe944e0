package com.calvatec;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Pages of the photo gallery pager for the compressed-image service (pagermainactivity chooses it
 * when only CompressImageGallery is on). Its pages load as ViewPagerAdapter's do.
 */
public class ViewPagerAdapter_compress extends ViewPagerAdapter {

	public ViewPagerAdapter_compress(Activity activity, ArrayList<String> imagePaths) {
		// Nothing is overridden, so each page loads exactly as in ViewPagerAdapter.
		super(activity, imagePaths);
	}
}
