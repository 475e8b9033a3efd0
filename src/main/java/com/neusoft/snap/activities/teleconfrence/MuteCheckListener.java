/*
 * Stops sending local audio while checked and resumes it when unchecked, through the shared
 * engine. The button background is then set to match the current mute state.
 */
package com.neusoft.snap.activities.teleconfrence;

import android.widget.CompoundButton;

import com.neusoft.snap.R;

class MuteCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ChannelActivity activity;

    MuteCheckListener(ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ChannelActivity.engine.muteLocalAudioStream(isChecked);
        if (isChecked) {
            buttonView.setBackgroundResource(R.drawable.ic_room_mute);
        } else {
            buttonView.setBackgroundResource(R.drawable.ic_room_mute_pressed);
        }
    }
}
