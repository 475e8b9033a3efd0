/*
 * Reacts to messages posted to AddGroupMemActivity's handler by code: 1 builds the contact list UI
 * once contacts are present, 3 closes the screen, 4 toasts the text carried in msg.obj, and 5
 * toasts a fixed failure text.
 */
package com.neusoft.snap.activities.contact;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.Collections;

class AddGroupMemHandler extends Handler {
	final AddGroupMemActivity activity;

	AddGroupMemHandler(AddGroupMemActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) { // 初次加载数据
			if(activity.allContacts.size()>0){
				// The buffer is refilled before the sort, so it keeps allContacts in the order it
				// arrived. An empty allContacts leaves the screen untouched.
				activity.contactsBuffer.clear();
				activity.contactsBuffer.addAll(activity.allContacts);
				Collections.sort(activity.allContacts, activity.helper);
				activity.sectionAdapter = activity.new SectionAdapter(activity ,activity.allContacts);
				activity.memberListView.setAdapter(activity.sectionAdapter);
				activity.addMemListView.setAdapter(activity.memberAdapter);
				activity.addFilterListener();
			}
		} else if(msg.what == 3){
			activity.finish();
		}else if(msg.what == 4) {// 获取失败
			Toast.makeText(activity, (CharSequence)msg.obj, 1*1000).show();
		}else if(msg.what == 5){
			Toast.makeText(activity, "获取失败", 1*1000).show();
		}
	}
}
