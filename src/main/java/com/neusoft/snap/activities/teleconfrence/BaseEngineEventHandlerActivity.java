package com.neusoft.snap.activities.teleconfrence;

import com.neusoft.nmaf.base.NmafFragmentActivity;

import io.agora.rtc.IRtcEngineEventHandler.RtcStats;

/**
 * Base of the call screens: AgoraEventRelay passes the call engine's events to the screen that
 * SnapApplication.attachEngineActivity attached. A screen overrides the events it shows.
 */
public abstract class BaseEngineEventHandlerActivity extends NmafFragmentActivity {

    public void onAudioQuality(int uid, int quality, short delay, short lost) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    public void onUpdateSessionStats(RtcStats stats) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onError(int error) {
    }
}
