/*
 * Handles the reminder wheel on the task detail screen. When scrolling stops, it stores the chosen
 * item in remindIndex, shows that item's label, and lets the panel close again. For userRole 3, it
 * also sends the remind point to the server when a network is available, and it always updates the
 * local task detail.
 */
package com.neusoft.snap.activities.task;

import android.widget.Toast;

import com.neusoft.snap.R;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.views.wheelview.OnWheelScrollListener;
import com.neusoft.snap.views.wheelview.WheelView;

class RemindPointWheelListener implements OnWheelScrollListener {
    final TaskDetailInfoActivity activity;

    RemindPointWheelListener(TaskDetailInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        activity.noticeWheelClosable = false;
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        activity.remindIndex = wheel.getCurrentItem();
        // The label lookup takes the one-based index as a string, for example "1" for item 0.
        activity.noticeTimeText.setText(activity.remindLabelOf(activity.remindIndex + 1 + ""));
        activity.noticeWheelClosable = true;
        if (activity.userRole == 3) {
            // The remind point is sent as a two-digit value, "01" to "10"
            if(NetworkUtils.isNetworkAvailable()){
            // The value is zero-padded: index 0 gives "01", index 8 gives "09", and index 9 gives
            // "10", which is why 9 is handled on its own.
            activity.editStringField("remindpoint", activity.remindIndex ==
                    9 ? "10" : "0" + (activity.remindIndex + 1), 2);
            }else {
                Toast.makeText(activity,R.string.no_net,1000).show();
            }
            activity.taskDetail.setRemindPoint(activity.remindIndex == 9 ? "10" : "0" + (activity
                    .remindIndex + 1));
        }
    }
}
