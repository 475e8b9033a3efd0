/*
 * On every check change, in either direction, switches cameras on the shared static engine. It
 * then sets the button background that matches the new checked state.
 */
package com.neusoft.snap.activities.teleconfrence;

import android.widget.CompoundButton;

import com.neusoft.snap.R;

class ChangeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ChannelActivity activity;

    ChangeCheckListener(ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ChannelActivity.engine.switchCamera();
        if (isChecked) {
            buttonView.setBackgroundResource(R.drawable.ic_room_button_change);
        } else {
            buttonView.setBackgroundResource(R.drawable.ic_room_button_change_pressed);
        }
    }
}
