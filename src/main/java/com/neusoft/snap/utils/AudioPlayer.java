/*
 * Plays one audio file at a time through a single static MediaPlayer, which is created lazily and
 * reused between calls. pause and resume work through the paused flag, so resume restarts only
 * playback that pause stopped. release frees the player, and the next play call creates a fresh
 * one.
 */
package com.neusoft.snap.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

public class AudioPlayer {
	static MediaPlayer mediaPlayer;
	private static boolean paused;

	public static void play(String filePath,MediaPlayer.OnCompletionListener completionListener) {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnErrorListener(new AudioErrorListener());
		}else {
			// Reset returns a reused player to the idle state, so setDataSource can be called
			// again.
			mediaPlayer.reset();
		}
		try {
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(completionListener);
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
			// On any setup failure the completion listener still fires, so a caller waiting for
			// playback to end is still notified.
			if (completionListener != null) {
				completionListener.onCompletion(mediaPlayer);
			}
		}
	}



	public static void pause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			paused = true;
		}
	}

	public static void resume() {
		if (mediaPlayer != null && paused) {
			mediaPlayer.start();
			paused = false;
		}
	}

	public static void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
