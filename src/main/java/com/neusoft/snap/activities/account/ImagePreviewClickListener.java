/*
 * Opens ImagePagerActivity on a single image URL when a related picture is clicked. The URL is
 * wrapped in a one-element array under "image_urls", and "position" 0 points at that only entry.
 */
package com.neusoft.snap.activities.account;

import android.content.Intent;
import android.view.View;

import com.neusoft.snap.activities.ImagePagerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 关联图片预览点击 监听
 *
 */
class ImagePreviewClickListener implements View.OnClickListener {

    final ContactDetailInfoActivity.ViewHolder holder;

    final String url;

    /**
     * 关联图片预览点击 监听
     *
     * @param holder
     * @param url
     */
    ImagePreviewClickListener(ContactDetailInfoActivity.ViewHolder holder, String url) {
        this.holder = holder;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        List<String> imageUrls = new ArrayList<String>();

        // url must be non-null, since toString() is called on it.
        imageUrls.add(url.toString());

        String[] urlsArr = imageUrls.toArray(new String[imageUrls.size()]);
        Intent imgIntent = new Intent(holder.activity.getActivity(), ImagePagerActivity.class);
        // pass array to imgPagerActivity
        imgIntent.putExtra("image_urls", urlsArr);
        imgIntent.putExtra("position", 0);
        holder.activity.startActivity(imgIntent);
    }
}
