/*
 * Feeds a two-section pinned list of departments: section 0 holds the user's own departments and
 * section 1 holds all the others. getItemView fills a recycled row, puts that row's logo URL and
 * view holder into shared fields, and then calls loadLogo, which reads those fields to load the
 * avatar asynchronously. updateData replaces the department lists. loadDepartments posts a
 * dept/home query whose reply goes to DepartmentCallback. Items and ids are plain positions, not
 * department records.
 */
package com.neusoft.snap.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.views.PinnedSectionAdapter;
import com.neusoft.snap.vo.DepartmentVO;
import com.neusoft.snap.vo.DeptListVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class DepartmentAdapter extends PinnedSectionAdapter{

	Context context;

	private List<DeptListVO> myDepartments  = new ArrayList<>();
	List<DeptListVO> otherDepartments = new ArrayList<>();

	DepartmentVO department;

	private String[] titles = {"你所在的部门","其他部门"};

	private RequestParams requestParams;

	String logoUrl;

	/**
	 * 查询部门首页
	 */
	private String deptHomeUrl = "dept/home";

	Intent intent = new Intent();

	DepartmentAdapter.ViewHolder viewHolder;

	Handler handler = new HomePageHandler(this);

	ImageLoader imageLoader;

	DisplayImageOptions displayOptions;

	public DepartmentAdapter(Context context, List<DeptListVO> mydeplist, List<DeptListVO> otherdeplist) {

		this.context = context;
		myDepartments = mydeplist;
		// The caller's list is kept by reference and then emptied, so section 0 starts empty and
		// the caller's own list is cleared as well.
		myDepartments.clear();
		otherDepartments = otherdeplist;

		displayOptions = new DisplayImageOptions.Builder()
			.showStubImage(0)
			.showImageForEmptyUri(R.drawable.default_portrait)
			.showImageOnFail(R.drawable.default_portrait)
			.cacheInMemory().cacheOnDisc()
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build()
		;

	}

	@Override
	public int getSectionCount() {
		return titles.length;
	}

	/**
	 * Both the item and its id are just the position within the section; department data is read
	 * from the two lists instead.
	 */
	@Override
	public Object getItem2(int section, int position) {
		return position;
	}

	@Override
	public long getItemId2(int section, int position) {
		return position;
	}

	/**
	 * Any section other than 0 or 1 reports size 0.
	 */
	@Override
	public int getSectionSize(int section) {
		int size = 0;
		if(section==0){
			if(myDepartments.size()>0) {
				size = myDepartments.size();
			}
		}else if(section==1){
			if(otherDepartments.size()>0) {
				size = otherDepartments.size();
			}
		}
		return size;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		// Section 0 and any empty section get the blank header layout with no title; every other
		// section gets a titled header. convertView is not reused, so each call inflates a new
		// view.
		if(section==0 || getSectionSize(section)<=0){
			convertView = LayoutInflater.from(context).inflate(R.layout.groups_list_null_head, null);
		}else{
				convertView = LayoutInflater.from(context).inflate(R.layout.groups_list_head, null);
			TextView name = (TextView) convertView.findViewById(R.id.group_head_name);
			 name.setText(titles[section]);
		}
		return  convertView;
	}

	@Override
	public View getItemView(final int section, final int position, View contentView, ViewGroup parent) {

		// viewHolder is a field rather than a local because loadLogo reads it, so it must belong
		// to this row before loadLogo runs.
		viewHolder =null;
		if (contentView == null) {
			viewHolder = new ViewHolder();
			contentView = LayoutInflater.from(context).inflate(R.layout.department_item_layout, null);
			viewHolder.avatar = (CircleImageView) contentView.findViewById(R.id.depart_icon);
			viewHolder.nameText = (TextView) contentView.findViewById(R.id.dept_name);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (DepartmentAdapter.ViewHolder) contentView.getTag();
		}

		if(section==0){
			// logoUrl is set just before each loadLogo call because that method takes its URL from
			// this field.
			logoUrl = myDepartments.get(position).getDeptSmallLogo();
			loadLogo();
			viewHolder.nameText.setText(myDepartments.get(position).getName());
		}else{
			logoUrl = otherDepartments.get(position).getDeptSmallLogo();
			loadLogo();
			viewHolder.nameText.setText(otherDepartments.get(position).getName());
		}
		contentView.setOnClickListener(new DeptClickListener(this, position));

			return contentView;
	}
	/**
	 * Takes the new lists by reference, without copying or clearing them, and asks the list to
	 * redraw.
	 */
	public void updateData(List<DeptListVO> mydeptdata, List<DeptListVO> otherdeptdata) {
		myDepartments = mydeptdata;
		otherDepartments = otherdeptdata;
		notifyDataSetChanged();
	}

	//获取部门信息
	/**
	 * 查询部门基本信息
	 */
	public void loadDepartments(String deptId) {
		requestParams=new RequestParams();
		requestParams.put("deptId",deptId);
		// department is cleared before each request. The POST carries deptId as its only
		// parameter, and DepartmentCallback handles the reply.
		department = null;
		ApiClient.postMain(deptHomeUrl,requestParams,new DepartmentCallback(this));
		}

	 private final class ViewHolder {
		CircleImageView avatar;
		TextView nameText;
	}

	/**
	 * Rebuilds the options on every call: a transparent image while loading or when the URL is
	 * empty, the default portrait on failure, caching in memory and on disk, downsampling by
	 * powers of two, and RGB_565 to use two bytes per pixel instead of four. It relies on logoUrl
	 * and viewHolder having just been set by getItemView.
	 */
	public void loadLogo() {
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.tranparent)
				.showImageForEmptyUri(R.drawable.tranparent)
				.showImageOnFail(R.drawable.default_portrait)
				.cacheInMemory().cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		imageLoader.displayImage(logoUrl, viewHolder.avatar, displayOptions , new ImageTaskHolder(this));

	}

}
