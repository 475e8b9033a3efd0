/*
 * Press-and-hold voice recording button. Touch down shows recording state; the long click starts
 * AudioRecorder and a timer thread that adds 0.1 s to elapsedSeconds every 100 ms while
 * recordStarted is true. Dragging outside the bounds, which allow a vertical margin, switches to
 * cancel state. On release the take is cancelled, rejected as too short, or stopped and measured
 * with a MediaPlayer; finishListener gets the duration and path only above one second. resetState
 * then clears the flags and the timer, and every visual state change goes through setState.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.neusoft.snap.R;
import com.neusoft.snap.utils.AudioRecorder;
import com.neusoft.snap.utils.RecordDialog;

import java.text.DecimalFormat;

/**
 * 自定义录音组件类
 */
public class AudioRecorderButton extends Button implements
		AudioRecorder.RecordListener {
	/**
	 * Holds one of the STATE_ constants; setState redraws only when this changes.
	 */
	private int state = STATE_NORMAL;
	private static final int STATE_NORMAL = 1;
	private static final int STATE_RECORDING = 2;
	private static final int STATE_WANT_CANCEL = 3;
	/**
	 * Pixels above or below the button a finger may move before the gesture counts as a cancel.
	 */
	private static final int CANCEL_MARGIN = 50;
	static final int MSG_START_UI = 272;
	static final int MSG_UPDATE_VOLUME = 273;
	static final int MSG_RESET = 274;
	static final int MSG_DISMISS = 275;
	/**
	 * 音频录音暂时最大录音时长，以秒为单位
	 */
	public static final int MAX_RECORD_SECONDS = 60;


	boolean longPressed;
	MediaPlayer player;
	boolean recordStarted = false;
	/**
	 * Directory under external storage given both to AudioRecorder.getInstance and to
	 * startRecording.
	 */
	private String savePath = Environment.getExternalStorageDirectory().getAbsoluteFile()
			+ "/snap_im/";// 文件保存路径
	/**
	 * 记录自上一条且到当前的时间为止流逝的时间
	 */
	volatile double elapsedSeconds = 0;
	DecimalFormat format = new DecimalFormat("######0.0");
	String filePath = "";
	String fileName = "";
	/**
	 * 声音录入监听器对象
	 */
	AudioRecordListener finishListener;

	boolean touchActive = true;
	double duration = 0;

	RecordDialog recorder;
	AudioRecorder audioPlayer;
	public AudioRecorderButton(Context context) {
		this(context, null);
	}

	public AudioRecorderButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		recorder = new RecordDialog(context);
		// The recorder calls back onRecordStarted on this button.
		audioPlayer = AudioRecorder.getInstance(savePath);
		audioPlayer.setListener(this);

		// The recording itself begins on long click, not on touch down.
		setOnLongClickListener(new RecordLongClickListener(this,context));

	}

	/**
	 * 设置录音完成监听器
	 * 
	 * @param listener
	 *            声音录入监听器对象
	 */
	public void setAudioFinshRecoderListener(AudioRecordListener listener) {
		this.finishListener = listener;
	}

	/**
	 * 累加录音时长
	 */
	Runnable timerRunnable = new Runnable() {
		@Override
		public void run() {
			// Ends once resetState clears recordStarted, which also zeroes the count for the next
			// take.
			while (recordStarted) {
				//录音时长累加
				elapsedSeconds += 0.1d;
				try {
					//设置线程的休眠时间为0.1s
					Thread.sleep(100);
				} catch (InterruptedException e) {
					// Reinstates the interrupt status; the loop still runs until recordStarted is
					// false.
					Thread.currentThread().interrupt();
				}
			}
		}
	};

	/**
	 * 处理界面更新消息
	 */
	Handler handler = new Handler() {
		// The no-argument Handler posts to the looper of the thread that builds the view, so
		// dialog updates sent here run on that thread.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_START_UI: {

				recorder.showSlideToCancel();
				break;
			}
			// Sent 500 ms after the too-short message is shown, so that message stays visible
			// before the dialog closes.
			case MSG_RESET: {
				recorder.dismiss();
				setState(STATE_NORMAL);
				break;
			}
			}
		}
	};
	
	/**
	 * 录音开始时通知界面更新
	 */
	@Override
	public void onRecordStarted() {
		// Posts a message instead of touching the dialog directly, so the update runs on the
		// handler's thread.
		handler.sendEmptyMessage(MSG_START_UI);
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int action = event.getAction();
		int mX = (int) event.getX();
		int mY = (int) event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			touchActive = true;
			//设置当前的状态为录音状态
			setState(STATE_RECORDING);
			break;
		case MotionEvent.ACTION_MOVE:
			// Only after the long click has started recording; before that, moves change nothing.
			if (recordStarted) {
                //已执行onLongClick()方法
				if (isOutsideBounds(mX, mY)) {
					setState(STATE_WANT_CANCEL);
				} else {
					setState(STATE_RECORDING);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// A release before any long click is a plain tap: no recording was started.
			if (!longPressed) {
				//恢复初始状态
				recorder.dismiss();
				resetState();
				return super.onTouchEvent(event);
			}
			if (state == STATE_WANT_CANCEL) {
				recorder.dismiss();
				audioPlayer.cancelRecording();
			} else if (!recordStarted || (elapsedSeconds < 1 )) {
				recorder.showTooShort();
				audioPlayer.cancelRecording();
				handler.sendEmptyMessageDelayed(MSG_RESET, 500);
			}else if (state == STATE_RECORDING && elapsedSeconds < MAX_RECORD_SECONDS ) {
				recorder.dismiss();
				audioPlayer.stopRecording();
				// The file is measured only when someone listens for the result.
				if (null != finishListener) {
					//实例化MediaPlayer
					duration = 0;
					try {
						player = new MediaPlayer();
						//获取录音语音路径
						player.setDataSource(audioPlayer.getFilePath());
						//设置当前流的类型
						player.setAudioStreamType(AudioManager.STREAM_MUSIC);
						//准备播放器
						player.prepare();
						//获取音频的时长
						duration = player.getDuration() / 1000d;
						if (player!=null){
							//释放播放器
							player.release();
							player = null;
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (player != null) {
							player.release();
							player = null;
						}
					}

					// Strictly above one second. A failed prepare leaves duration at 0, so the
					// file is rejected as too short.
					if (duration>1) 
						finishListener.onRecordFinished(duration, audioPlayer.getFilePath());
					else{//不超过1秒
						recorder.showTooShort();
						audioPlayer.cancelRecording();
						handler.sendEmptyMessageDelayed(MSG_RESET, 500);
					}
					
				}
			} else {
				recorder.dismiss();
				audioPlayer.cancelRecording();
			}
			// Runs after every long-press branch. After a too-short release, MSG_RESET later sets
			// the normal state again.
			resetState();
			break;
		}
		// Passing touches to Button is what lets it detect the long click that starts recording.
		return super.onTouchEvent(event);
	}

	final void resetState() {
		recordStarted = false;
		longPressed = false;
		touchActive = false;
		setState(STATE_NORMAL);
		elapsedSeconds = 0;
	}

	private boolean isOutsideBounds(int x, int y) {
		// Horizontally the bounds are exact; vertically CANCEL_MARGIN is allowed. With height 100,
		// y from -50 to 150 keeps recording.
		return x < 0 || x > getWidth() || y < -CANCEL_MARGIN
				|| y > getHeight() + CANCEL_MARGIN;
	}


	class RecordLongClickListener implements OnLongClickListener{

		/**
		 * 一个外部类AudioRecorderButton的上下文
		 */
		private Context context;
		private AudioRecorderButton mActivity;
		RecordLongClickListener(AudioRecorderButton mActivity, Context context){
			this.mActivity = mActivity;
			this.context = context;
		}

		@Override
		public boolean onLongClick(View v) {

				//标记当前为长按事件
				longPressed = true;
				// Returning false below leaves the long click unconsumed.
				audioPlayer.startRecording(savePath);
				//标记已经执行了onLongClick()方法
				recordStarted = true;
				//录音时长累加，录音结束时停止
				new Thread(timerRunnable).start();
			return false;
		}

	}

	/**
	 * Applies the background, text and dialog prompt for a new state, and skips everything when
	 * the state is unchanged.
	 */
	final void setState(int newState) {
		if (state != newState) {
			state = newState;
			switch (newState) {
			case STATE_NORMAL:
				setBackgroundResource(R.drawable.btn_recoder_normal);
				setText(R.string.str_recoder_normal);
				break;
			case STATE_RECORDING:
				// Any voice message playing is stopped before recording.
				if (VoiceMessagePlayer.isPlaying) {
					VoiceMessagePlayer.currentPlayer.stopVoice();
				}
				setBackgroundResource(R.drawable.btn_recoding);
				setText(R.string.str_recoder_recoding);
				recorder.showSlideToCancel();
				break;
			case STATE_WANT_CANCEL:
				setBackgroundResource(R.drawable.btn_recoding);
				setText(R.string.str_recoder_recoding);
				recorder.showReleaseToCancel();
				break;
			default:
				break;
			}

		}
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	int flag = 0;
	
	/**
	 * Receives the measured duration in seconds and the file path of a finished recording.
	 */
	public interface AudioRecordListener {
		/**
		 * 录制完成后调用结束
		 * 
		 * @param seconds
		 *            录制时长，单位为秒
		 * @param filePath
		 *            录制的音频文件路径
		 */
		void onRecordFinished(double seconds, String filePath);
	}

}
