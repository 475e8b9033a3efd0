/*
 * List adapter that shows personal groups as rows with an icon, name and description, loading the
 * icon through Universal Image Loader. getView sets the shared viewHolder and groupLogo fields
 * before calling displayGroupIcon, which reads both, so that order must hold. Each row's click
 * listener calls openGroupHome, which posts a group home request whose callback opens the page or
 * reports the result.
 */
package com.neusoft.snap.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.vo.PersonalGroupVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class PersonalGroupAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater inflater = null;
	/**
	 * The click listener indexes this list by row position, so it must match what the list
	 * currently shows.
	 */
	ArrayList<PersonalGroupVO> groups;
	private ViewHolder viewHolder;
	private String groupLogo;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	private RequestParams params;

	public PersonalGroupAdapter(Context context, ArrayList<PersonalGroupVO> groups) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.groups = groups;
	}

	public int getCount() {
		return this.groups.size();
	}

	public Object getItem(int position) {
		return this.groups.get(position);
	}

	public long getItemId(int position) {
		// Positions double as ids, so an id changes whenever items before it are added or removed.
		return position;
	}

	public View getView(final int position, View convertView,
			ViewGroup parent) {

		// Reset on each call; it is then either newly built or taken from the recycled view's tag
		// set below.
		this.viewHolder = null;

		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.group_item_layout,
					null);
			this.viewHolder = new ViewHolder();
			this.viewHolder.icon = ((CircleImageView) convertView
					.findViewById(R.id.group_icon));
			this.viewHolder.name = ((TextView) convertView
					.findViewById(R.id.group_name));
			this.viewHolder.info = ((TextView) convertView
					.findViewById(R.id.group_info));
			convertView.setTag(viewHolder);
		} else {
			this.viewHolder = (ViewHolder) convertView.getTag();
		}

		this.groupLogo = groups.get(position).getGroupSmallLogo();
		displayGroupIcon();

		this.viewHolder.name.setText(groups.get(position).getName());
		this.viewHolder.info
				.setText(groups.get(position).getDescription());

		// A new listener on each bind captures this row's current position and replaces any
		// listener left from the view's earlier use.
		convertView.setOnClickListener(new GroupItemClickListener(this, position));

		return convertView;
	}

	public void openGroupHome(String groupId) {
		this.params = new RequestParams();
		this.params.put("groupId", groupId);
		ApiClient.postMain("/group/home", this.params,
				new GroupHomeCallback(this, groupId));
	}

	public void displayGroupIcon() {
		// Options are rebuilt on every call; stub, empty-URI and failure states all show the
		// transparent drawable, and images are cached in memory and on disk and decoded as
		// RGB_565.
		this.imageLoader = ImageLoader.getInstance();
		this.displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.tranparent).showImageForEmptyUri(R.drawable.tranparent)
				.showImageOnFail(R.drawable.tranparent).cacheInMemory().cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		this.imageLoader.displayImage(this.groupLogo, this.viewHolder.icon,
				this.displayOptions, new GroupIconLoadListener(this));
	}

	class ViewHolder {
		private CircleImageView icon;
		private TextView name;
		private TextView info;

		ViewHolder() {
		}
	}
}
