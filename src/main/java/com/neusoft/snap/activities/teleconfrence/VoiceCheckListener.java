/*
 * The checked state mutes sending of local video through the shared engine, and unchecking unmutes
 * it. While checked, the user_local_voice_bg view is shown; while unchecked it is GONE, taking no
 * layout space. The button background is then set to match the state.
 */
package com.neusoft.snap.activities.teleconfrence;

import android.view.View;
import android.widget.CompoundButton;

import com.neusoft.snap.R;

class VoiceCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ChannelActivity activity;

    VoiceCheckListener(ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ChannelActivity.engine.muteLocalVideoStream(isChecked);
        if (isChecked) {
            this.activity.findViewById(R.id.user_local_voice_bg).setVisibility(View.VISIBLE);
            ChannelActivity.engine.muteLocalVideoStream(true);
        } else {
            this.activity.findViewById(R.id.user_local_voice_bg).setVisibility(View.GONE);
            ChannelActivity.engine.muteLocalVideoStream(false);
        }
        if (isChecked) {
            buttonView.setBackgroundResource(R.drawable.ic_room_button_close);
        } else {
            buttonView.setBackgroundResource(R.drawable.ic_room_button_close_pressed);
        }
    }
}
