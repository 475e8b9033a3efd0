/*
 * Receives a message on the handler's thread: what equal to 1 opens the department home page using
 * the intent already stored on the department adapter, any other value shows a no-department
 * toast.
 */
package com.neusoft.snap.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.neusoft.snap.R;
import com.neusoft.snap.activities.department.HomePageActivity;

/**
 * 部门主页跳转处理器：成功时打开部门主页，否则提示没有部门
 */
class HomePageHandler extends Handler {

	final DepartmentAdapter owner;

	HomePageHandler(DepartmentAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		if (message.what == 1) {
			owner.intent.setClass(owner.context, HomePageActivity.class);
			owner.context.startActivity(owner.intent);
		} else {
			Toast.makeText(owner.context, R.string.no_dept, Toast.LENGTH_SHORT).show();
		}
	}
}
