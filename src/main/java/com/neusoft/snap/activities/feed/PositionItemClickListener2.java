/*
 * Returns the tapped row of the position list to the caller. It uses the row map's "groupId" when
 * that key is present, otherwise its "deptId", and sends it as the "positionflag" extra with
 * RESULT_OK before finishing the activity.
 */
package com.neusoft.snap.activities.feed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class PositionItemClickListener2 implements AdapterView.OnItemClickListener {
	
	final PositionListCallback callback;
	
	PositionItemClickListener2(PositionListCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent();
		i.putExtra("positionflag",
				((Map) callback.activity.positionList.get(position)).containsKey("groupId") ? (String) ((Map) callback.activity.positionList
						.get(position)).get("groupId") : (String) ((Map) callback.activity.positionList.get(position)).get(
						"deptId"));
		callback.activity.setResult(Activity.RESULT_OK, i);
		callback.activity.finish();
	}
}
