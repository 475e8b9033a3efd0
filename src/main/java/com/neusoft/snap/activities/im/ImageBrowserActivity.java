/*
 * Full-screen viewer for one image whose URL comes from the "imageUrl" intent extra, shown in a
 * pinch-zoomable TouchImageView. onCreate builds Universal Image Loader display options, then
 * loadImage passes the URL, target, options and a loading listener to the shared ImageLoader.
 * Tapping the image calls a listener given this activity, and progressBar is package-visible for
 * the listeners to use.
 */
package com.neusoft.snap.activities.im;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.R;
import com.neusoft.snap.views.TouchImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 用途:
 * 预览图片界面，可双指缩放
 */
public class ImageBrowserActivity extends NmafFragmentActivity {

    private TouchImageView imageView;
    private String imageUrl = null;


    /**
     * Built in onCreate: no stub image, snap_pop for an empty URI or a failed load, cached in
     * memory and on disc, downsampled by an integer factor and decoded as RGB_565 at 2 bytes per
     * pixel. For example, a 2000×1500 image takes 6,000,000 bytes instead of 12,000,000 as
     * ARGB_8888.
     */
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    RelativeLayout progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageshow_layout);

        progressBar = (RelativeLayout)findViewById(R.id.progress_bar);
        imageView = (TouchImageView) findViewById(R.id.myImage);
        imageView.setOnClickListener(new ImageBrowserBackListener(ImageBrowserActivity.this));

        // Null if the extra is missing; the empty-URI option then shows snap_pop.
        imageUrl = getIntent().getStringExtra("imageUrl");
        /*
            DisplayImageOptions是用于指导图片如何展示的配置信息。
		 */
        displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(0).showImageForEmptyUri(R.drawable.snap_pop).showImageOnFail(R.drawable.snap_pop)
                .cacheInMemory().cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();

        loadImage(imageUrl, imageView);
    }

    private void loadImage(String imageUrl, ImageView target) {
        // The listener receives the activity so it can react to the load's progress outside this
        // class.
        imageLoader.displayImage(imageUrl, target, displayOptions, new ImageBrowserLoadingListener(ImageBrowserActivity.this));
    }
}
