/*
 * Shows group details as label and value rows, built by GroupVoUtils.buildInfoList from a GroupVO.
 * getView writes each key and value of a row's map into the same two views, so with several
 * entries the last one iterated is shown. The arrow icon is shown only when the key is one of
 * groupInfoLabels.
 */
package com.neusoft.snap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.snap.R;
import com.neusoft.snap.utils.GroupVoUtils;
import com.neusoft.snap.vo.GroupVO;

import java.util.List;
import java.util.Map;

public class GroupInfoAdapter extends BaseAdapter {
	public static final String[] groupInfoLabels = { "群名称", "群介绍", "群公告" };
	private Context context;
	private List<Map<String, String>> infoItems;
	private LayoutInflater inflater;

	public GroupInfoAdapter(Context context, GroupVO groupVO) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		loadGroupInfo(groupVO);
	}

	@Override
	public int getCount() {
		return infoItems.size();
	}

	@Override
	public Object getItem(int position) {
		return infoItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call and convertView is ignored, so no state carries
		// over between rows.
		View view = inflater.inflate(R.layout.detail_info_item, null);
		TextView flag = (TextView) view.findViewById(R.id.detailinfoitemflag);
		TextView text = (TextView) view.findViewById(R.id.detailinfoitemtext);
		ImageView imageView = (ImageView) view.findViewById(R.id.detailinfoitembtn);
		Map<String, String> item = infoItems.get(position);
		for (String key : item.keySet()) {
			flag.setText(key);
			text.setText(item.get(key));
			// 如果当前项为标题信息则显示小箭头
			if (isGroupInfoLabel(key)) {
				imageView.setVisibility(View.VISIBLE);
			} else {
				imageView.setVisibility(View.INVISIBLE);
			}
		}
		return view;
	}

	public boolean isGroupInfoLabel(String label) {
		// Exact, case-sensitive match against the three labels; a null label throws
		// NullPointerException.
		boolean flag = false;
		for (int i = 0; i < groupInfoLabels.length; i++) {
			if (label.equals(groupInfoLabels[i])) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	public void loadGroupInfo(GroupVO groupVO) {
		// Replaces the list without redrawing, because notifyDataSetChanged is not called here.
		this.infoItems = GroupVoUtils.buildInfoList(groupVO);
	}
}
