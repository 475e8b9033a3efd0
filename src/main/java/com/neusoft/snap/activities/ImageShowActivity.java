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
import com.nostra13.universalimageloader.core.c_2;
import com.nostra13.universalimageloader.core.d_2;
import com.nostra13.universalimageloader.core.e_2;

import java.lang.ref.WeakReference;

public class ImageShowActivity extends NmafFragmentActivity
{
	private final static int MSG_FINISH = 1;

  /* 进度条 */
	RelativeLayout progressBar;
	
	private TouchImageView imageView;
	
	/* 图片URL */
	private String imageUrl = null;
	
	long ttl;
	
	/* 图片加载 */
	private d_2 imageLoader = d_2.a();
	private c_2 imageLoaderOptions;

	ImageHandler handler = new ImageHandler(this);
	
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
		
		imageLoaderOptions = new c_2.a_2()
					  .a(0)
					  .c(R.drawable.snap_pop)
					  .d(R.drawable.snap_pop).c()
					  .a(ImageScaleType.EXACTLY)
					  .a(Bitmap.Config.RGB_565).d();
		
	    com.nostra13.universalimageloader.core.e_2 config = new e_2.a_2(this)
	         .a(1).b(3)
	         .a(QueueProcessingType.LIFO)
	         .a(new com.nostra13.universalimageloader.a.a.b.b_2())
	         .a(imageLoaderOptions)
	         .c();
		imageLoader.a(config);
	    imageLoader.d();
	    
	    loadImage(imageUrl, imageView);
	}
	
	private void loadImage(String imageUrl, ImageView imageView) {
		imageLoader.a(imageUrl, imageView, imageLoaderOptions, new ImageLoadListener(this));
	}
}
