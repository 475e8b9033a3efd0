/*
 * Handles the group-list reply. It converts each TalkGroupVO into a ReceivedMessageBodyBean held
 * in the activity's allGroups, subscribes a change listener for each group, gives the list to the
 * adapter and posts what 2 so the handler refreshes the view. On failure it only hides progress
 * and shows an error toast.
 */
package com.neusoft.snap.activities.im;

import com.neusoft.nmaf.im.ImSendCallback;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.R;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.vo.TalkGroupVO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class GroupListCallback implements ImSendCallback {
	final GroupListActivity parent;

	GroupListCallback(GroupListActivity groupListActivity) {
		super();
		parent = groupListActivity;
	}

	@Override
	public void onSuccess(Object obj) {
		parent.hideProgress();
		// The result is cast to a Map whose "list" entry holds TalkGroupVO objects.
		List list = (List) ((Map) obj).get("list");
		// allGroups is replaced with a new list rather than cleared, so any older reference still
		// holds the previous groups.
		parent.allGroups = new ArrayList(list.size());
		Iterator iterator = list.iterator();

		do {
			if (!iterator.hasNext())
				break;
			TalkGroupVO talkGroup = (TalkGroupVO) iterator.next();
			ReceivedMessageBodyBean group = new ReceivedMessageBodyBean();
			parent.allGroups.add(group);
			group.setId(talkGroup.getId());
			group.setName(talkGroup.getName());
			group.setCount(talkGroup.getCount());
			group.setType(talkGroup.getType());
			group.setAvatar(talkGroup.getAvatar());
			group.setCreatorId(talkGroup.getCreatorId());
		} while (true);
		Iterator groupIterator = parent.allGroups.iterator();
		do {
			if (!groupIterator.hasNext())
				break;
			ReceivedMessageBodyBean groupBean = (ReceivedMessageBodyBean) groupIterator
					.next();
			String a_groupId = groupBean
					.getId();
			List ids = new ArrayList();
			ids.add(a_groupId);
			parent.imClient.addTopicCallback(parent.new GroupChangeListener(a_groupId));//把群聊的消息接收通道订阅，群聊的主题是有很多的。
		} while (true);
		parent.adapter.setGroups(parent.allGroups);
		// For what 2 the handler only calls notifyDataSetChanged, since setGroups above has
		// already supplied the data.
		parent.handler.sendEmptyMessage(2);
	}

	@Override
	public void onFailure(int statusCode, String content) {
		parent.hideProgress();
		ToastUtil.showToastResource(parent.getActivity(),
				R.string.txt_get_talkgroup_list_error);
	}
}
