/*
 * Runs when a voice message finishes playing. It stops the player and, for a secure message,
 * announces the playback by broadcast. It then moves on to the next unplayed incoming voice after
 * VoiceMessagePlayer.currentMessage, marking it played in memory and in the database. That file is
 * played from disk if present; otherwise it is downloaded and playback starts from the player's
 * handler.
 */
package com.neusoft.snap.views;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.neusoft.snap.utils.MessageUtils;
import com.neusoft.snap.db.SnapDBManager;

import java.io.File;

class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
    final VoiceMessagePlayer player;

    VoiceCompletionListener(VoiceMessagePlayer player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        player.stopVoice();

        // The broadcast carries the finished message as a serializable extra under "data".
        if (player.secure == true) {
            Intent intent = new Intent();
            intent.setAction("com.neusoft.snap.SEC_MESSAGE");

            intent.putExtra("msg", "Sec_Audio_Played");
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", player.message);
            intent.putExtras(bundle);

            player.context.sendBroadcast(intent);
        }

        // Yields null when player.messages is null, as the secure constructor leaves it, so in
        // that case playback does not chain.
        VoiceMessagePlayer.nextMessage = player.findNextUnplayed(VoiceMessagePlayer.currentMessage, player.messages);
        if (VoiceMessagePlayer.nextMessage != null) {
            player.message = VoiceMessagePlayer.nextMessage;
            // Voice state 1 keeps findNextUnplayed, which only accepts state 0, from choosing this
            // message again.
            player.message.getMessage().getFmfb().setVoiceState(1);
            String conversationId = MessageUtils.getConversationId(player.message);
            SnapDBManager.getInstance(player.context.getApplicationContext()).markMessageRecorded(conversationId, player.message.getId());

            player.localDir = player.rootDirectory + player.folderName + File.separator;

            player.fileId = VoiceMessagePlayer.nextMessage.getMessage().getFmfb().getId();
            player.localFileName = player.fileId + "." + VoiceMessagePlayer.nextMessage.getMessage().getFmfb().getExt();
            player.localFilePath = player.localDir + player.localFileName;

            if (!new File(player.localFilePath).exists()) {
                player.downloadVoice(player.downloadPath, player.localDir, player.localFileName, player.fileId);
            } else {
                player.playVoice(player.localFilePath, player.isSpeakerPlayback());
            }
        }
    }
}
