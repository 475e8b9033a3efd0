/*
 * Applies a place picked from the position dialog to ReleaseTrendsAxtivity. Coordinates, address
 * text and hasPosition are set, then the dialog closes.
 */
package com.neusoft.snap.activities.feed;

import android.view.View;
import android.widget.AdapterView;

import com.neusoft.snap.vo.PositionVO;

class PositionItemClickListener implements AdapterView.OnItemClickListener {
    final ReleaseTrendsAxtivity activity;
    PositionItemClickListener(ReleaseTrendsAxtivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int selectIndex,
                            long id) {
        activity.hasPosition = true;
        // selectIndex is used directly as an index into positions. The list must be in the same
        // order as the rows shown, or the wrong place is taken.
        PositionVO positionVO = activity.positions.get(selectIndex);

        activity.latitude = positionVO.getLatitude();
        activity.longitude = positionVO.getLongitude();
        activity.positionDescription = positionVO.getAddress();
        activity.positionText.setText(activity.positionDescription);
        activity.positionDialog.dismiss();
    }
}
