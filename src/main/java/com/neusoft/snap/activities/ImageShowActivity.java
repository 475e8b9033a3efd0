/*
 * Shows one image from the intent's imageUrl in a zoomable view, loaded through the shared
 * Universal Image Loader with a listener built from this activity; the image's click listener is
 * also built with this activity. A positive ttl extra marks the window secure, and a MSG_FINISH
 * message sent to handler finishes the activity.
 */
package com.neusoft.snap.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.R;
import com.neusoft.snap.views.TouchImageView;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.lang.ref.WeakReference;

public class ImageShowActivity extends NmafFragmentActivity
{
	private final static int MSG_FINISH = 1;

  /* 进度条 */
	RelativeLayout progressBar;
	
	private TouchImageView imageView;
	
	/* 图片URL */
	private String imageUrl = null;
	
	/**
	 * Read from the ttl extra with default 0; only a positive value turns on FLAG_SECURE, which
	 * blocks screenshots.
	 */
	long ttl;
	
	/* 图片加载 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions imageLoaderOptions;

	ImageHandler handler = new ImageHandler(this);
	
	/**
	 * Holds the activity weakly so queued messages do not keep a finished activity alive; once it
	 * is collected, messages are dropped.
	 */
	static class ImageHandler extends Handler
	{
		WeakReference<ImageShowActivity> activityRef;
		
		ImageHandler(ImageShowActivity act)
		{
			activityRef = new WeakReference<ImageShowActivity>(act);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ImageShowActivity act = activityRef.get();
			if (act == null) {
				return;
			}
			
			switch (msg.what) {
			case MSG_FINISH:{
				// This case falls into default, which only breaks.
				act.finish();
			}
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imageshow_layout);

		imageView = (TouchImageView) findViewById(R.id.myImage);
		progressBar = (RelativeLayout) findViewById(R.id.progress_bar);
    
		imageView.setOnClickListener(new ImageShowCloseClickListener(this));

		//  获取URL
		Intent intent = getIntent();
		imageUrl = intent.getStringExtra("imageUrl");
		
		// 最大可见时间
		ttl = intent.getLongExtra("ttl", 0);
		if (ttl > 0) {
			// 不允许截屏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
		
		// Failed or empty URLs show snap_pop; RGB_565 uses 2 bytes per pixel instead of 4, so a
		// 1000 by 1000 image needs about 2 MB rather than 4 MB.
		imageLoaderOptions = new DisplayImageOptions.Builder()
					  .showStubImage(0)
					  .showImageForEmptyUri(R.drawable.snap_pop)
					  .showImageOnFail(R.drawable.snap_pop).cacheOnDisc()
					  .imageScaleType(ImageScaleType.EXACTLY)
					  .bitmapConfig(Bitmap.Config.RGB_565).build();
		
	    // One low-priority loader thread that takes the newest request first.
	    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
	         .threadPoolSize(1).threadPriority(3)
	         .tasksProcessingOrder(QueueProcessingType.LIFO)
	         .discCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator())
	         .defaultDisplayImageOptions(imageLoaderOptions)
	         .build();
		imageLoader.init(config);
	    // The memory cache is cleared before loading, so the image comes from disc cache or
	    // network, not memory.
	    imageLoader.clearMemoryCache();
	    
	    loadImage(imageUrl, imageView);
	}
	
	private void loadImage(String imageUrl, ImageView imageView) {
		imageLoader.displayImage(imageUrl, imageView, imageLoaderOptions, new ImageLoadListener(this));
	}
}
