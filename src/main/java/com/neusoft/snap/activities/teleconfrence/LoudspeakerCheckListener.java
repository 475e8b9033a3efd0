/*
 * Sends audio to the speakerphone while checked and away from it while unchecked, through the
 * shared static engine. The pressed loudspeaker icon shows only in the checked state.
 */
package com.neusoft.snap.activities.teleconfrence;

import android.widget.CompoundButton;

import com.neusoft.snap.R;

class LoudspeakerCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ChannelActivity activity;

    LoudspeakerCheckListener(ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ChannelActivity.engine.setEnableSpeakerphone(isChecked);
        if (isChecked) {
            buttonView.setBackgroundResource(R.drawable.ic_room_loudspeaker_pressed);
        } else {
            buttonView.setBackgroundResource(R.drawable.ic_room_loudspeaker);
        }
    }
}
