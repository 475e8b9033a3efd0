/*
 * Opens the image pager for a tapped chat image, passing a one-entry URL array and start position
 * 0 through the intent, using the adapter's context.
 */
package com.neusoft.snap.adapter;

import android.content.Intent;
import android.view.View;

import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.activities.ImagePagerActivity;

import java.util.ArrayList;
import java.util.List;

class ImageClickListener2 implements View.OnClickListener {

    final ChatMessageAdapter2 adapter;

    final ReceivedMessageBodyBean message;

    ImageClickListener2(ChatMessageAdapter2 adapter, ReceivedMessageBodyBean message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        List<String> urls = new ArrayList<String>();
        String url = this.message.getMessage().getFmfb().getThumbnailPath();
        // URLs starting with "file" are used as they are; any other thumbnail URL is cut before
        // its last underscore, so a/pic_7_s becomes a/pic_7.
        url = url.startsWith("file") ? url : url.substring(0, url.lastIndexOf("_"));
        urls.add(url.toString());
        String[] imageUrls = urls.toArray(new String[urls.size()]);
        Intent intent = new Intent(adapter.context, ImagePagerActivity.class);
        intent.putExtra("image_urls", imageUrls);
        intent.putExtra("position", 0);
        adapter.context.startActivity(intent);

    }


}
