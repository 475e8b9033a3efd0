/*
 * Shows a pull-to-refresh list of function messages for the sender id passed in the launching
 * intent. Refresh and load-more set a paging cursor, and each then calls loadMessages, which
 * registers a history callback with the chat socket manager. Two seconds later loadMessages posts
 * MSG_LOAD_DONE to the handler. On that message the handler stops both pull indicators, hides the
 * progress display and copies the shared messageList into the adapter. ListController.init looks
 * up views by id, so it must run after setContentView.
 */
package com.neusoft.snap.activities.im;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.libuicustom.pulltorefresh.widget.XListView;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.ChatSocketManager;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.beans.ReceivedMessageBaseBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.cache.StringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.DateUtils;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.views.SwipeLayout;
import com.belrorix.emoji.EmojiconTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基础功能消息聊天页面
 */
public class SystemWorkMsgChatActivity extends NmafFragmentActivity {

	// 消息列表数据载入完毕后，更新列表的消息ID。
	public static final int MSG_LOAD_DONE = 5;

	// 已载入的消息列表。
	final List<ReceivedMessageBodyBean> messageList = new ArrayList<ReceivedMessageBodyBean>();

	/**
	 * Holds the activity only weakly, so the two-second delayed message does not keep a finished
	 * screen alive; once the activity is collected the message is ignored.
	 */
	Handler handler = new MessageHandler(this);

	/**
	 * Built during field initialization, but its views stay null until init() runs in onCreate.
	 */
	ListController listController = new ListController();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before listController.init(), which finds the title bar and list in this
		// layout.
		setContentView(R.layout.activity_system_work_msg_chat);
		listController.init();
	}
	
	/**
	 * 获取消息目标发送者id 
	 */
	public String getTargetId() {
		// getStringExtra returns null when the intent has no "targetId" extra, and that null is
		// then sent as the request id.
		return getIntent().getStringExtra("targetId");
	}

	/**
	 * 载入聊天消息记录。
	 */
	public void loadMessages() {
		// 在线状态见IM网络连接状态
		if(ImHelper.checkConnected(false)) {
			// Reached only while the IM connection is up; otherwise no request is made and no
			// MSG_LOAD_DONE is posted.
			showProgress();
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("id", getTargetId());
			// "now" asks for the newest page; after a load-more it is the time of the last shown
			// item.
			params.put("cursor", listController.cursor);
			// This call does not touch the adapter; the list only changes when MSG_LOAD_DONE
			// copies messageList into it.
			ChatSocketManager.getInstance().addTopicCallback(new SystemWorkHistoryCallback(SystemWorkMsgChatActivity.this, params));
			// The delay is a fixed 2000 ms and does not wait for the callback, so whatever
			// messageList holds at that moment is what gets shown.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					handler.sendEmptyMessage(MSG_LOAD_DONE);
				}
			}, 2 * 1000);
		}
	}

	class ListController implements XListView.IXListViewListener {
		final SystemWorkMsgChatActivity activity = SystemWorkMsgChatActivity.this;

		MessageAdapter adapter;
		XListView listView;
		SnapTitleBar titleBar;
		/**
		 * Starts at "now" so the first load fetches the latest messages.
		 */
		String cursor = "now";

		public void setTitle(String t) {
			if (titleBar != null) {
				titleBar.setTitle(t);
			}
		}

		public void init() {
			titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
			titleBar.setLeftLayoutClickListener( new FinishClickListener3(this));
			listView = (XListView) findViewById(R.id.listView1);
			adapter = new MessageAdapter();
			listView.setAdapter(adapter);
			listView.setPullRefreshEnable(true);
			listView.setPullLoadEnable(true);
			listView.setAutoLoadEnable(false);
			listView.setXListViewListener(this);
			listView.setRefreshTime(DateUtils.formatDateTime(new Date()));
			listView.autoRefresh();
		}

		@Override
		public void onRefresh() {
			// Refresh goes back to the newest page and empties the shared list; the adapter keeps
			// its old copy on screen until MSG_LOAD_DONE replaces it.
			cursor = "now";
			messageList.clear();
			loadMessages();
		}

		@Override
		public void onLoadMore() {
			if (adapter.getCount() > 0) {
				// The cursor becomes the last displayed item's time as a string, e.g. time 1500
				// gives cursor "1500". Unlike onRefresh, messageList is not cleared here.
				cursor = String.valueOf(((ReceivedMessageBodyBean) adapter.getItem(adapter.getCount() - 1)).getTime());
			} else {
				cursor = "now";
			}
			loadMessages();
		}

		/**
		 * Ends both the pull-down and the pull-up indicator, since either gesture may have started
		 * the load.
		 */
		public void finishRefresh() {
			listView.stopRefresh();
			listView.stopLoadMore();
			listView.setRefreshTime(DateUtils.formatDateTime(new Date()));
		}

		public void resetState() {

		}
	}
	
	class MessageAdapter extends BaseAdapter{
		final SystemWorkMsgChatActivity activity = SystemWorkMsgChatActivity.this;

		/**
		 * A private copy of the messages: setItems replaces its contents, so later changes to
		 * messageList stay hidden until setItems is called again.
		 */
		final List<ReceivedMessageBodyBean> items = new ArrayList<ReceivedMessageBodyBean>();
		final View.OnClickListener swipeClickListener = new EmptyClickListener(this);
		View.OnClickListener rowClickListener = new H5LinkClickListener(this);
		
		public void setItems(List<ReceivedMessageBodyBean> items) {
			this.items.clear();
			this.items.addAll(items);
		}
		
		@Override
		public int getCount() {
			return items.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			final ReceivedMessageBodyBean item = items.get(position);
			ViewHolder vh;
			// The row is inflated, its holder filled and its unused widgets hidden only once;
			// recycled rows keep that state and the row click listener.
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.im_list_item, null);
				vh = new ViewHolder();
				vh.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.sl);
				vh.nameView = (TextView) convertView.findViewById(R.id.talk_name);
				vh.contentView = (EmojiconTextView) convertView.findViewById(R.id.talk_content);
				vh.timeView = (TextView) convertView.findViewById(R.id.talk_time);
				vh.avatarView = (CircleImageView) convertView.findViewById(R.id.talk_img);
				// 基础功能不显示部分控件
				convertView.findViewById(R.id.im_unread_icon).setVisibility(View.GONE);
				convertView.findViewById(R.id.iv_status_talk_content).setVisibility(View.GONE);
				convertView.findViewById(R.id.security_icon).setVisibility(View.GONE);
				convertView.findViewById(R.id.talk_position).setVisibility(View.GONE);
				convertView.findViewById(R.id.online_icon).setVisibility(View.GONE);
				convertView.setTag(vh);
				convertView.setOnClickListener(rowClickListener);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// Set on every call, not only at inflation, because recycled rows must point the click
			// listener at the message now shown in that row.
			convertView.setTag(R.id.tag_msg, item);
			vh.swipeLayout.setSwipeEnabled(false);
			
			ReceivedMessageBaseBean msgBase = item.getMessage();
			vh.contentView.setText(msgBase.getMsg());
			vh.nameView.setText(msgBase.getFunname());
			final Long time = item.getTime();
			// A time of 0 leaves the time field blank instead of formatting it.
			if(time == 0) {
				vh.timeView.setText("");
			} else {
				String timeStr = StringUtils.toDisplayTime(DateUtils.formatDateTime(time));
				vh.timeView.setText(timeStr);
			}
			// The avatar string is parsed as a drawable resource id, so a non-numeric value makes
			// Integer.parseInt throw.
			vh.avatarView.setImageResource(Integer.parseInt(item.getAvatar()));
			return convertView;
		}
		
		private class ViewHolder {
			SwipeLayout swipeLayout;
			TextView nameView;
			EmojiconTextView contentView;
			TextView timeView;
			CircleImageView avatarView;
		}
	}

	private static class MessageHandler extends Handler {
		WeakReference<SystemWorkMsgChatActivity> activityRef;
		
		MessageHandler(SystemWorkMsgChatActivity activity) {
			activityRef = new WeakReference<SystemWorkMsgChatActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The activity is gone if it has already been collected; nothing is updated then.
			final SystemWorkMsgChatActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
			case MSG_LOAD_DONE:
				activity.listController.resetState();
				if (activity.listController != null) {
					activity.listController.finishRefresh();
				}
				activity.hideProgress();
				// setItems copies the list, so the adapter keeps its own snapshot of messageList
				// as it is at this point.
				activity.listController.adapter.setItems(activity.messageList);
				activity.listController.adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}
}
