/*
 * Records the tapped row as the chosen position. positionFlag takes the row's "groupId" when
 * present, otherwise its "deptId", and positionName takes its "name".
 */
package com.neusoft.snap.activities.feed;

import android.view.View;
import android.widget.AdapterView;

import com.neusoft.snap.R;

import java.util.Map;

class TrendsPositionItemClickListener implements AdapterView.OnItemClickListener {
	
	final TrendsPositionCallback callback;
	
	TrendsPositionItemClickListener(TrendsPositionCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Before the dialog closes, selectedFlag is cleared and allCheckBox gets the notselect
		// background, so a row choice resets both.
		callback.activity.selectedFlag = null;
		callback.activity.positionFlag = ((Map) callback.activity.positionList.get(position)).containsKey("groupId") ? (String) ((Map) callback.activity.positionList
				.get(position)).get("groupId") : (String) ((Map) callback.activity.positionList.get(position)).get("deptId");
		callback.activity.positionName = (String) ((Map) callback.activity.positionList.get(position)).get("name");
		callback.activity.allCheckBox.setBackgroundResource(R.drawable.notselect);
		callback.activity.selectionDialog.dismiss();
	}
}
