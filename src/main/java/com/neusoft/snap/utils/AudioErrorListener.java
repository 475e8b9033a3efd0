/*
 * Resets AudioPlayer's shared MediaPlayer after a playback error; returning false lets Android
 * then invoke the completion listener.
 */
package com.neusoft.snap.utils;

import android.media.MediaPlayer;

final class AudioErrorListener implements MediaPlayer.OnErrorListener {

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			AudioPlayer.mediaPlayer.reset();
			return false;
		}
}
