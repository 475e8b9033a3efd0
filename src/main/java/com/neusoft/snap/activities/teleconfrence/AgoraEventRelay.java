/*
 * Forwards events from the Agora RTC engine to the BaseEngineEventHandlerActivity most recently
 * attached with setActivity. That lets one handler object be pointed at whichever screen is
 * current. Each override drops its event when no activity is attached. Most callbacks pass their
 * arguments through unchanged, but onRtcStats arrives as onUpdateSessionStats and onUserOffline
 * loses its reason.
 */
package com.neusoft.snap.activities.teleconfrence;

public class AgoraEventRelay extends io.agora.rtc.IRtcEngineEventHandler {
    private BaseEngineEventHandlerActivity activity;

    @Override
    public void onAudioQuality(int uid, int quality, short delay, short lost) {
        // The field is read once into a local, so the null check and the call use the same
        // reference even if setActivity runs in between.
        BaseEngineEventHandlerActivity inst = getActivity();
        if (inst != null) {
            inst.onAudioQuality(uid, quality, delay, lost);
        }
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        BaseEngineEventHandlerActivity inst = getActivity();
        if (inst != null) {
            inst.onUserJoined(uid, elapsed);
        }
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        BaseEngineEventHandlerActivity inst = getActivity();
        if (inst != null) {
            // The offline reason code is not passed on; the activity only learns which uid left.
            inst.onUserOffline(uid);
        }
    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {
        BaseEngineEventHandlerActivity inst = getActivity();
        if (inst != null) {
            inst.onUserMuteAudio(uid, muted);
        }
    }

    @Override
    public void onRtcStats(RtcStats stats) {
        BaseEngineEventHandlerActivity inst = getActivity();
        if (inst != null) {
            inst.onUpdateSessionStats(stats);
        }
    }

    @Override
    public void onLeaveChannel(RtcStats stats) {
        BaseEngineEventHandlerActivity inst = getActivity();
        if (inst != null) {
            inst.onLeaveChannel(stats);
        }
    }

    @Override
    public void onError(int error) {
        BaseEngineEventHandlerActivity inst = getActivity();
        if (inst != null) {
            inst.onError(error);
        }
    }

    /**
     * Passing null detaches the activity, and later events are then silently ignored.
     */
    public void setActivity(BaseEngineEventHandlerActivity b) {
        this.activity = b;
    }

    public BaseEngineEventHandlerActivity getActivity() {
        return this.activity;
    }
}
