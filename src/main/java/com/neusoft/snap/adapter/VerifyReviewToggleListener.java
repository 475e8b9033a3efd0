/*
 * Same toggle with flag 2: a tap on an entry already at 2 sets it back to 0 and greys passView;
 * otherwise it sets 2, greys refuseView and highlights passView. Any flag other than 2, including
 * 1, is overwritten.
 */
package com.neusoft.snap.adapter;

import android.view.View;
import android.widget.ImageView;

import com.neusoft.snap.R;
import com.neusoft.snap.vo.VerifyVO;

class VerifyReviewToggleListener implements View.OnClickListener {
	final VerifyListAdapter owner;
	final VerifyVO verify;
	final ImageView passView;
	final ImageView refuseView;

	VerifyReviewToggleListener(VerifyListAdapter owner, VerifyVO verify, ImageView passView, ImageView refuseView) {
		this.owner = owner;
		this.verify = verify;
		this.passView = passView;
		this.refuseView = refuseView;
	}

	public void onClick(View view) {
		if (2 == verify.getFlag()) {
			verify.setFlag(0);
			passView.setBackgroundResource(R.drawable.createnotget);
		} else {
			verify.setFlag(2);
			refuseView.setBackgroundResource(R.drawable.createnotget);
			passView.setBackgroundResource(R.drawable.creatget);
		}

	}
}
