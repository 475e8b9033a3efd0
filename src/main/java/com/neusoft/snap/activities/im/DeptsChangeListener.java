/*
 * Applies a department-count change pushed on the departments-change topic to the matching entry
 * in the adapter's list, then posts what 1 to the handler.
 */
package com.neusoft.snap.activities.im;

import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImSender;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageDeptBean;

import java.util.Iterator;
import java.util.List;

class DeptsChangeListener implements ImSender {
	final DeptActivity activity;

	DeptsChangeListener(DeptActivity deptActivity) {
		super();
		activity = deptActivity;
	}

	@Override
	public String getCookie() {
		return Constant.Topic.TOPIC_DEPS_CHANGE.getTopicStr();
	}

	@Override
	public void sendText(String s) {
	}

	@Override
	public void sendMessage(ReceivedMessageBean received) {
		if (received.getDestination().equals(
				Constant.Topic.TOPIC_DEPS_CHANGE.getTopicStr())) {
			List depts = activity.adapter.getDepts();
			ReceivedMessageBodyBean body = received
					.getData();
			// Only the first department in the update is read; any further entries are skipped.
			List udept =body.getDepts();
			ReceivedMessageDeptBean ubean;
			if (udept.size() > 0) {
				ubean = (ReceivedMessageDeptBean) udept.get(0);
				Iterator deptIterator = depts.iterator();

				do {
					if (!deptIterator.hasNext())
						break;
					ReceivedMessageDeptBean htBean = (ReceivedMessageDeptBean) deptIterator
							.next();
					// Counts are copied only when the ids match and the update is flagged as
					// changed. Every entry with that id is updated, because the loop does not stop
					// at the first match.
					if (htBean.getId().equals(ubean.getId())
							&& ubean.isChanged()) {
						htBean.setAllCount(ubean.getAllCount());
						htBean.setOnlineCount(ubean.getOnlineCount());
					}
				} while (true);
			}
			// This is sent even when the update list is empty, so the adapter is reattached to the
			// list view after every message on this topic.
			activity.handler.sendEmptyMessage(1);
		}
	}
}
