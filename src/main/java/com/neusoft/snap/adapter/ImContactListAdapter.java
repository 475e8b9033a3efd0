package com.neusoft.snap.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.nmaf.im.ChatSocketManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.snap.R;
import com.neusoft.snap.fragments.ImFragment;
import com.neusoft.snap.utils.DateUtils;
import com.neusoft.snap.utils.MessageUtils;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.views.SwipeLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.belrorix.emoji.EmojiconTextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Conversation list for the IM screen. Each item's value holds the latest message, the unread
 * counter and the display data. Swipe-to-delete keeps at most one row open.
 */
public class ImContactListAdapter extends BaseAdapter {
	private final String logTag = "ImcontactAdapter...";
	Context context;
	ImFragment fragment = null;

	private LayoutInflater inflater;
	boolean editMode = false;
	ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;
	private List<Map.Entry<String, ReceivedMessageBodyBean>> items = new ArrayList<Map.Entry<String, ReceivedMessageBodyBean>>();
	private ChatSocketManager imManager;

	public boolean isEditMode() {
		return this.editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	public ImContactListAdapter(Context context, ImFragment fragment) {
		this.fragment = fragment;
		this.context = context;
		this.imManager = ChatSocketManager.getInstance();
		try {
			this.inflater = LayoutInflater.from(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.tranparent)
				.showImageForEmptyUri(R.drawable.default_portrait)
				.showImageOnFail(R.drawable.default_portrait).cacheInMemory().cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.im_list_item,
					parent, false);
			holder = new ItemHolder();

			// 项目结构
		holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.sl);
		holder.deleteButton = (TextView) convertView.findViewById(R.id.delete);
			holder.talkPosition = ((TextView) convertView
					.findViewById(R.id.talk_position));
			holder.teamIcon = (ImageView) convertView
					.findViewById(R.id.item_im_list_team_icon);
			holder.unreadBadge = ((TextView) convertView
					.findViewById(R.id.im_unread_icon));
			holder.name = ((TextView) convertView.findViewById(R.id.talk_name));
			holder.avatar = ((CircleImageView) convertView
					.findViewById(R.id.talk_img));
			holder.onlineIcon = ((ImageView) convertView
					.findViewById(R.id.online_icon));
			holder.statusIcon = ((ImageView) convertView
					.findViewById(R.id.iv_status_talk_content));
			holder.sysMsg = ((TextView) convertView
					.findViewById(R.id.tv_sys_msg));
			holder.securityIcon = ((ImageView) convertView
					.findViewById(R.id.security_icon));

			holder.time = ((TextView) convertView.findViewById(R.id.talk_time));
			holder.content = ((EmojiconTextView) convertView
					.findViewById(R.id.talk_content));
			// 滑动删除
			if (holder.swipeLayout != null) {
				// Both listeners are made once per inflated view and kept in the SwipeTag, so
				// reuse can move them to a new position instead of adding more listeners.
				final SwipeBindListener swipeBindListener = new SwipeBindListener(
						position);
				final GroupSwipeListener swipeListener = new GroupSwipeListener(
						position);
				holder.swipeLayout.addSwipeListener(swipeListener);
				holder.swipeLayout.addOnLayoutListener(swipeBindListener);
				holder.swipeLayout.setTag(R.id.sl, new SwipeTag(position,
						swipeListener, swipeBindListener));
				// Every created swipe layout is kept so closeOtherLayouts can reach it. Nothing
				// removes entries from this set.
				swipeLayouts.add(holder.swipeLayout);
			}

			convertView.setTag(holder);
		}else {
			holder = (ItemHolder)convertView.getTag();
			// On reuse, the stored listeners are pointed at the new position. Otherwise the open
			// and close state would follow the old row.
			if (holder.swipeLayout != null) {
				final SwipeTag tag = (SwipeTag) holder.swipeLayout.getTag(R.id.sl);
				tag.swipeListener.setPosition(position);
				tag.bindListener.setPosition(position);
				tag.position = position;
			}
		}
		
		
		ReceivedMessageBodyBean message = items.get(position).getValue();
		// Team groups show the team icon and hide the
		// security icon, and other types do the reverse.
		int teamVisibility = TextUtils.equals("teamGroup", message.getType()) ? View.VISIBLE : View.GONE;
		int securityVisibility = teamVisibility == View.VISIBLE ? View.GONE : View.VISIBLE;
		holder.teamIcon.setVisibility(teamVisibility);
		holder.securityIcon.setVisibility(securityVisibility);
		holder.talkPosition.setText(message.getDept());

		// INVISIBLE, so the badge keeps its space.
		if(message.getNewMsgCtr() == 0) {
			holder.unreadBadge.setVisibility(View.INVISIBLE);
		} else {
			Integer unreadCount = Integer.valueOf(message.getNewMsgCtr().intValue());
			holder.unreadBadge.setVisibility(View.VISIBLE);
			holder.unreadBadge.setText(unreadCount + "");
			// Counts 1 to 9 use the red circle, 10 to 99 use the wider background, and above 99
			// show "99+", e.g. 150 shows "99+".
			if(unreadCount > 9 && unreadCount <= 99) {
				holder.unreadBadge.setBackgroundResource(R.drawable.im_unread_bg);
			} else if(unreadCount > 99) {
				holder.unreadBadge.setText("99+");
				holder.unreadBadge.setBackgroundResource(R.drawable.im_unread_99_bg);
			} else {
				holder.unreadBadge.setBackgroundResource(R.drawable.red_circle);
			}
		}
		
		// Swiping is off in edit mode and for sysapp and work messages, so those rows cannot be
		// deleted by swipe.
		if (!editMode && !"sysapp".equals(message.getType()) && !MessageUtils.isWorkMessage(message)) {
			holder.swipeLayout.setSwipeEnabled(true);
		} else {
			holder.swipeLayout.setSwipeEnabled(false);
		}
		
		
		//设置头像
		String avatalUrl = "";
		// These types keep a drawable resource id as a decimal string in avatar. The tag changes
		// first, so a late load for the row's previous URL is ignored. A non-numeric value is only
		// logged.
		if("sysapp".equals(message.getType()) || MessageUtils.isWorkMessage(message) || MessageUtils.isMeetingMessage(message)){
			try {
				//新闻等系统消息项
				holder.avatar.setTag(R.id.tag_msg, "sysapp");
				holder.avatar.setImageResource(Integer.parseInt(message
						.getAvatar()));
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		} else if("group".equals(message.getType())){
			 
			avatalUrl = ApiUrls.getDiscussionGroupAvatarUrl(message.getDiscussionGroupId());
		
		}else if("teamGroup".equals(message.getType())){
			if (StringUtils.isEmpty(message.getAvatar())) {//如果组群没有头像
				avatalUrl = ApiUrls.getDiscussionGroupAvatarUrl(message.getDiscussionGroupId());
			}else{
				avatalUrl = ApiUrls.getMiddleUserAvatarUrl(message.getAvatar());
				
			}

		} else if("security".equals(message.getType())){
			holder.avatar.setImageResource(R.drawable.security_avatar_target);
		} else if (message.getAvatar() != null && message.getAvatar().length() >= 1) {
			avatalUrl = message.getAvatar();
		} else {
			// The URL built from the user id is written back into the message, so later binds take
			// the branch above.
			avatalUrl = ApiUrls.getMiddleUserAvatarUrl(message.getUserId());
			//更新本地消息中的头像路径
			message.setAvatar(avatalUrl);
		}
		// The tag is set to the URL before loading. AvatarLoadListener2 applies a result only
		// while the tag still matches, so a recycled row never gets another row's avatar.
		if(StringUtils.isNotEmpty(avatalUrl)){//有效路径才去加载
			holder.avatar.setTag(R.id.tag_msg, avatalUrl);
			this.imageLoader.loadImage(avatalUrl, this.displayOptions, new AvatarLoadListener2(this, holder.avatar));
		}
		
		holder.onlineIcon.setVisibility(View.GONE);
		// The "@ me" notice exists only for group and teamGroup conversations.
		if("group".equals(message.getType()) && message.isAtMe()){
			holder.sysMsg.setText(R.string.someone_at_me);
		} else if("teamGroup".equals(message.getType()) && message.isAtMe()){
			holder.sysMsg.setText(R.string.someone_at_me);
		}else{
			holder.sysMsg.setText("");
		}

		//加载正确的名称
		if("security".equals(message.getType())){
			holder.securityIcon.setVisibility(View.VISIBLE);
			holder.securityIcon.setBackgroundResource(R.drawable.security_icon_small1);
		} else{
			holder.securityIcon.setVisibility(View.INVISIBLE);
		}
		// The name comes from the remark name, then the name, then the sender name. Null and empty
		// both count as missing.
		if (message.getRemarkName() != null && message.getRemarkName().length() > 0) {
			holder.name.setText(message.getRemarkName());
		} else if (message.getName() != null && message.getName().length() > 0) {
			holder.name.setText(message.getName());
		} else {
			holder.name.setText(message.getSenderName());
		}

		Long time = message.getTime();
		// A time of 0 means none, so the field is blank.
		if(time == 0L) {
			holder.time.setText("");
		} else {
			String date = DateUtils.formatDateTime(time);
			String timeStr = StringUtils.toDisplayTime(date);
			holder.time.setText(timeStr);
		}
		// Work messages keep the time's space but hide it.
		if(MessageUtils.isWorkMessage(message)){
			holder.time.setVisibility(View.INVISIBLE);
		} else {
			holder.time.setVisibility(View.VISIBLE);
		}

		
		// Security conversations never show content or the status icon. Otherwise the icon shows
		// only for local status 1 with non-empty content.
		if(!"security".equals(message.getType())){
			String content = message.getMessage().getMsg();
			String ext = message.getMessage().getFmfb().getExt();
			String from = message.getMessage().getFmfb().getFrom();
			if(content == null || content.isEmpty()) {
				holder.content.setText("");
			}
			holder.content.setText(content);
			if (message.getLocalMsgStatus() == 1 && content != null && !content.equals("")) {
				holder.statusIcon.setVisibility(View.VISIBLE);
			} else {
				holder.statusIcon.setVisibility(View.GONE);
			}
		} else{
			holder.content.setText("");
			holder.statusIcon.setVisibility(View.GONE);
		}
		
		//点击删除按钮时
		holder.deleteButton.setOnClickListener(new ItemDeleteClickListener(this, message, position));		
		//点击整个REL
		convertView.setOnClickListener(new MessageClickListener(this, message));
		return convertView;
	}
	
	
	
	// 保留颜色，把每个像素的透明度设为 0x66
	private final class ImageTintProcessor implements com.nostra13.universalimageloader.core.process.BitmapProcessor {
		@Override
		public Bitmap process(Bitmap bitmap) {
			int[] pixels = new int[bitmap.getWidth()
					* bitmap.getHeight()];
			bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0,
					bitmap.getWidth(), bitmap.getHeight());
			// The loop ends only through the return, after every pixel is done.
			for (int i = 0;; i++) {
				if (i >= pixels.length) {
					return Bitmap.createBitmap(pixels,
							bitmap.getWidth(), bitmap.getHeight(),
							Bitmap.Config.ARGB_8888);
				}
				pixels[i] = (0x66000000 | pixels[i] & 0x00FFFFFF);
			}
		}
	}

	/**
	 * Equal start and end alpha with fillAfter fixes the view at that alpha after 10 ms and keeps
	 * it there.
	 */
	public static AlphaAnimation createFadeAnimation(float alpha) {
		AlphaAnimation animation = new AlphaAnimation(alpha,
				alpha);
		animation.setDuration(10L);
		animation.setFillAfter(true);
		return animation;
	}

	private class ItemHolder{
		TextView content;
		ImageView teamIcon;
		TextView unreadBadge;
		TextView time;
		CircleImageView avatar;
		TextView name;
		TextView talkPosition;
		ImageView onlineIcon;
		ImageView statusIcon;
		TextView sysMsg;
		ImageView securityIcon;

		SwipeLayout swipeLayout;
		TextView deleteButton;
	}
	
	
	// -------------------滑动删除 start

	public final int closedPosition = -1;
	/**
	 * Position of the only open row. closedPosition (-1) means no row is open.
	 */
	int openPosition = -1;

	/**
	 * 设置打开的位置
	 * 
	 * @param position
	 */
	public void setOpenPosition(int position) {
		// The rebind lets SwipeBindListener open the matching row on layout.
		openPosition = position;
		notifyDataSetChanged();
	}

	/**
	 * 关闭指定位置的item，关闭打开也调用此方法
	 * 
	 * @param position
	 */
	public void closePosition(int position) {
		// Clears the open state only if this row is the open one, but always refreshes.
		if (openPosition == position) {
			openPosition = closedPosition;
		}
		notifyDataSetChanged();
	}

	private Set<SwipeLayout> swipeLayouts = new HashSet<>();

	/**
	 * 关闭所有其他
	 * 
	 * @param swipeLayout
	 */
	public void closeOtherLayouts(SwipeLayout swipeLayout) {
		// Called when a row starts and finishes opening, so only that row stays open.
		for (SwipeLayout s : swipeLayouts) {
			if (s != swipeLayout) {
				s.close();
			}
		}
	}

	class GroupSwipeListener extends com.neusoft.snap.views.SwipeListener {
		private int position;

		GroupSwipeListener(int position) {
			this.position = position;
		}

		/**
		 * 完全关闭后调用
		 * 
		 * @param swipeLayout
		 */
		@Override
		public void onClose(SwipeLayout swipeLayout) {
			// Clears the open state only if this row is the open one.
			if (openPosition == position) {
				openPosition = closedPosition;
			}
		}

		@Override
		public void onStartOpen(SwipeLayout swipeLayout) {
			closeOtherLayouts(swipeLayout);
		}

		@Override
		public void onOpen(SwipeLayout swipeLayout) {
			closeOtherLayouts(swipeLayout);
			// Records the row's current position, not the one it was created for.
			openPosition = position;
		}

		public void setPosition(int position) {
			this.position = position;
		}
	}

	/**
	 * 滑动打开监听，滑动事件完全在SwipeLayout控制，此类主要用于用其他方式打开时，
	 * 设置SwipeLayout的打开状态。此类需要设置位置，即打开的位置
	 */
	class SwipeBindListener implements SwipeLayout.SwipeOpenCallback {
		private int position;

		SwipeBindListener(int position) {
			this.position = position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onLayout(SwipeLayout swipeLayout) {
			// Reapplies the stored state on each layout, so a recycled view matches its new
			// position.
			if (openPosition == position) {
				swipeLayout.open(false, false);
			} else {
				swipeLayout.close(false, false);
			}
		}

	}

	class SwipeTag {
		GroupSwipeListener swipeListener;
		SwipeBindListener bindListener;
		int position;

		SwipeTag(int position, GroupSwipeListener swipeListener,
				SwipeBindListener bindListener) {
			this.swipeListener = swipeListener;
			this.bindListener = bindListener;
			this.position = position;
		}

	}

	// -------------------滑动删除 end

	/**
	 * 更新集合内容
	 * @param list
	 */
	public void setItems(List<Map.Entry<String, ReceivedMessageBodyBean>> list) {
		// A null list is ignored and the current items stay. The entries are copied into the
		// adapter's own list. There is no notify here, so the view changes only after
		// notifyDataSetChanged.
		if(list != null) {
			this.items.clear();
			this.items.addAll(list);
		}
		
	}
}
