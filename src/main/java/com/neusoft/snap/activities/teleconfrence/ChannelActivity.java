/*
 * Runs one conference call. onCreate sets up the application's RtcEngine with the vendor key from
 * the intent, attaches this page so engine events reach its overrides, applies the voice or video
 * layout, joins the channel and starts a one-second timer for the elapsed time. remoteUsers tracks
 * the uids that joined, and the shown count is those plus the local user. Engine handlers post
 * their UI work with runOnUiThread; onDestroy cancels the timer and detaches the page so no
 * further events reach it.
 */
package com.neusoft.snap.activities.teleconfrence;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;

import io.agora.rtc.IRtcEngineEventHandler.RtcStats;
import io.agora.rtc.RtcEngine;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;

/**
 * 会议通话页面: joins the channel EXTRA_CHANNEL_ID through the call engine and shows the elapsed
 * time and how many are in the call. Mute, loudspeaker, camera off (voice only) and camera switch
 * act on the engine; hanging up leaves the channel, and the page closes once the engine has left.
 */
public class ChannelActivity extends BaseEngineEventHandlerActivity implements View.OnClickListener {
    public static final String EXTRA_CALLING_TYPE = "EXTRA_CALLING_TYPE";
    public static final String EXTRA_VENDOR_KEY = "EXTRA_VENDOR_KEY";
    public static final String EXTRA_CHANNEL_ID = "EXTRA_CHANNEL_ID";
    /**
     * Values of EXTRA_CALLING_TYPE; only 257 selects the voice layout, and every other value gives
     * video.
     */
    public static final int CALLING_TYPE_VIDEO = 256;
    public static final int CALLING_TYPE_VOICE = 257;
    // Agora: the vendor key was not accepted.
    private static final int ERR_INVALID_VENDOR_KEY = 101;

    /**
     * Static and shared across instances; each onCreate overwrites it with the application's
     * engine.
     */
    static RtcEngine engine;
    int elapsedSeconds;
    TextView elapsedText;
    AlertDialog errorDialog;
    private Timer timer;
    /**
     * Uids of remote participants; a set, so a repeated join for the same uid does not raise the
     * count.
     */
    private final Set<Integer> remoteUsers = new HashSet<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);
        SnapApplication app = (SnapApplication) getApplication();
        // Must come before getRtcEngine so the engine returned next is the one set up with this
        // key.
        app.initRtcEngine(getIntent().getStringExtra(EXTRA_VENDOR_KEY));
        engine = app.getRtcEngine();
        // From here the application relays engine events to this page's overrides until onDestroy
        // detaches it.
        app.attachEngineActivity(this);

        elapsedText = (TextView) findViewById(R.id.stat_time);
        ((CompoundButton) findViewById(R.id.action_mute)).setOnCheckedChangeListener(new MuteCheckListener(this));
        ((CompoundButton) findViewById(R.id.action_speaker)).setOnCheckedChangeListener(new LoudspeakerCheckListener(this));
        ((CompoundButton) findViewById(R.id.action_camera_off)).setOnCheckedChangeListener(new VoiceCheckListener(this));
        ((CompoundButton) findViewById(R.id.action_camera_switch)).setOnCheckedChangeListener(new ChangeCheckListener(this));
        findViewById(R.id.action_hung_up).setOnClickListener(this);

        // Without a calling type the call is a video call.
        if (getIntent().getIntExtra(EXTRA_CALLING_TYPE, CALLING_TYPE_VIDEO) == CALLING_TYPE_VOICE) {
            runOnUiThread(new ApplyState257Task(this));
        } else {
            runOnUiThread(new ApplyState256Task(this));
        }
        // Joins only after the layout state has been queued; a uid of 0 lets the engine assign
        // one.
        engine.joinChannel(null, getIntent().getStringExtra(EXTRA_CHANNEL_ID), "", 0);
        // Shows 1 before anyone joins, counting only the local user.
        showMemberCount();
        timer = new Timer();
        // First tick after one second, then every second, on the Timer's own thread.
        timer.schedule(new ElapsedTimerTask(this), 1000, 1000);
    }

    /**
     * 256 video call, 257 voice call: a voice call hides the camera buttons and sends no video.
     */
    void applyState(int callingType) {
        boolean voice = callingType == CALLING_TYPE_VOICE;
        ((TextView) findViewById(R.id.channel_type)).setText(voice ? "语音会议" : "视频会议");
        findViewById(R.id.user_local_voice_bg).setVisibility(voice ? View.VISIBLE : View.GONE);
        findViewById(R.id.action_camera_off).setVisibility(voice ? View.GONE : View.VISIBLE);
        findViewById(R.id.action_camera_switch).setVisibility(voice ? View.GONE : View.VISIBLE);
        // Stops sending the local camera stream for a voice call and resumes it for a video call.
        engine.muteLocalVideoStream(voice);
    }

    /**
     * The count is remoteUsers plus one for the local user, e.g. two remote uids show 3.
     */
    private void showMemberCount() {
        ((TextView) findViewById(R.id.app_notification)).setText("会议中 " + (remoteUsers.size() + 1) + " 人");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_hung_up) {
            // Hanging up does not finish the page here; it closes only when onLeaveChannel
            // arrives.
            runOnUiThread(new CloseChannelTask(this));
        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the same leave path as hang-up instead of closing the page at
        // once.
        runOnUiThread(new CloseChannelTask(this));
    }

    @Override
    public void onUserJoined(final int uid, int elapsed) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Adds and removes both run on the UI thread, so the set is only touched there.
                remoteUsers.add(uid);
                showMemberCount();
            }
        });
    }

    @Override
    public void onUserOffline(final int uid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // remove(uid) boxes to Integer and removes that element; a Set has no
                // remove-by-index.
                remoteUsers.remove(uid);
                showMemberCount();
            }
        });
    }

    @Override
    public void onError(int error) {
        // Every error code other than the invalid key goes to the network-error path.
        if (error == ERR_INVALID_VENDOR_KEY) {
            runOnUiThread(new ShowErrorDialogTask(this));
        } else {
            runOnUiThread(new NetworkErrorTask(this));
        }
    }

    @Override
    public void onLeaveChannel(RtcStats stats) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Finishing only after the engine reports leaving keeps the page until the channel
                // is really left.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the elapsed-time ticks; the detach below keeps engine events from reaching a
        // destroyed page.
        timer.cancel();
        ((SnapApplication) getApplication()).attachEngineActivity(null);
        super.onDestroy();
    }
}
