/*
 * Feeds a pinned-section list with three kinds of groups that are passed in separately: admin,
 * member and other. Only kinds with at least one group get a section, so groupTitles holds one to
 * three titles in that fixed order. getSectionSize and getItemView map a section index back to a
 * list through those titles. Rows of other groups show an add button whose listener sends a join
 * request, choosing the public or private join path from the group's publicity; applyStates,
 * filled as rows are drawn, keeps groups already applied to from being requested again.
 * updateGroups swaps in new lists and redraws.
 */
package com.neusoft.snap.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.snap.R;
import com.neusoft.snap.db.dao.GroupDao;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.views.PinnedSectionAdapter;
import com.neusoft.snap.vo.GroupsInfoVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群组列表的adapter
 * 
 */
public class GroupsListAdapter extends PinnedSectionAdapter {

	GroupDao groupDao;
	
	private ImageLoader imageLoader = ImageLoader.getInstance();

	private DisplayImageOptions displayOptions;

	String joinUrl = "group/member/join"; // 公开群请求加入
	String applyJoinUrl = "group/member/apply/join";// 私有群请求加入

	/** 服务器端返回值 */
	String result = null;
	private JSONObject requestJson;
	Context context;

	String lastText = null;

	// 按标签分离出的各群组组
	List<GroupsInfoVO> adminGroups = new ArrayList<GroupsInfoVO>();
	List<GroupsInfoVO> memberGroups = new ArrayList<GroupsInfoVO>();
	List<GroupsInfoVO> otherGroups = new ArrayList<GroupsInfoVO>();

	// 保存各组的名称
	List<String> groupTitles = new ArrayList<String>();

	

	/**
	 * One flag per other group, indexed like otherGroups; getItemView sets each entry from the
	 * group's applyState when its row is drawn, and the add-button listener reads it to skip
	 * groups already applied to.
	 */
	boolean[] applyStates;

	private String publicLabel = "公开群";
	private String privateLabel = "私有群";
	private String customerPrivateLabel = "客户私有群";

	private GroupsInfoVO selectedAdminGroup = null;
	private GroupsInfoVO selectedMemberGroup = null;
	private GroupsInfoVO selectedOtherGroup = null;

	private int adminCount = 0;
	private int memberCount = 0;
	private int otherCount = 0;

	/**
	 * groups1, groups2 and groups3 become the admin, member and other lists, kept by reference;
	 * none of them may be null, since their sizes are read at once.
	 */
	public GroupsListAdapter(Context context, List<GroupsInfoVO> groups1,
			List<GroupsInfoVO> groups2, List<GroupsInfoVO> groups3) {
		// 创建一个dao类
		groupDao = new GroupDao(context);
		this.context = context;

		// 根据所传进来的数据来进行标签的分类
		adminGroups = groups1;
		memberGroups = groups2;
		otherGroups = groups3;

		// Titles are added in fixed order and the empty kinds removed afterwards, so the remaining
		// titles keep admin, member, other order; with only member and other groups the list ends
		// as [member, other].
		groupTitles.clear();
		// 默认为3组，按各组是否有数据而减少组数
		groupTitles.add(0, context.getResources().getString(R.string.admin_groups));
		groupTitles.add(1, context.getResources().getString(R.string.member_groups));
		groupTitles.add(2, context.getResources().getString(R.string.other_groups));
		
		if (adminGroups.size() == 0) {
			groupTitles.remove(context.getResources().getString(R.string.admin_groups));
		}
		if (memberGroups.size()== 0) {
			groupTitles.remove(context.getResources().getString(R.string.member_groups));
		}
		if (otherGroups.size() == 0) {
			groupTitles.remove(context.getResources().getString(R.string.other_groups));
		}

		// Sized from the other groups only, since only their rows carry an add button.
		applyStates = new boolean[groups3.size()];

		// Logos are cached in memory and on disk, downsampled by powers of two and decoded as
		// RGB_565; an empty or failing URL shows the default portrait.
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(0)
				.showImageForEmptyUri(R.drawable.default_portrait)
				.showImageOnFail(R.drawable.default_portrait).cacheInMemory().cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	/**
	 * Replaces the lists and rebuilds the titles the same way as the constructor, then redraws.
	 * The applyStates array is resized to match the new other groups.
	 */
	public void updateGroups(List<GroupsInfoVO> groups1,
			List<GroupsInfoVO> groups2, List<GroupsInfoVO> groups3) {

		adminGroups = groups1;
		memberGroups = groups2;
		otherGroups = groups3;

		groupTitles.clear();
		// 默认为3组，按各组是否有数据而减少组数
		groupTitles.add(0, context.getResources().getString(R.string.admin_groups));
		groupTitles.add(1, context.getResources().getString(R.string.member_groups));
		groupTitles.add(2, context.getResources().getString(R.string.other_groups));

		if (adminGroups.size() == 0) {
			groupTitles.remove(context.getResources().getString(R.string.admin_groups));
		}
		if (memberGroups.size()== 0) {
			groupTitles.remove(context.getResources().getString(R.string.member_groups));
		}
		if (otherGroups.size() == 0) {
			groupTitles.remove(context.getResources().getString(R.string.other_groups));
		}
		
		// Replacing the array drops every earlier flag; getItemView refills each entry when its
		// row is drawn again.
		applyStates = new boolean[groups3.size()];
		notifyDataSetChanged();
	}

	/**
	 * 各item点击事件
	 * 
	 */
	private final class GroupItemClickListener2 implements View.OnClickListener {

		private int position;

		public GroupItemClickListener2(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Acts only for the add button and only while the group is not marked as applied; a
			// "public" group posts to joinUrl with isPublic true, a "private" group posts to
			// applyJoinUrl with false, and any other publicity sends nothing.
			if (v.getId() == R.id.bt_addgroup) {
				Boolean applyFlag = applyStates[position];

				if (!applyFlag) {
					if ("public".equals(otherGroups.get(position)
							.getPublicity())) {
						joinGroup(joinUrl, position, otherGroups.get(position),
								true);

					} else if ("private".equals(otherGroups.get(position)
							.getPublicity())) {
						joinGroup(applyJoinUrl, position,
								otherGroups.get(position), false);
					}
				}

			}
		}
	}

	@Override
	public Object getItem2(int section, int position) {

		// Returns the position within the section, not the group.
		return position;
	}

	@Override
	public long getItemId2(int section, int position) {

		return position;
	}

	@Override
	public int getSectionCount() {

		return groupTitles.size();
	}

	@Override
	public int getSectionSize(int section) {
		int sectionSize = 0;
		// The section count tells which kinds are present: with one section the size is that of
		// the only non-empty list; with two, the branches find the empty kind and map sections 0
		// and 1 to the other two in admin, member, other order; with three, sections map directly.
		switch (getSectionCount()) {
		case 1:
			if (adminGroups.size() > 0) {
				sectionSize = adminGroups.size();
			} else if (memberGroups.size() > 0) {
				sectionSize = memberGroups.size();
			} else if (otherGroups.size() > 0) {
				sectionSize = otherGroups.size();
			}
			break;
		// Example: no admin groups, 3 member and 5 other groups give two sections, so section 0
		// returns 3 and section 1 returns 5; any section outside the range, or zero sections,
		// returns 0.
		case 2:
			if (section == 0) {
				if (adminGroups.size() == 0) {
					sectionSize = memberGroups.size();
				} else if (memberGroups.size() == 0) {
					sectionSize = adminGroups.size();
				} else if (otherGroups.size() == 0) {
					sectionSize = adminGroups.size();
				}
			} else if (section == 1) {
				if (adminGroups.size() == 0) {
					sectionSize = otherGroups.size();
				} else if (memberGroups.size() == 0) {
					sectionSize = otherGroups.size();
				} else if (otherGroups.size() == 0) {
					sectionSize = memberGroups.size();
				}
			}
			break;
		case 3:
			if (section == 0) {
				sectionSize = adminGroups.size();
			} else if (section == 1) {
				sectionSize = memberGroups.size();
			} else if (section == 2) {
				sectionSize = otherGroups.size();
			}
			break;
		default:
			break;
		}

		return sectionSize;
	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {

		GroupViewHolder holder;

		String group = "";

		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.groups_list_item, null);// 把布局文件转换为控件
			holder.icon = (CircleImageView) convertView
					.findViewById(R.id.group_icon);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.group_name);
			holder.typeView = (TextView) convertView
					.findViewById(R.id.group_type);
			holder.addButton = (ImageButton) convertView
					.findViewById(R.id.bt_addgroup);
			convertView.setTag(holder);

		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		// The section's title, not its index, decides which list to read, because indexes shift
		// when a kind has no groups.
		group = groupTitles.get(section);

		if (context.getResources().getString(R.string.admin_groups).equals(group)) {
			if (adminGroups.size() > 0) {
				selectedAdminGroup = adminGroups.get(position);

				loadLogo(adminGroups.get(position).getGroupSmallLogo(),
						holder.icon);
				holder.nameView.setText(adminGroups.get(position).getName());
				if ("public".equals(adminGroups.get(position).getPublicity())) {
					holder.typeView.setText(publicLabel);
				} else if ("private".equals(adminGroups.get(position).getPublicity())) {
					holder.typeView.setText(privateLabel);
				} else {
					holder.typeView.setText(customerPrivateLabel);
				}

				// Admin and member rows hide the add button, which matters when the row was
				// recycled from the other section.
				holder.addButton.setVisibility(View.GONE);
			}
		} else if (context.getResources().getString(R.string.member_groups).equals(group)) {
			if (memberGroups.size() > 0) {
				selectedMemberGroup = memberGroups.get(position);
				loadLogo(memberGroups.get(position).getGroupSmallLogo(),
						holder.icon);
				holder.nameView.setText(memberGroups.get(position).getName());
				if ("public".equals(memberGroups.get(position).getPublicity())) {
					holder.typeView.setText(publicLabel);
				} else if ("private".equals(memberGroups.get(position)
						.getPublicity())) {
					holder.typeView.setText(privateLabel);
				} else {
					holder.typeView.setText(customerPrivateLabel);
				}

				holder.addButton.setVisibility(View.GONE);
			}
		} else if (context.getResources().getString(R.string.other_groups).equals(group)) {
			if (otherGroups.size() > 0) {
				selectedOtherGroup = otherGroups.get(position);
				
				loadLogo(otherGroups.get(position).getGroupSmallLogo(),
						holder.icon);
				
				holder.nameView.setText(otherGroups.get(position).getName());
				if ("public".equals(otherGroups.get(position).getPublicity())) {
					holder.typeView.setText(publicLabel);
				} else if ("private".equals(otherGroups.get(position)
						.getPublicity())) {
					holder.typeView.setText(privateLabel);
				} else {
					holder.typeView.setText(customerPrivateLabel);

				}

				// Visibility, icon and listener are set on every draw because the row may be
				// recycled from an admin row, a member row or another other row.
				holder.addButton.setVisibility(View.VISIBLE);
				// Only the exact text "true" counts as applied; null or any other value counts as
				// not applied.
				if ("true".equals(otherGroups.get(position).getApplyState())) {
					applyStates[position] = true;
				} else {
					applyStates[position] = false;
				}

				// 已申请过的群显示灰色图标
				if (applyStates[position]) {
					holder.addButton
							.setBackgroundResource(R.drawable.addgroup_gray);
				} else {
					holder.addButton
							.setBackgroundResource(R.drawable.addgroup_green);
				}

				// 每个item都事件监听
				holder.addButton
						.setOnClickListener(new GroupItemClickListener2(
								position));
			}
		}

		// Every row, in any section, gets a fresh open listener bound to its section and position.
		convertView.setOnClickListener(new GroupOpenListener(this, section, position));

		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {

		String group = "";

		// A new header is inflated on every call and convertView is not reused; a section with no
		// rows gets the groups_list_null_head layout instead of a titled one.
		if (getSectionSize(section) > 0) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.groups_list_head, null);
			group = groupTitles.get(section);
			((TextView) convertView.findViewById(R.id.group_head_name))
					.setText(group);
		} else {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.groups_list_null_head, null);
		}
		return convertView;

	}

	/**
	 * 当前人员加入群
	 * 
	 * @param url
	 *            加入群时的URL
	 * @param position
	 *            在数组中的位置
	 */
	String joinGroup(String url, int position, final GroupsInfoVO groupInfo, final boolean isPublic) {

		// 数据为json格式
		requestJson = new JSONObject();
		// The request body is {"groupId": id}; the reply goes to a JoinGroupCallback built with
		// this adapter, the public/private choice, the group and its position.
		try {
			requestJson.put("groupId", groupInfo.getGroupId());
		} catch (JSONException e) {

			e.printStackTrace();
		}

		// 请求服务器端，把当前人员加入群
		ApiClient.uploadMain(context, url, toEntity(requestJson),"application/json", new JoinGroupCallback(this, isPublic, groupInfo, position));

		return result;
	}

	private void loadLogo(String url, ImageView view) {

		// Universal Image Loader loads the URL into the view using displayOptions, with a new
		// ImageLoadListener2 bound to this adapter for each load.
		imageLoader.displayImage(url, view, displayOptions,
				new ImageLoadListener2(this));

	}

	/**
	 * 群组列表项holder
	 * 
	 */
	private final class GroupViewHolder {
		CircleImageView icon;
		TextView nameView;
		TextView typeView;
		ImageButton addButton;
	}
	
	/**
	 * Same JSON-to-UTF-8 entity wrapper as in WaitRecTaskAdapter; Java always supports UTF-8, so
	 * the null return in the catch path is not reached in practice.
	 */
	private HttpEntity toEntity(JSONObject requestJson) {
		StringEntity entity = null;
		try {
			entity = new StringEntity(requestJson.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return entity;
	}
}
