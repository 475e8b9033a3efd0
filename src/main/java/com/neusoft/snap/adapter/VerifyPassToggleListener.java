/*
 * Toggles a verify entry between flag 1 and flag 0 on each tap and swaps the icons to match.
 * Setting flag 1 also greys refuseView; because the review toggle writes flag 2 to the same field,
 * choosing one replaces the other.
 */
package com.neusoft.snap.adapter;

import android.view.View;
import android.widget.ImageView;

import com.neusoft.snap.R;
import com.neusoft.snap.vo.VerifyVO;

class VerifyPassToggleListener implements View.OnClickListener {
	final VerifyListAdapter owner;
	final VerifyVO verify;
	final ImageView passView;
	final ImageView refuseView;

	VerifyPassToggleListener(VerifyListAdapter owner, VerifyVO verify, ImageView passView, ImageView refuseView) {
		this.owner = owner;
		this.verify = verify;
		this.passView = passView;
		this.refuseView = refuseView;
	}

	public void onClick(View view) {
		if(1 == verify.getFlag()) {
			verify.setFlag(0);
			passView.setBackgroundDrawable(owner.context.getResources().getDrawable(R.drawable.createnotget));
		} else {
			verify.setFlag(1);
			refuseView.setBackgroundDrawable(owner.context.getResources().getDrawable(R.drawable.createnotget));
			passView.setBackgroundDrawable(owner.context.getResources().getDrawable(R.drawable.creatget));
		}
	}
}
