/*
 * List adapter whose rows are groups of images, one group per day. Each row shows a heading taken
 * from the first image's date and a grid filled by a new GroupImageAdapter2 over that group's
 * images. A null group list gives zero rows and null items.
 */
package com.neusoft.snap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.neusoft.snap.R;
import com.neusoft.snap.activities.onlinedisk.GroupImageActivity;

import java.util.ArrayList;

/**
 * 按时间分组的图片的适配器
 */
public class GroupImageAdapter extends BaseAdapter {

	/** 上下文 */
	private Context context;
	/** 按时间分组的图片信息 */
	private ArrayList<ArrayList<GroupImageActivity.ImageVO>> groups;

	/**
	 * 构造方法
	 * @param groups 按时间分组的图片信息
	 * @param context 上下文Context包
	 */
	public GroupImageAdapter(ArrayList<ArrayList<GroupImageActivity.ImageVO>> groups, Context context) {
		this.groups = groups;
		this.context = context;
	}

	@Override
	public int getCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups == null ? null : groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupImageViewHolder holder = null;
		// Recycled rows keep their holder in the view tag, so findViewById runs only when a row is
		// first inflated.
		if (convertView == null) {
			holder = new GroupImageViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_listview_group_image, null, false);
			holder.titleView = ((TextView)convertView.findViewById(R.id.listview_item_text));
			holder.gridView = ((GridView)convertView.findViewById(R.id.listview_item_gridview));
			convertView.setTag(holder);
		} else {
			holder = (GroupImageViewHolder)convertView.getTag();
		}
		if (this.groups != null) {
			ArrayList<GroupImageActivity.ImageVO> list = this.groups.get(position);
			String date;
			if (holder.titleView != null) {
				// The heading is the first ten characters of the first image's date string; this
				// needs at least one image per group and a date of ten or more characters,
				// otherwise get or substring throws.
				date = (list.get(0)).getDate().substring(0, 10);
				holder.titleView.setText(date);
			}
			if (holder.gridView != null) {
				// A new grid adapter is built on every bind, so a recycled row never keeps the
				// previous group's images.
				GroupImageAdapter2 adapter = new GroupImageAdapter2(this.context, list);
				holder.gridView.setAdapter(adapter);
			}
		}
		return convertView;
	}

	/**
	 * 按时间分组的图片ViewHolder
	 */
	private class GroupImageViewHolder {
		/** 时间段 - 精确到日 */
		TextView titleView;
		/** 当日图片网格 */
		GridView gridView;
	}

}
