/*
 * Forwards any click on the view it is attached to into saveSelectedAndFinish on the
 * IntimacyAddListActivity given at construction.
 */
package com.neusoft.snap.activities.addresslist;

import android.view.View;

/**
 * 分组添加页面的点击处理
 */

class AddListConfirmClickListener 
	implements View.OnClickListener {
	
	final IntimacyAddListActivity activity;
		
	AddListConfirmClickListener(IntimacyAddListActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		activity.saveSelectedAndFinish();
	}

}
