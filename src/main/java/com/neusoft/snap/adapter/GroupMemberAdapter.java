/*
 * Backs the pinned-section group member list. Members are held in an admin list and an ordinary
 * list; when admins exist they form section 0, and ordinary members follow in one section per sort
 * letter, with "#" always last. Row buttons set pendingAction and selectedMember and open a popup
 * or the bottom panel, whose confirm button sends the set-admin, cancel-admin or remove request or
 * starts a dial. The request callbacks change both lists and call updateMembers, which rebuilds
 * the sections and refreshes the list.
 */
package com.neusoft.snap.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.contact.GroupMemberActivity;
import com.neusoft.snap.db.dao.GroupMemberDao;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.views.MemberManagePopup;
import com.neusoft.snap.views.PinnedSectionAdapter;
import com.neusoft.snap.views.RemovePopupWindow;
import com.neusoft.snap.vo.GroupMemberVO;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群成员列表的适配器
 */
public class GroupMemberAdapter extends PinnedSectionAdapter {

	/** 上下文 */
	Context context;
	/** 群id */
	String groupId;
	/** 图片加载器 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/** 管理员群成员数据 */
	List<GroupMemberVO> adminMembers = new ArrayList<>();
	/** 普通群成员数据 */
	List<GroupMemberVO> ordinaryMembers = new ArrayList<>();
	/** 群成员首字母序号 */
	String[] sectionTitles;
	/** 首字母分组名称的索引序号 */
	private HashMap<String, Integer> sortIndexMap;
	/** 首字母分组个数 */
	private int sectionCount = 0;
	/** 是否是群拥有者 */
	private boolean isOwner = false;
	/** 是否是群管理者 */
	private boolean isAdmin = false;
	/** 设为管理员 */
	private String setAdminUrl = "group/member/admin/set";
	/** 撤销管理员 */
	private String cancelAdminUrl = "group/member/admin/cancel";
	/** 移除群成员 */
	private String removeMemberUrl = "group/member/remove";
	/** 服务器返回码 */
	String resultCode = null;
	/** 服务器返回信息 */
	String resultMessage = null;
	/** 群成员列表中每一项右边的菜单弹窗 */
	MemberManagePopup adminPopup = null;
	/** 群成员列表中每一项右边的菜单弹窗--群管理人员 */
	RemovePopupWindow removePopup = null;
	/** 将要进行的操作动作 */
	int pendingAction = -1;
	/** 点击某个item项所选中的成员信息对象 */
	private GroupMemberVO selectedMember;
	/** 当前绑定的管理员群成员 */
	private GroupMemberVO clickedMember = null;
	/** 普通群成员数据 */
	private GroupMemberVO currentMember = null;
	/** 请求设置群管理员所需要的请求实体类 */
	private JSONObject requestBody;
	/** 群成员列表中每一项右边菜单里的“设置管理人员”和“删除”按钮的点击事件监听器 */
	private View.OnClickListener popupClickListener = new MemberPopupClickListener(this);
	/** 显示联系人头像设置 */
	private DisplayImageOptions displayOptions;
	/** 滑动面板 */
	public RelativeLayout panelLayout;
	/** 滑动面板内容 */
	public LinearLayout panelContent;
	/** 滑动面板中的操作按钮 */
	public Button operateButton;
	/** 滑动面板中的取消按钮 */
	public Button cancelButton;
	/** 进入面板时的动画 */
	private Animation slideInAnim;
	/** 离开面板时的动画 */
	private Animation slideOutAnim;
	/** 群成员dao类，主要对群成员表数据库的操作 */
	GroupMemberDao groupMemberDao;

	/**
	 * 构造函数
	 * @param context 上下文
	 * @param admins 群管理员数据
	 * @param list 普通群成员数据
	 * @param groupId 群id
	 */
	public GroupMemberAdapter(Context context, List<GroupMemberVO> admins, List<GroupMemberVO> list, String groupId) {
		// The lists are stored as references, so the callbacks' add and remove calls also change
		// the lists the caller passed in.
		this.context = context;
		this.adminMembers = admins;
		this.ordinaryMembers = list;
		this.groupId = groupId;

		// sectionTitles must be built here, before the section count further down reads its
		// length.
		this.buildSortIndex(list);

		// Avatars fall back to the default portrait for an empty URI or a failed load, are cached
		// in memory and on disk, and are decoded at power-of-two sample sizes in RGB_565.
		this.displayOptions = new DisplayImageOptions.Builder().showStubImage(0).showImageForEmptyUri(R.drawable.default_portrait)
			.showImageOnFail(R.drawable.default_portrait).cacheInMemory().cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).build();

		// The context must be a GroupMemberActivity: the panel and its buttons are taken from it,
		// and any other context makes the cast throw.
		this.panelLayout = ((GroupMemberActivity)this.context).panelLayout;
		this.panelContent = ((GroupMemberActivity)this.context).panelContent;
		this.operateButton = ((GroupMemberActivity)this.context).btnOperate;
		this.cancelButton = ((GroupMemberActivity)this.context).btnCancel;

		// These three listeners carry no member; the confirm case reads selectedMember instead.
		this.panelLayout.setOnClickListener(new MemberActionClickListener());
		this.operateButton.setOnClickListener(new MemberActionClickListener());
		this.cancelButton.setOnClickListener(new MemberActionClickListener());

		this.initAnimations();

		// Counts a leading admin section only when there are admins, as updateMembers does.
		this.sectionCount = (this.adminMembers.size() > 0) ? (this.sectionTitles.length + 1) : this.sectionTitles.length;

		this.groupMemberDao = new GroupMemberDao(context);
	}

	/**
	 * 初始化动画
	 */
	private void initAnimations() {
		this.slideInAnim = AnimationUtils.loadAnimation(this.context, R.anim.push_bottom_in);
		this.slideOutAnim = AnimationUtils.loadAnimation(this.context, R.anim.push_bottom_out);
	}

	/**
	 * 滑动面板显示动画
	 */
	final void showPanel() {
		// The backdrop and content are shown before the slide-in starts on the content.
		this.panelLayout.setVisibility(View.VISIBLE);
		this.panelContent.setVisibility(View.VISIBLE);
		this.panelContent.startAnimation(this.slideInAnim);
	}

	/**
	 * 滑动面板隐藏动画
	 */
	private void hidePanel() {
		this.panelLayout.setVisibility(View.GONE);
		this.panelContent.setVisibility(View.GONE);
		this.panelContent.startAnimation(this.slideOutAnim);
	}

	/**
	 * 更新数据
	 * @param admins 群管理员数据
	 * @param list 普通群成员数据
	 */
	public void updateMembers(List<GroupMemberVO> admins, List<GroupMemberVO> list) {
		// Sections are recomputed as in the constructor: rebuild the letter titles, then add one
		// admin section only when admins exist. E.g. two admins and letters A, C plus "#" give
		// titles [A, C, #] and 4 sections.
		this.adminMembers = admins;
		this.ordinaryMembers = list;

		this.buildSortIndex(this.ordinaryMembers);

		if (this.adminMembers.size() > 0) {
			this.sectionCount = (this.sectionTitles.length + 1);
		} else {
			this.sectionCount = (this.sectionTitles.length);
		}
		// Called last so the list re-reads counts after both lists and the titles have been
		// replaced.
		notifyDataSetChanged();
	}

	@Override
	public Object getItem2(int section, int position) {
		// Returns the position itself, not a member; member lookups go through getMembersByLetter.
		return position;
	}

	@Override
	public long getItemId2(int section, int position) {
		return position;
	}

	@Override
	public int getSectionCount() {
		return this.sectionCount;
	}

	@Override
	public int getSectionSize(int section) {
		// With admins, section 0 is the admin list and section n counts ordinary members under
		// sectionTitles[n-1]; without admins, section n uses sectionTitles[n]. E.g. with admins
		// and titles [A, #], section 2 counts "#" members, which may be 0 because "#" is always
		// present.
		int result = 0;
		if (this.adminMembers.size() > 0) {
			if (section == 0) {
				result = this.adminMembers.size();
			} else if (this.sectionCount > 1) {
				result = getMembersByLetter(this.sectionTitles[(section - 1)]).size();
			}
		} else {
			result = getMembersByLetter(this.sectionTitles[section]).size();
		}
		return result;
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {
		// Row views are reused through the tag holder; each bind sets the texts, avatar and button
		// listeners again for the current member.
		MemberViewHolder holder = null;
		if (convertView == null) {
			holder = new MemberViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.groupmember_item, null);
			holder.avatarView = ((CircleImageView)convertView.findViewById(R.id.groupmem_icon));
			holder.nameView = ((TextView)convertView.findViewById(R.id.groupmem_name));
			holder.deptView = ((TextView)convertView.findViewById(R.id.groupmem_dept));
			holder.posView = ((TextView)convertView.findViewById(R.id.groupmem_pos));
			holder.callButton = ((ImageButton)convertView.findViewById(R.id.bt_call));
			holder.moreButton = ((ImageButton)convertView.findViewById(R.id.bt_more));
			convertView.setTag(holder);
		} else {
			holder = (MemberViewHolder)convertView.getTag();
		}
		if (this.adminMembers.size() > 0) {
			if (section == 0) { // 群拥有者和管理者
				// clickedMember and currentMember are adapter fields overwritten on each bind; the
				// listeners receive the member object itself, so later binds do not change what a
				// button acts on.
				this.clickedMember = this.adminMembers.get(position);
				this.loadAvatar(this.clickedMember.getAvatarUrl(), holder.avatarView);
				holder.nameView.setText(this.clickedMember.getUserName());
				holder.deptView.setText(this.clickedMember.getDept());
				holder.posView.setText(this.clickedMember.getPos());
				// A phone equal to the literal string "null" counts as no number: the dark icon is
				// shown and the listener is cleared so a recycled row cannot act for an earlier
				// member.
				if ("null".equals(this.clickedMember.getMobilephone())) {
					holder.callButton.setBackgroundResource(R.drawable.phone_dark);
					holder.callButton.setOnClickListener(null);
				} else {
					holder.callButton.setBackgroundResource(R.drawable.phone_green);
					holder.callButton.setOnClickListener(new MemberActionClickListener(this.clickedMember));
				}

				// isOwner and isAdmin are set only here, while binding admin rows whose user name
				// matches the signed-in user's, and nothing in this class clears them; ordinary
				// rows bound before that still see them false.
				if ("owner".equals(this.clickedMember.getRole())) {
					if (UserProfileManager.getInstance().getPersonalInfo().getUserName().equals(this.clickedMember.getUserName())) {
						this.isOwner = true;
					}
					// The owner's own row never offers the more menu.
					holder.moreButton.setVisibility(View.INVISIBLE);
				} else if ("administrator".equals(this.clickedMember.getRole())) {
					if (UserProfileManager.getInstance().getPersonalInfo().getUserName().equals(this.clickedMember.getUserName())) {
						this.isAdmin = true;
					}
					// Other admins' rows offer the more menu only to the owner.
					if (this.isOwner) {
						holder.moreButton.setVisibility(View.VISIBLE);
					} else {
						holder.moreButton.setVisibility(View.INVISIBLE);
					}
				}
				holder.moreButton.setOnClickListener(new MemberActionClickListener(this.clickedMember));
			} else { // 普通群成员
				this.currentMember = getMembersByLetter(this.sectionTitles[(section - 1)]).get(position);
				this.loadAvatar(this.currentMember.getAvatarUrl(), holder.avatarView);
				holder.nameView.setText(this.currentMember.getUserName());
				holder.deptView.setText(this.currentMember.getDept());
				holder.posView.setText(this.currentMember.getPos());
				if ("null".equals(this.currentMember.getMobilephone())) {
					holder.callButton.setBackgroundResource(R.drawable.phone_dark);
					holder.callButton.setOnClickListener(null);
				} else {
					holder.callButton.setBackgroundResource(R.drawable.phone_green);
					holder.callButton.setOnClickListener(new MemberActionClickListener(this.currentMember));
				}

				// Ordinary rows offer the more menu to the owner and to admins.
				if (this.isOwner) {
					holder.moreButton.setVisibility(View.VISIBLE);
				} else if (this.isAdmin) {
					holder.moreButton.setVisibility(View.VISIBLE);
				} else {
					holder.moreButton.setVisibility(View.INVISIBLE);
				}
				holder.moreButton.setOnClickListener(new MemberActionClickListener(this.currentMember));
			}
		} else { //群成员(普通成员)
			// Without admins, section n maps directly to sectionTitles[n].
			this.currentMember = getMembersByLetter(this.sectionTitles[section]).get(position);
			this.loadAvatar(this.currentMember.getAvatarUrl(), holder.avatarView);
			holder.nameView.setText(this.currentMember.getUserName());
			holder.deptView.setText(this.currentMember.getDept());
			holder.posView.setText(this.currentMember.getPos());
			if ("null".equals(this.currentMember.getMobilephone())) {
				holder.callButton.setBackgroundResource(R.drawable.phone_dark);
				holder.callButton.setOnClickListener(null);
			} else {
				holder.callButton.setBackgroundResource(R.drawable.phone_green);
				holder.callButton.setOnClickListener(new MemberActionClickListener(this.currentMember));
			}

			if (this.isOwner) {
				holder.moreButton.setVisibility(View.VISIBLE);
			} else if (this.isAdmin) {
				holder.moreButton.setVisibility(View.VISIBLE);
			} else {
				holder.moreButton.setVisibility(View.INVISIBLE);
			}
			holder.moreButton.setOnClickListener(new MemberActionClickListener(this.currentMember));
		}

		// The profile listener keeps section and position, not the member, and resolves the member
		// only when clicked.
		convertView.setOnClickListener(new MemberProfileClickListener(this, section, position));
		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View view, ViewGroup parent) {
		View convertView;
		// A new header is inflated on every call and the recycled view is ignored; an empty
		// section, such as a "#" with no members, gets the null header layout instead of a title.
		if (getSectionSize(section) > 0) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.groups_list_head, null);
			TextView sectionTitle = (TextView)convertView.findViewById(R.id.group_head_name);
			if (this.adminMembers.size() > 0) {
				if (section == 0) {
					sectionTitle.setText("群建立者和管理员");
				} else {
					sectionTitle.setText(this.sectionTitles[(section - 1)]);
				}
			} else {
				sectionTitle.setText(this.sectionTitles[(section)]);
			}
		} else {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.groups_list_null_head, null);
		}
		return convertView;
	}

	/**
	 * 打电话方法
	 * @param phone 电话号码
	 */
	public void dialPhone(String phone) {
		if (phone != null) {
			// The DIAL action opens the dialer with the number filled in rather than placing the
			// call.
			Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone));
			this.context.startActivity(intent);
		} else {
			Toast.makeText(this.context, "该用户电话号码为空", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 加载联系人头像图片
	 * @param url 头像URL
	 * @param imageView 加载到的ImageView控件
	 */
	private void loadAvatar(String url, ImageView imageView) {
		// Each load gets a new AvatarLoadListener, whose callbacks only run the library defaults.
		this.imageLoader.displayImage(url, imageView, this.displayOptions, new AvatarLoadListener(this));
	}

	/**
	 * 根据字母首字母分组
	 * @param members 群成员
	 */
	private void buildSortIndex(List<GroupMemberVO> members) {
		// The map is keyed by sort letter, so each letter appears once however many members share
		// it; its value is the index of the last member with that letter.
		this.sortIndexMap = new HashMap<>();
		int numberOfMembers = members.size();

		for (int i = 0; i < numberOfMembers; i++) {
			String sortLetter = members.get(i).getSortLetters();
			this.sortIndexMap.put(sortLetter, i);
		}
		Set<String> sectionSet = this.sortIndexMap.keySet();
		Iterator<String> iterator = sectionSet.iterator();
		List<String> sectionList = new ArrayList<String>();
		while (iterator.hasNext()) {
			String section = iterator.next();
			// "#" is kept out of the sort and always placed last, even when no member uses it.
			if (!section.equals("#")) {
				sectionList.add(section);
			}
		}
		// Letters are ordered by String natural order.
		Collections.sort(sectionList);
		// One extra slot is reserved; toArray fills the leading slots and the last is set to "#".
		// E.g. keys {B, #, A} give [A, B, #], and no members give [#].
		this.sectionTitles = new String[sectionList.size() + 1];
		sectionList.toArray(this.sectionTitles);
		this.sectionTitles[(this.sectionTitles.length - 1)] = "#";
	}

	/**
	 * 根据字母获取群成员信息
	 * 
	 * @param letter 首字母
	 * @return 群成员对象
	 */
	final List<GroupMemberVO> getMembersByLetter(String letter) {
		// Scans every ordinary member on each call and returns a new list in their original order,
		// empty when nothing matches; it runs for each size query, row bind and profile click.
		List<GroupMemberVO> letterMembers = new ArrayList<GroupMemberVO>();
		int numberOfMembers = this.ordinaryMembers.size();
		for (int i = 0; i < numberOfMembers; i++) {
			if (letter.equals(this.ordinaryMembers.get(i).getSortLetters())) {
				letterMembers.add(this.ordinaryMembers.get(i));
			}
		}
		return letterMembers;
	}

	/**
	 * 设置群管理员
	 * @param url 请求url
	 * @param member 群成员
	 * @return 返回码
	 */
	private String requestSetAdmin(String url, final GroupMemberVO member) {
		// The body holds groupId and memberId and replaces the shared requestBody field on each
		// request.
		this.requestBody = new JSONObject();
		try {
			this.requestBody.put("groupId", this.groupId);
			this.requestBody.put("memberId", member.getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// SetAdminCallback receives the reply and, on success, moves the member into the admin
		// list and updates the database.
		ApiClient.uploadMain(this.context, url, buildEntity(this.requestBody), "application/json", new SetAdminCallback(this, member));
		return this.resultCode;
	}

	/**
	 * 取消群管理员
	 * @param url 请求url
	 * @param member 群成员
	 * @return 返回码
	 */
	private String requestCancelAdmin(String url, final GroupMemberVO member) {
		this.requestBody = new JSONObject();
		try {
			this.requestBody.put("groupId", this.groupId);
			this.requestBody.put("memberId", member.getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// CancelAdminCallback receives the reply and, on success, moves the member back to the
		// ordinary list.
		ApiClient.uploadMain(this.context, url, buildEntity(this.requestBody), "application/json", new CancelAdminCallback(this, member));
		return this.resultCode;
	}

	/**
	 * 移除群成员
	 * @param url 请求url
	 * @param member 群成员
	 * @return 返回码
	 */
	private String requestRemoveMember(final String url, final GroupMemberVO member) {
		this.requestBody = new JSONObject();
		try {
			this.requestBody.put("groupId", this.groupId);
			this.requestBody.put("memberId", member.getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The reply goes to RemoveMemberCallback together with the member being removed.
		ApiClient.uploadMain(this.context, url, buildEntity(this.requestBody), "application/json", new RemoveMemberCallback(this, member));
		return this.resultCode;
	}

	/**
	 * 创建Http请求实体类
	 * @param param JSON请求参数
	 * @return Http请求实体类
	 */
	private HttpEntity buildEntity(JSONObject param) {
		HttpEntity entity = null;
		try {
			// The JSON text is encoded as UTF-8; if that encoding is unsupported the exception is
			// printed and null is returned.
			entity = new StringEntity(param.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * 类名：MemberActionClickListener - 联系人操作按钮，弹窗操作按钮，取消按钮
	 * 功能：联系人操作事件监听器
	 *
	 */
	private final class MemberActionClickListener implements View.OnClickListener {

		private GroupMemberVO member;

		public MemberActionClickListener(GroupMemberVO member) {
			this.member = member;
		}

		public MemberActionClickListener() {
		}

		@Override
		public void onClick(View view) {
			// Dispatches on the clicked view's id, so one listener class serves the panel
			// backdrop, confirm and cancel buttons and each row's call and more buttons.
			switch (view.getId()) {
				case R.id.rl_panel:
					hidePanel();
				break;
				case R.id.bt_operate :
					// pendingAction picks the confirmed operation: 0 revokes admin, 1 sets admin,
					// 2 removes the member, and any other value dials selectedMember's phone.
					if (pendingAction == 0) {
						requestCancelAdmin(cancelAdminUrl, selectedMember);
					} else if (pendingAction == 1) {
						requestSetAdmin(setAdminUrl, selectedMember);
					} else if (pendingAction == 2) { // 请求移除群成员
						requestRemoveMember(removeMemberUrl, selectedMember);
					} else {
						dialPhone(selectedMember.getMobilephone());
					}
					hidePanel();
				break;
				case R.id.bt_cancle :
					hidePanel();
				break;
				case R.id.bt_call :
					// Confirming after this dials the member captured by this row's listener.
					operateButton.setText("拨打电话");
					showPanel();
					pendingAction = 3;
					selectedMember = this.member;
				break;
				case R.id.bt_more :
					// The popup opens below the button when screen height minus the button's
					// bottom edge exceeds the popup height, else above it, shifted left by three
					// quarters of its width. E.g. a 1920-pixel screen and a 100-pixel button at
					// y=1700 leave 120 pixels, so a 300-pixel popup opens above.
					WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
					int screenDoneOffY = wm.getDefaultDisplay().getHeight();
					int[] location = new int[2];
					view.getLocationOnScreen(location);
					int offY = location[1];
					if (isOwner) {
						adminPopup = new MemberManagePopup(context, popupClickListener, true);
						if ((screenDoneOffY - offY - view.getHeight()) > adminPopup.getHeight()) {
							adminPopup = new MemberManagePopup(context, popupClickListener, true);
							adminPopup.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - adminPopup.getWidth() / 4 * 3,
								location[1] + view.getHeight());
						} else {
							adminPopup = new MemberManagePopup(context, popupClickListener, false);
							adminPopup.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - adminPopup.getWidth() / 4 * 3,
								location[1] - adminPopup.getHeight());
						}
						// The set button's label and pendingAction follow the member's current
						// role; MemberPopupClickListener relabels the confirm button from this
						// value.
						if ("administrator".equals(this.member.getRole())) {
							adminPopup.setButton.setText("撤销管理员");
							pendingAction = 0;
						} else {
							adminPopup.setButton.setText("设为管理员");
							pendingAction = 1;
						}
					}
					// Admins get the remove-only popup, placed by the same below-or-above rule.
					if (isAdmin) {
						removePopup = new RemovePopupWindow(context, popupClickListener, true);
						if ((screenDoneOffY - offY - view.getHeight()) > removePopup.getHeight()) {
							removePopup = new RemovePopupWindow(context, popupClickListener, true);
							removePopup.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - removePopup.getWidth() / 4 * 3,
								location[1] + view.getHeight());
						} else {
							removePopup = new RemovePopupWindow(context, popupClickListener, false);
							removePopup.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - removePopup.getWidth() / 4 * 3,
								location[1] - removePopup.getHeight());
						}
					}
					// Set after either popup opens, so the later panel action targets this row's
					// member.
					selectedMember = this.member;
				break;
			}
		}
	}

	/**
	 * 群成员视图容器类
	 */
	private final class MemberViewHolder {
		/** 群成员头像 **/
		CircleImageView avatarView;
		/** 群成员名称 */
		TextView nameView;
		/** 群成员部门 */
		TextView deptView;
		/** 群成员职位 */
		TextView posView;
		/** 群成员电话 */
		ImageButton callButton;
		/** 群成员操作按钮，如设为管理员 */
		ImageButton moreButton;
	}
}
