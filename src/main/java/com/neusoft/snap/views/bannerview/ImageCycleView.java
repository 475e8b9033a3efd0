/*
 * Shows a list of BannerItems as pages of a ViewPager that it creates and adds to itself. It can
 * also advance the pages on a timer. setImageResources installs an adapter that builds a
 * centre-cropped ImageView for each page, hands the image loading to the listener with one set of
 * caching options, and sends taps back to that listener. startImageCycle posts nextPage, which
 * moves one page forward, wrapping from the last page to the first, and reposts itself every 3 s
 * until stopImageCycle removes it.
 */
package com.neusoft.snap.views.bannerview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 轮播图: pages through the banner pictures, moving on every 3 s while cycling; the listener loads
 * each picture and hears taps on it.
 */
public class ImageCycleView extends FrameLayout {

    public interface ImageCycleViewListener {
        void displayImage(String imageURL, ImageView imageView, DisplayImageOptions options);

        void onImageClick(BannerItem item, int position, View imageView);
    }

    private static final int CYCLE_MILLIS = 3000;
    private final ViewPager pager;
    /**
     * A single options object, caching in memory and on disk, goes with every displayImage call.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // With no adapter, or with only one page, there is nothing to move to, but the
            // runnable still reposts, so cycling picks up if more pages appear later.
            if (pager.getAdapter() != null && pager.getAdapter().getCount() > 1) {
                // Wraps around: with 4 items, page 3 moves to (3+1) % 4 = 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % pager.getAdapter().getCount());
            }
            // The self-repost keeps the loop running until removeCallbacks drops it.
            postDelayed(this, CYCLE_MILLIS);
        }
    };

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager);
    }

    public void setImageResources(final List<BannerItem> items, final ImageCycleViewListener listener) {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView, as returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                final ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Fetching the picture is left to the listener; this class never loads the URL
                // itself.
                listener.displayImage(items.get(position).getImageUrl(), imageView, options);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The final position captured here lets each page report its own item and
                        // index.
                        listener.onImageClick(items.get(position), position, imageView);
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the page's view when the ViewPager releases that position.
                container.removeView((View) object);
            }
        });
    }

    public void startImageCycle() {
        // Removing any pending run first keeps at most one nextPage queued, so repeated starts
        // don't make the pages advance faster.
        stopImageCycle();
        postDelayed(nextPage, CYCLE_MILLIS);
    }

    public void stopImageCycle() {
        removeCallbacks(nextPage);
    }
}
