/*
 * Shows friend requests in a pull-to-refresh XListView and lets each row be accepted, deleted or
 * opened. FriendRequestListController owns the views, the adapter and the paging state (timeCursor
 * and refreshing). Every load goes through loadRequests, which posts timeCursor to
 * friend/obtain/reqs with a FriendRequestListCallback. That callback reads refreshing to decide
 * whether to replace the rows or append to them. A pull refresh or an unread-request event resets
 * the cursor to "now", while load-more sets it to the last row's time.
 */
package com.neusoft.snap.activities.friends;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.libuicustom.pulltorefresh.widget.XListView;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.utils.DateUtils;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.views.SwipeLayout;
import com.neusoft.snap.vo.FriendRequestVO;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belrorix.emoji.EmojiconTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FriendRequestListActivity extends NmafFragmentActivity {
	/**
	 * Created along with the activity so the event handler and the callbacks can reach it. Its
	 * views stay null until init runs in onCreate.
	 */
	FriendRequestListController listController = new FriendRequestListController();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_request_list);
		// init must follow setContentView because it finds the title bar and the list by id.
		listController.init();
	}

	/**
	 * 收到未读好友请求时刷新列表
	 */
	@UIEventHandler(UIEventType.GetUnReadFriendRequest)
	public void eventOnGetUnReadFriendRequest(UIEvent event){
		// The event's list only signals that unread requests exist and its contents are not used;
		// the whole list is reloaded from the server instead.
		List data = (List) event.getData("friendlist");
		// An absent or empty list means there is nothing new, so no reload happens.
		if(data == null || data.size() <= 0)
			return;
		if(listController == null)
			return;

		// This sets the same state as a pull refresh, but it passes true so the activity's
		// progress indicator is also shown.
		listController.timeCursor = "now";
		listController.refreshing = true;
		loadRequests(true);
	}

	/**
	 * showProgress becomes the callback's refresh flag, which only controls the progress
	 * indicator. Whether rows are replaced or appended depends on listController.refreshing, so
	 * callers set that flag before calling.
	 */
	public void loadRequests(boolean showProgress){
		RequestParams params = new RequestParams();
		// The cursor is either "now" or a row's time string, set by onRefresh, onLoadMore or the
		// event handler.
		params.put("time", listController.timeCursor);
		String url = ApiUrls.getImApiUrl() + "friend/obtain/reqs";

		ApiClient.post(url, params, new FriendRequestListCallback(this, showProgress));
	}

	/**
	 * Holds the requests in the order the callbacks add them and shares one instance of each click
	 * listener across all rows. Each listener learns which row was clicked from the tag_msg tag
	 * that getView sets.
	 */
	class FriendRequestListAdapter extends BaseAdapter{
		final FriendRequestListActivity activity = FriendRequestListActivity.this;
		final List<FriendRequestVO> requests = new ArrayList<FriendRequestVO>();
		final View.OnClickListener acceptListener = new AcceptClickListener(this);
		final View.OnClickListener deleteListener = new DeleteClickListener(this);
		final View.OnClickListener itemListener = new FriendItemClickListener(this);

		public void clear(){
			this.requests.clear();
		}
		/**
		 * Matches by equals and removes only the first match, and callers must then call
		 * notifyDataSetChanged.
		 */
		public void removeRequest(FriendRequestVO request){
			this.requests.remove(request);
		}
		public void addAllRequests(List<FriendRequestVO> requestList){
			this.requests.addAll(requestList);
		}
		public void addRequest(FriendRequestVO request){
			this.requests.add(request);
		}

		@Override
		public int getCount() {
			return this.requests.size();
		}

		@Override
		public Object getItem(int position) {
			return requests.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions double as ids, so the ids of later rows shift when a request is removed.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			FriendRequestVO req = requests.get(position);
			// A new row is inflated and its child views are cached in a ViewHolder kept as the
			// view's plain tag, and recycled rows reuse that holder.
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.item_friend_request_list, null);
				holder = new ViewHolder();
				holder.swipeLayout = (SwipeLayout)convertView.findViewById(R.id.sl);
				holder.nameView = (TextView) convertView.findViewById(R.id.friend_name);
				holder.contentView = (EmojiconTextView) convertView.findViewById(R.id.friend_content);
				holder.timeView = (TextView) convertView.findViewById(R.id.friend_time);
				holder.avatarView = (CircleImageView)convertView.findViewById(R.id.friend_img);
				holder.addButton = (Button)convertView.findViewById(R.id.btn_add_friend);
				holder.isFriendButton = (Button)convertView.findViewById(R.id.btn_is_friend);
				holder.deleteView = (TextView)convertView.findViewById(R.id.delete);

				convertView.setTag(holder);
				holder.addButton.setTag(R.id.tag_msg, req);
				convertView.setTag(R.id.tag_msg, req);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.swipeLayout.setSwipeEnabled(true);

			holder.contentView.setText(req.getMsg());
			holder.nameView.setText(req.getFriendName());
			String time = req.getTime();
			// A time made only of digits is parsed as a long and formatted by DateUtils, while
			// null or any other text is shown unchanged. A digit string beyond the long range
			// makes Long.valueOf throw.
			holder.timeView.setText(time != null && time.matches("\\d+") ? DateUtils.formatDateTime(Long.valueOf(time)) : time);

			String avatarUrl = ApiUrls.getSmallUserAvatarUrl(req.getFriendId());
			ImageLoader.getInstance().displayImage(avatarUrl, holder.avatarView);
			//显示好友
			if(req.getConfirm().equals("0")){
				// Confirm "0" shows the accept button, and any other value shows the
				// already-friend button. INVISIBLE keeps the hidden button's space, so both states
				// lay out the same way.
				holder.addButton.setVisibility(View.VISIBLE);
				holder.isFriendButton.setVisibility(View.INVISIBLE);
			}else{
				holder.addButton.setVisibility(View.INVISIBLE);
				holder.isFriendButton.setVisibility(View.VISIBLE);
			}

			// Tags are reset on every bind because a recycled view would otherwise still carry the
			// request from an earlier position. The shared listeners would then act on the wrong
			// row.
			holder.addButton.setTag(R.id.tag_msg, req);
			holder.addButton.setOnClickListener(acceptListener);

			holder.deleteView.setTag(R.id.tag_msg, req);
			holder.deleteView.setOnClickListener(deleteListener);

			convertView.setTag(R.id.tag_msg, req);
			convertView.setOnClickListener(itemListener);

			return convertView;
		}

		class ViewHolder {
			SwipeLayout swipeLayout;
			TextView nameView;
			EmojiconTextView contentView;
			TextView timeView;
			CircleImageView avatarView;
			Button addButton;
			Button isFriendButton;
			TextView deleteView;
		}
	}

	/**
	 * Implements XListView's refresh and load-more callbacks. refreshing tells the response
	 * callback whether to clear the adapter first, and timeCursor is the time sent to the server.
	 */
	class FriendRequestListController implements XListView.IXListViewListener {
		final FriendRequestListActivity activity = FriendRequestListActivity.this;
		XListView listView;
		FriendRequestListAdapter adapter;
		SnapTitleBar titleBar;
		boolean refreshing = true;
		String timeCursor = "now";
		public void setTitle(String title){
			if(titleBar != null)
				titleBar.setTitle(title);
		}
		public void init(){
			titleBar = (SnapTitleBar)findViewById(R.id.title_bar);
			titleBar.setLeftLayoutClickListener(new BackClickListener(this));
			listView = (XListView)findViewById(R.id.listView1);
			adapter = new FriendRequestListAdapter();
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
			timeCursor = "now";
			refreshing = true;
			loadRequests(false);
		}

		@Override
		public void onLoadMore() {
			// For example, if the last row's time is "1500000000000", that string becomes the
			// cursor and the reply is appended because refreshing is false. With no rows the
			// cursor falls back to "now", and a null time would become the text "null".
			refreshing = false;
			if(adapter.getCount() > 0){
				timeCursor = String.valueOf(((FriendRequestVO) adapter.getItem(adapter.getCount() - 1)).getTime());
			}
			else{
				timeCursor = "now";
			}
			loadRequests(false);
		}

		/**
		 * Called from the callback's onFinish to stop whichever pull or load-more animation was
		 * running and to stamp the refresh time.
		 */
		public void onRequestDone(){
			listView.stopRefresh();
			listView.stopLoadMore();
			listView.setRefreshTime(DateUtils.formatDateTime(new Date()));
		}

		public void onDataReady(){

		}

	}

	/**
	 * Both the title bar's back area and the back key end the activity through here.
	 */
	final void finishPage(){
		finish();
	}
	@Override
	public void onBackPressed() {
		finishPage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
