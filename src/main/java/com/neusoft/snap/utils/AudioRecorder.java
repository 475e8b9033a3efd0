/*
 * Records microphone audio as AMR-NB files through one shared MediaRecorder wrapper.
 * startRecording creates a folder for the uuid under the directory given to the first getInstance
 * call, stops any earlier recorder and starts a new one. While recording, getVoiceLevel maps the
 * current peak amplitude to a UI level. stopRecording releases the recorder, and cancelRecording
 * also deletes the file at filePath, which holds the latest output path until then.
 */
package com.neusoft.snap.utils;

import android.media.MediaRecorder;
import android.text.format.DateFormat;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

public class AudioRecorder {
	private MediaRecorder recorder;
	private String dir;
	private String filePath;
	public RecordListener listener;
	private boolean recording;

	public interface RecordListener {
		public void onRecordStarted();
	}

	private static AudioRecorder instance;

	private AudioRecorder(String dir) {
		this.dir = dir;
	}

	public void setListener(RecordListener listener) {
		this.listener = listener;
	}

	/**
	 * 
	 * @param dir
	 *            sdcard路径
	 */
	public static AudioRecorder getInstance(String dir) {
		// The directory is fixed by whichever call creates the instance; dir passed on later calls
		// is ignored.
		if (instance == null) {
			// 多线程防止多次创建实例
			synchronized (AudioRecorder.class) {
				if (instance == null)
					instance = new AudioRecorder(dir);
			}
		}
		return instance;
	}

	public void startRecording(final String uuid) {
		try {
			// Cleared first so getVoiceLevel reports 1 while the new recorder is being set up.
			recording = false;
			// dir is concatenated directly, so it must end with a path separator.
			File dirFile = new File(dir + uuid + "/");
			if (!dirFile.exists())
				dirFile.mkdirs();
			String fullFileName = generateFileName();
			File file = new File(dirFile, fullFileName);
			filePath = file.getAbsolutePath();
			// Releases a recorder left from an earlier start before a new one is created.
			stopRecording();
			recorder = new MediaRecorder();
			recorder.setOutputFile(file.getAbsolutePath());
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.prepare();
			recorder.start();
			recording = true;
			if (listener != null)
				listener.onRecordStarted();
		} catch (Exception e) {
			e.printStackTrace();
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
		}
	}

	private String generateFileName() {
		new DateFormat();
		// Second resolution: recordings in one folder started in the same second get the same name.
		CharSequence string = DateFormat.format("yyyyMMdd_kkmmss",
				Calendar.getInstance(Locale.CHINA));
		return string + ".amr";
	}

	public int getVoiceLevel(int maxLevel) {
		if (recording) {
			try {
				// Example: amplitude 16384 with maxLevel 7 gives 16384*7/32768 = 3, plus 1 = 4;
				// since getMaxAmplitude tops out at 32767, the result stays between 1 and
				// maxLevel.
				return recorder.getMaxAmplitude() * maxLevel / 32768 + 1;
			} catch (Exception e) {
			}
		}
		return 1;
	}

	public void stopRecording() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			recorder.release();
			recorder = null;
		}
	}

	public void cancelRecording() {
		stopRecording();

		if (filePath != null) {
			File file = new File(filePath);
			file.delete();
			filePath = null;
		}
	}

	public String getFilePath() {
		return filePath;
	}
}
