/*
 * Shows a grid of group images loaded by Universal Image Loader. Each cell's URL is the avatar
 * base URL plus "image/obtain/" and the image id. A single set of display options, built in the
 * constructor, caches in memory and on disk, samples down by powers of two and decodes as RGB_565,
 * with a default picture for empty or failed loads. Tapping a cell hands the adapter and position
 * to GroupImageClickListener, which reads the adapter's context and list to open a pager.
 */
package com.neusoft.snap.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.onlinedisk.GroupImageActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * context and groupImages stay package-private because GroupImageClickListener reads both
 * directly.
 */
public class GroupImageAdapter2 extends BaseAdapter {

    // 上下文对象
    Context context;
    // 图片（未带有存储路径，根据id拼接）
    ArrayList<GroupImageActivity.ImageVO> groupImages;

    // 图片加载选项
    private DisplayImageOptions displayOptions;

    public GroupImageAdapter2(Context context, ArrayList<GroupImageActivity.ImageVO> images) {
        super();
        this.context = context;
        groupImages = images;
        // Built once and shared by every cell, rather than rebuilt on each getView.
        displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.tranparent)
                .showImageForEmptyUri(R.drawable.msg_image_default)
                .showImageOnFail(R.drawable.msg_image_default)
                .cacheInMemory()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * 返回数据总条数
     */
    @Override
    public int getCount() {
        // A null list is treated as an empty grid.
        return groupImages == null ? 0 : groupImages.size();
    }

    /**
     * 根据指定的position返回对应一条资源
     */
    @Override
    public Object getItem(int position) {
        // Returns null for a null list; otherwise the position must be in range.
        return groupImages == null ? null : groupImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageHolder holder = null;
        if (convertView == null) {
            // 创建一个view对象，该对象一致存在于缓存中
            holder = new ImageHolder();
            // attachToRoot is false so the grid, not the inflater, adds the cell.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_group_image, null, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.gridview_item_image);
            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }
        if (groupImages != null) {
            GroupImageActivity.ImageVO imageVO = groupImages.get(position);
            // Skips binding if the layout has no view with this id.
            if (holder.imageView != null) {
                // 拼接下载地址，根据图片id下载多个图片
                String url = ApiUrls.getAvatarBaseUrl() + "image/obtain/" + imageVO.getId();
                // The same URL form is rebuilt in GroupImageClickListener; both must match so the
                // pager opens the picture that was tapped.
                ImageLoader.getInstance().displayImage(url, holder.imageView, displayOptions);
                //点击预览图片
                holder.imageView.setOnClickListener(new GroupImageClickListener(this, position));
            }
        }
        // A new click listener is set on every bind, so a recycled cell always reports its current
        // position.
        return convertView;
    }

    /**
     * 图片列表ViewHolder
     */
    private class ImageHolder {
        // 图片
        ImageView imageView;
    }
}
