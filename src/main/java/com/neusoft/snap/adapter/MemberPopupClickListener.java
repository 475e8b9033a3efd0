/*
 * Handles the buttons in the member popups. The set button only relabels the confirm button from
 * the pendingAction chosen when the popup opened, while either delete button switches
 * pendingAction to remove. Each then shows the confirm panel and closes its popup, leaving the
 * request to the panel's confirm button.
 */
package com.neusoft.snap.adapter;

import android.view.View;

import com.neusoft.snap.R;

/**
 * 类名：MemberPopupClickListener
 * 功能：群成员弹窗按钮事件监听器
 *
 */
class MemberPopupClickListener implements View.OnClickListener {

	final GroupMemberAdapter adapter;

	MemberPopupClickListener(GroupMemberAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int viewID = v.getId();
		if (viewID == R.id.tv_set) {
			if (adapter.pendingAction == 0) {
				adapter.operateButton.setText("撤销管理员");
			} else if (adapter.pendingAction == 1) {
				adapter.operateButton.setText("设为管理员");
			}
			adapter.showPanel();
			adapter.adminPopup.dismiss();
		} else if (viewID == R.id.tv_del) {
			adapter.pendingAction = 2;
			adapter.operateButton.setText("移除");
			adapter.showPanel();
			adapter.adminPopup.dismiss();
		} else if (viewID == R.id.tv_del02) {
			adapter.pendingAction = 2;
			adapter.operateButton.setText("移除");
			adapter.showPanel();
			adapter.removePopup.dismiss();
		}
	}
}
