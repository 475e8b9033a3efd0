/*
 * Base screen for team pages. It registers a GroupChangeListener with the shared ChatSocketManager
 * in onStart and removes the same listener in onDestroy. Its TeamBaseHandler turns messages with
 * codes 1 to 4 into UI events broadcast through UIEventManager. Code 1 carries a new group name,
 * code 2 carries an exit reason and also calls onGroupExited, and codes 3 and 4 signal member
 * changes.
 */
package com.neusoft.snap.activities.group.team;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.ChatSocketManager;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;

import java.lang.ref.WeakReference;

/**
 * 描述:团队界面基类,广播团队名称修改、团队成员变化等消息
 *
 */
public class TeamBaseActivity extends NmafFragmentActivity {

	/**
	 * Holds the activity weakly; messages that arrive after the activity is collected are dropped
	 * by the null check.
	 */
	class TeamBaseHandler extends Handler {
		public static final int MSG_GROUP_NAME_CHANGE = 1;
		public static final int MSG_GROUP_EXIT = 2;
		public static final int MSG_MEMBER_CHANGE_3 = 3;
		public static final int MSG_MEMBER_CHANGE_4 = 4;
		WeakReference<TeamBaseActivity> activityRef;

		TeamBaseHandler(TeamBaseActivity activity) {
			this.activityRef = new WeakReference<TeamBaseActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			UIEvent uiEvent = new UIEvent();
			TeamBaseActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
			// Codes 3 and 4 are handled alike and read no payload.
			case MSG_MEMBER_CHANGE_3:
			case MSG_MEMBER_CHANGE_4: // 成员变更
				uiEvent.setType(UIEventType.GroupMemChangeMsg);
				UIEventManager.getInstance().broadcast(uiEvent);
				break;
			case MSG_GROUP_NAME_CHANGE: // 群名称修改
				String groupName = (String) msg.obj;
				uiEvent.setType(UIEventType.GroupNameChangeMsg);
				uiEvent.putData("groupName", groupName);
				UIEventManager.getInstance().broadcast(uiEvent);
				break;
			case MSG_GROUP_EXIT:
				String resultMsg = (String) msg.obj;
				uiEvent.setType(UIEventType.GroupExitMsg);
				uiEvent.putData("group_exit_reason_msg", resultMsg);
				UIEventManager.getInstance().broadcast(uiEvent);
				// After broadcasting, exit calls the onGroupExited hook, which is empty here, so
				// only overriding subclasses react.
				activity.onGroupExited();
				break;
			}

		}
	}

	private ChatSocketManager imManager;
	public String groupId = "";
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Created once per activity, so onDestroy removes the same instance that onStart added.
	 */
	private ImSender imListener = new GroupChangeListener(TeamBaseActivity.this);

	/**
	 * 界面开启时，创建消息处理器并获取IM操作对象
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// A new handler is created on each start and replaces the previous one.
		handler = new TeamBaseHandler(this);
		// 获取IM操作对象
		imManager = ChatSocketManager.getInstance();
		// groupId is set by the subclass's onCreate by now; a repeated start registers nothing new.
		imManager.addTopicCallback(imListener);
	}

	/**
	 * 界面销毁
	 */
	@Override
	protected void onDestroy() {
		ChatSocketManager.getInstance().removeTopicCallback(imListener);
		super.onDestroy();
	}

	public void onGroupExited() {
	}
}
