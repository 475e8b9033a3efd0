/*
 * Feeds an expandable list where each top-level row is a root department and its children are the
 * departments found under that root's dept id. The group list and the children map are the
 * caller's own objects, kept by reference, so the caller must keep a map entry for every group's
 * dept id. Group and child rows are inflated from separate layouts and recycled through view
 * holders stored as each row view's tag.
 */
package com.neusoft.snap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.snap.R;
import com.neusoft.snap.vo.DeptVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 组织结构界面的Adapter 一级的 根组织 二级的 我的科室及小组
 */
public class DeptListAdapter extends BaseExpandableListAdapter {
	/**
	 * Both initial collections are always replaced by the constructor's arguments, so they never
	 * hold data of their own.
	 */
	private List<DeptVO> groups = new ArrayList<DeptVO>();
	private Map<String, List<DeptVO>> children = new HashMap<String, List<DeptVO>>();
	private Context context;

	public DeptListAdapter(Context context, List<DeptVO> groups,
			Map<String, List<DeptVO>> children) {
		this.groups = groups;
		this.children = children;
		this.context = context;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The child count comes from the map entry keyed by the group's dept id; a group whose id
		// has no entry gives a null list here, so every group needs a list, even an empty one.
		return children.get(groups.get(groupPosition).getDeptId()).size();
	}
	
	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groups.get(groupPosition).getDeptId()).get(
				childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions and hasStableIds reports false, so the list does not keep rows
		// tied to particular departments across data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {

		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder groupViewHolder;
		// A row is inflated only when none is recycled; its views are looked up once and kept in
		// the tag so later binds skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_root_dept, null);
			groupViewHolder = new GroupViewHolder();
			groupViewHolder.icon = (ImageView) convertView
					.findViewById(R.id.iv_dept_image);
			groupViewHolder.nameText = (TextView) convertView
					.findViewById(R.id.tv_dept_name);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		// Every group row gets the same root icon; only the name differs between groups.
		groupViewHolder.icon.setImageResource(R.drawable.icon_contact_root);
		// 根组织的名称
		groupViewHolder.nameText.setText(groups.get(groupPosition).getDeptName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childViewHolder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_my_dept, null);
			childViewHolder = new ChildViewHolder();
			childViewHolder.icon = (ImageView) convertView
					.findViewById(R.id.iv_dept_image);
			childViewHolder.nameText = (TextView) convertView
					.findViewById(R.id.tv_dept_name);
			childViewHolder.tipText = (TextView) convertView
					.findViewById(R.id.tv_dept_tip);
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}

		// Each child row shows the same "my dept" tip and icon; only the name line varies by
		// department.
		childViewHolder.tipText.setText(context.getString(R.string.my_dept));
		childViewHolder.icon.setImageResource(R.drawable.mydept);

		// 我的科室或者小组的名称
		String deptName = children.get(groups.get(groupPosition).getDeptId()).get(childPosition).getDeptName();
		childViewHolder.nameText.setText(deptName);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public class ChildViewHolder {
		ImageView icon;
		TextView nameText, tipText;
	}

	public class GroupViewHolder {
		ImageView icon;
		TextView nameText, tipText;
	}
}
