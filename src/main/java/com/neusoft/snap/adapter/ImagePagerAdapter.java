/*
 * Pages a fixed list of ImageViews in a ViewPager that behaves as if it never ends. getCount
 * reports Integer.MAX_VALUE, and each requested position is wrapped onto the list with a modulo.
 */
package com.neusoft.snap.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
	private List<ImageView> images;

	public ImagePagerAdapter(List<ImageView> images) {
		this.images = images;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page is identified by its ImageView, because instantiateItem returns the very view
		// it added.
		return view == object;
	}

	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	public Object instantiateItem(View container, int position) {
		// With 3 images, position 7 becomes 7 % 3 = 1 and shows the second image; an empty list
		// throws ArithmeticException here.
		position %= images.size();
		((ViewPager) container).addView(images.get(position));
		return images.get(position);
	}

	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	public Parcelable saveState() {
		return null;
	}

	public void startUpdate(View container) {
	}

	public void finishUpdate(View container) {
	}
}
