/*
 * Lists task history entries; each row shows the entry's message, its operation time as
 * year/month/day hour:minute, and the operator's avatar loaded asynchronously into a circular
 * image. getView recycles rows through a ViewHolder kept as the view's tag. It then stores the
 * current holder and avatar URL in fields that loadAvatar reads, so loadAvatar must run right
 * after getView sets them.
 */
package com.neusoft.snap.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.snap.R;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.vo.TaskHistoryVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TaskHistoryAdapter extends BaseAdapter {
    Context context;

    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    String avatarUrl;
    /**
     * Holder of the row being bound; getView overwrites it on every call, so it only refers to the
     * current row during that call.
     */
    ViewHolder holder;

    private ArrayList<TaskHistoryVO> items;
    private LayoutInflater inflater;

    public TaskHistoryAdapter(Context context, ArrayList<TaskHistoryVO> items) {
        this.context = context;
        // Keeps the caller's list, so the caller's changes show after notifyDataSetChanged.
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        holder = null;
        // Inflation and the findViewById lookups happen only for new rows; recycled rows reuse the
        // holder saved in their tag.
        if (null == view) {
            view = this.inflater.inflate(R.layout.item_task_history, null);
            holder = new ViewHolder();
            holder.titleText = (TextView) view.findViewById(R.id.waitTitleTxt);
            holder.dateText = (TextView) view.findViewById(R.id.waitDateTxt);
            holder.avatarImage = (CircleImageView) view.findViewById(R.id.waitFlagImg);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.titleText.setText(this.items.get(position).getMessage());
        String dateText = this.formatTime(this.items.get(position).getOperationTime());
        holder.dateText.setText(dateText);

        avatarUrl = items.get(position).getOperatorAvatar();
        loadAvatar();

        return view;
    }

    /**
     * Formats epoch milliseconds in the device's default time zone, creating a new formatter on
     * each call because SimpleDateFormat is not thread-safe.
     */
    public String formatTime(long time){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        return sdf.format(new Date(time));
    }

    //加载头像
    public void loadAvatar(){
        imageLoader = ImageLoader.getInstance();
        // The options are rebuilt for every row; the transparent drawable serves as stub,
        // empty-URL and failure image, so a missing avatar leaves the circle blank.
        displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.tranparent)
                .showImageForEmptyUri(R.drawable.tranparent).showImageOnFail(R.drawable.tranparent).cacheInMemory().cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        AvatarLoadListener3 imageLoadListener = new AvatarLoadListener3(this);
        imageLoader.displayImage(avatarUrl, holder.avatarImage, displayOptions, imageLoadListener);
    }

    static class ViewHolder {

        TextView titleText;
        TextView dateText;
        CircleImageView avatarImage;

    }
}
