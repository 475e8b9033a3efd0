/*
 * Handles taps in the ringtone list by previewing the tapped sound and recording the tapped
 * position as savedSoundIndex, which SoundConfirmListener later persists. The listener holds at
 * most one preview MediaPlayer at a time: a new tap releases the previous player, and each player
 * releases itself when playback completes.
 */
package com.neusoft.snap.activities.set;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.AdapterView;

class RingtoneItemClickListener implements AdapterView.OnItemClickListener {
    final SettingNotificationActivity activity;
    private MediaPlayer previewPlayer;

    RingtoneItemClickListener(SettingNotificationActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An entry of -1 in soundResIds has no sound to play, so no preview starts, but the
        // position is still recorded below.
        if (this.activity.soundResIds[position] != -1) {
            // Releasing an unfinished preview stops overlapping playback and frees its player
            // before a new one is created.
            if (this.previewPlayer != null) {
                this.previewPlayer.release();
                this.previewPlayer = null;
            }
            MediaPlayer mp = MediaPlayer.create(this.activity.getBaseContext(), this.activity.soundResIds[position]);
            this.previewPlayer = mp;
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer player) {
                    player.release();
                    // The field is cleared only if it still points at this player; if a later tap
                    // already replaced it, the newer player must be kept.
                    if (RingtoneItemClickListener.this.previewPlayer == player) {
                        RingtoneItemClickListener.this.previewPlayer = null;
                    }
                }
            });
            mp.start();
        }
        this.activity.savedSoundIndex = position;
    }
}
