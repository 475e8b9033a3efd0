/*
 * Lets the user write and send a friend request to the user whose id arrives in the intent's
 * "userId" extra. The message box is prefilled from a resource template with the personal-info
 * user name, or with getA_yaming from its extension when that name is empty. Tapping the title
 * bar's right area sends the request through SendVerifyClickListener, and the left area closes the
 * screen. sendFriendRequest posts friendId and msg to friend/send/friendreq with an
 * AddFriendRequestCallback that closes the screen on success.
 */
package com.neusoft.snap.activities.friends;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ApiClient;

import java.lang.ref.WeakReference;

public class FriendVerifyRequestActivity extends NmafFragmentActivity {
	private static final int MSG_SHOW_CONFIRM = 0;
	private static final int MSG_OTHER = 1;

	SnapTitleBar titleBar;
	EditText msgInput;
	ConfirmDialog confirmDialog;
	String friendId;
	/**
	 * VerifyHandler holds the activity only through a weak reference, so queued messages do not
	 * keep a finished activity alive. A message whose activity is gone is dropped.
	 */
	Handler handler = new VerifyHandler(this);

	static class VerifyHandler extends Handler{
		WeakReference<FriendVerifyRequestActivity> activityRef;
		public VerifyHandler(FriendVerifyRequestActivity activity){
			activityRef = new WeakReference<FriendVerifyRequestActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			FriendVerifyRequestActivity activity = activityRef.get();
			if(activity == null)
				return;
			// Only MSG_SHOW_CONFIRM has an effect: it opens the confirm dialog with the
			// confirm_send_add_friend_msg text. Every other code, MSG_OTHER included, is ignored.
			switch(msg.what){
				case MSG_SHOW_CONFIRM:
					activity.showConfirmDialog(activity.getString(R.string.confirm_send_add_friend_msg), true);
					break;
				default:
					break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_verify_request);

		titleBar = (SnapTitleBar)findViewById(R.id.title_bar);
		titleBar.setLeftLayoutClickListener(new CloseClickListener(this));
		titleBar.setRightLayoutClickListener(new SendVerifyClickListener(this));
		friendId = getIntent().getStringExtra("userId");
		msgInput = (EditText)findViewById(R.id.edit_msg);
		String name = UserProfileManager.getInstance().getPersonalInfo().getUserName();
		if(name == null || name.length() < 1){
			name = UserProfileManager.getInstance().getPersonalInfo().getUserinfoext().getA_yaming();
		}
		msgInput.setText(getString(R.string.friend_verify_request_msg, name));
	}

	/**
	 * Reads the message box at call time, so the text present when the user confirms or taps send
	 * is what goes out. It does no empty check itself; SendVerifyClickListener performs that check
	 * before calling.
	 */
	final void sendFriendRequest(){
		String url = ApiUrls.getImApiUrl() + "friend/send/friendreq";
		String msg = msgInput.getText().toString();

		RequestParams params = new RequestParams();
		params.put("friendId", friendId);
		params.put("msg", msg);

		ApiClient.postRaw(url, params, new AddFriendRequestCallback(this));
	}


	/**
	 * Each call builds a fresh dialog and stores it in confirmDialog, which
	 * ConfirmDialogClickListener dismisses before sending.
	 */
	private void showConfirmDialog(String msg, boolean cancelableOutside){
		confirmDialog = new ConfirmDialog(this);
		confirmDialog.setMessage(msg);
		confirmDialog.setTitle(R.string.confirm_tip);
		confirmDialog.setOnConfirmListener(new ConfirmDialogClickListener(this));
		confirmDialog.show();
	}

}
