/*
 * Shows a swipeable full-screen gallery: the intent's image_urls become one ImageDetailFragment
 * per page, opening at the intent's position or at the page saved before recreation.
 */
package com.neusoft.snap.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.neusoft.libuicustom.HackyViewPager;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.R;
import com.neusoft.snap.fragments.ImageDetailFragment;

public class ImagePagerActivity extends NmafFragmentActivity
{
	private static final String STATE_POSITION_KEY = "STATE_POSITION";
	private HackyViewPager viewPager;
	private String[] imageUrls = new String[] {};
	private int currentPosition;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);
		
		imageUrls = getIntent().getStringArrayExtra("image_urls");
		currentPosition = getIntent().getIntExtra("position", 0);
		
		if (savedInstanceState != null) {
			// A saved position wins over the intent's, so rotation keeps the page the user was on.
			currentPosition = savedInstanceState.getInt(STATE_POSITION_KEY);
		}
		
		initViewPager();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// Stores the visible page for onCreate to restore.
		outState.putInt(STATE_POSITION_KEY, viewPager.getCurrentItem());
	}

	/**
	 * 初始化滑动图片浏览组件
	 */
	public void initViewPager()
	{
		viewPager = (HackyViewPager) findViewById(R.id.pager);
		ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), imageUrls);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(currentPosition);
	}
	
	private class ImagePagerAdapter extends FragmentStatePagerAdapter
	{
		public String[] imageUrls;
		
		public ImagePagerAdapter(FragmentManager fm, String[] imageUrls)
		{
			super(fm);
			this.imageUrls = imageUrls;
		}
		
		@Override
		public int getCount()
		{
			// A missing image_urls extra leaves the array null, giving an empty pager instead of a
			// crash.
			return imageUrls == null ? 0 : imageUrls.length;
		}

		@Override
		public Fragment getItem(int position)
		{
			// The state adapter creates pages on demand and may destroy off-screen ones, so each
			// page is rebuilt from its URL.
			return ImageDetailFragment.newInstance(imageUrls[position]);
		}
	}
}
