/*
 * Underline-free clickable span tied to one LinkItem. On click it passes the item to the
 * listener's user or topic method, chosen by the item's type; TYPE_NONE and unknown types do
 * nothing. When the constructor gets no listener, the LinkNavigator singleton is used.
 */
package com.neusoft.snap.utils.text;

import android.view.View;

/**
 * 需要关联到某个点击事件的文字<br>
 * 点击后会产生一个点击动作
 * 
 */
public class ActionClickSpan extends NoUnderlineClickableSpan {

	private LinkItem item;
	
	private LinkActionListener listener;

	public ActionClickSpan(LinkItem item, LinkActionListener listener) {
		super();
		this.item = item;
		if (listener == null) {
			this.listener = LinkNavigator.getInstance();
		} else {
			this.listener = listener;
		}
	}

	@Override
	public void onClick(View v) {
		// setListener can store null after construction, so both fields are checked before
		// dispatch.
		if (listener == null || item == null) {
            return;
        }
		switch (item.getType()) {
		case LinkTypes.TYPE_USER:
			listener.onUserClicked(item);
			break;
		case LinkTypes.TYPE_TOPIC:
			listener.onTopicClicked(item);
			break;
		case LinkTypes.TYPE_NONE:break;
        default:
            break;
		}
	}
	
	public LinkActionListener getListener() {
		return listener;
	}

	public void setListener(LinkActionListener listener) {
		this.listener = listener;
	}
}
