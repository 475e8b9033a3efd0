/*
 * Opens the full-screen image pager for one feed row, handing it the row's single image URL as a
 * one-element array. The feed is read from the adapter's list at click time, and the adapter's
 * context must be an Activity for the cast below to succeed.
 */
package com.neusoft.snap.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.vo.FeedListVO;

import java.util.ArrayList;
import java.util.List;

//view click listener
class ImageClickListener implements View.OnClickListener {		//图片放大的监听器

	final FeedListAdapter adapter;
	final int position;

	ImageClickListener(FeedListAdapter adapter, int position) {				//构造函数，传入被调用的adapter，并包含所在条目
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {				//见ImagePagerActivity
		List<String> images = new ArrayList<String>();
		images.add(adapter.feeds.get(position).getImageUrl().toString());
		String[] imageArray = images.toArray(new String[images.size()]);
		Intent intent = new Intent(adapter.context, ImagePagerActivity.class);
		intent.putExtra("image_urls", imageArray);
		// That image is the only entry, so the pager starts on it at index 0.
		intent.putExtra("position", 0);
		((Activity) adapter.context).startActivity(intent);
	}
}
