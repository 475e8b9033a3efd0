/*
 * Shows a flat list of contacts with avatar, name, department and position. On create it starts
 * ContactsLoadTask on a new thread and, in the same step, posts the current user's id to the
 * mobile base URL plus "friend/all/obtain" with loading shown. The loaded contacts live in
 * allContacts, which ContactsAdapter reads directly. Taps on a row go to ContactPickListener, and
 * both back controls finish the activity.
 */
package com.neusoft.snap.activities.contact;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.reponse.ContactsResponse;
import com.neusoft.snap.utils.ApiClient;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ContactsActivity extends NmafFragmentActivity implements
		View.OnClickListener {

	private Button backButton;
	private TextView headText;
	private Button addTalkButton;
	private LinearLayout backLayout;

	ListView listView;
	ContactsResponse contactsResponse;

	private DisplayImageOptions displayOptions;

	/**
	 * Read directly by ContactsAdapter, so a change here appears on screen only after the adapter
	 * is told of it.
	 */
	List<ContactsInfoVO> allContacts = new ArrayList<ContactsInfoVO>();

	private String colleagueUrl = "colleague/all/obtain";
	private ImageLoader imageLoader = ImageLoader.getInstance();
	boolean loaded = false;
	private String friendUrl = "friend/all/obtain";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_activity);
		displayOptions = new DisplayImageOptions.Builder().showStubImage(0)
				.showImageForEmptyUri(R.drawable.default_portrait)
				.showImageOnFail(R.drawable.default_portrait)
				.cacheInMemory()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		listView = (ListView) findViewById(R.id.contacts_list);
		listView.setOnItemClickListener(new ContactPickListener(this));
		// 设置head
		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);

		headText = (TextView) findViewById(R.id.head_text);
		headText.setText("联系人");

		addTalkButton = (Button) findViewById(R.id.btn_add_talk);
		addTalkButton.setVisibility(View.GONE);

		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);

		// A zero divider height leaves no visible gap between rows.
		listView.setDividerHeight(0);

		// The local load and the friend request start back to back; neither waits for the other.
		loadContacts();
		loadFriends(friendUrl, true);
	}

	final void loadContacts() {
		// Cleared before the reload so entries are not duplicated.
		if (allContacts.size() > 0)
			allContacts.clear();
		new Thread(new ContactsLoadTask(this)).start();
	}

	private void loadFriends(String urlStr, final boolean showLoading) {
		final RequestParams params = new RequestParams();

		params.put("userId", UserProfileManager.getInstance().getUserId());

		// The full URL is built from the mobile base URL here, whereas postMain in requestData is
		// given only the relative path.
		ApiClient.post(ApiUrls.getMobileBaseUrl() + urlStr,
				params, (new FriendsResponseHandler(this, showLoading)));
	}

	/**
	 * 请求通讯录
	 */
	private void requestData(String urlStr) {
		// Posts the given path with no parameters; ContactsResponseHandler handles the reply.
		ApiClient.postMain(urlStr, null, new ContactsResponseHandler(this));
	}

	/*
	 * 加载缓存图片
	 */
	private void loadAvatar(String avatarUrl, ImageView imageView) {
		imageLoader.displayImage(avatarUrl, imageView, displayOptions,
				new ContactsImageListener(this));
	}

	/**
	 * Adapter of contacts list.
	 ***/
	final class ContactsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return allContacts.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the contact itself, unlike getItemId, which returns the position.
			return allContacts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Only a newly inflated row gets its views looked up; a reused row takes them back
			// from its tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();

				convertView = LayoutInflater.from(ContactsActivity.this)
						.inflate(R.layout.con_activity_item, null);

				viewHolder.avatarView = (CircleImageView) convertView
						.findViewById(R.id.contact_icon);

				viewHolder.nameView = (TextView) convertView
						.findViewById(R.id.user_name);

				viewHolder.deptView = (TextView) convertView
						.findViewById(R.id.user_dept);

				viewHolder.posView = (TextView) convertView
						.findViewById(R.id.user_pos);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.nameView.setText(allContacts.get(position)
					.getUserName());

			viewHolder.deptView.setText(allContacts.get(position)
					.getDeptInfos());

			loadAvatar(allContacts.get(position).getAvatarUrl(),
					viewHolder.avatarView);

			// A contact whose position is the literal text "null" shows an empty position. Its name
			// and department are still set unchanged.
			if ("null".equals(allContacts.get(position)
					.getPos())) {
				viewHolder.posView.setText("");
			} else {
				viewHolder.posView.setText(allContacts.get(position)
						.getPos());
			}

			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.back_layout:
			finish();
			break;
		}
	}

	/**
	 * ViewHolder for listview
	 */
	private class ViewHolder {
		TextView nameView;
		TextView deptView;
		TextView posView;
		CircleImageView avatarView;
	}
}
