/*
 * Opens task details for a tapped row. The current tab picks the list, and the row position minus
 * one is used as the index.
 */
package com.neusoft.snap.fragments;

import android.view.View;
import android.widget.AdapterView;

// 待办信息列表行点击事件
class WaitItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {

	final WaitTodoFragment fragment;

	WaitItemClickListener(WaitTodoFragment fragment) {
		this.fragment = fragment;
	}

	// 跳转到详情页
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		fragment.openTaskDetail(position - 1, fragment.currentTab);
	}

}
