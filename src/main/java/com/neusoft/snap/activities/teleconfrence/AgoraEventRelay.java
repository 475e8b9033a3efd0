package com.neusoft.snap.activities.teleconfrence;

public class AgoraEventRelay extends io.agora.rtc.c {
    private BaseEngineEventHandlerActivity activity;

    @Override
    public void a(int uid, int quality, int delay, int lost) {
        BaseEngineEventHandlerActivity inst = getActivity();
        if (inst != null) {
            inst.onAudioQuality(uid, quality, delay, lost);
        }
    }

    @Override
    public void a(int uid, int elapsed) {
        BaseEngineEventHandlerActivity inst = getActivity();
        if (inst != null) {
            inst.onUserJoined(uid, elapsed);
        }
    }

    @Override
    public void b(int uid, int reason) {
        BaseEngineEventHandlerActivity inst = getActivity();
        if (inst != null) {
            inst.onUserOffline(uid);
        }
    }

    @Override
    public void a(int uid, boolean muted) {
        BaseEngineEventHandlerActivity inst = getActivity();
        if (inst != null) {
            inst.onUserMuteAudio(uid, muted);
        }
    }

    @Override
    public void a(io.agora.rtc.c.e stats) {
        BaseEngineEventHandlerActivity inst = getActivity();
        if (inst != null) {
            inst.onUpdateSessionStats(stats);
        }
    }

    @Override
    public void b(io.agora.rtc.c.e stats) {
        BaseEngineEventHandlerActivity inst = getActivity();
        if (inst != null) {
            inst.onLeaveChannel(stats);
        }
    }

    @Override
    public void a(int error) {
        BaseEngineEventHandlerActivity inst = getActivity();
        if (inst != null) {
            inst.onError(error);
        }
    }

    public void setActivity(BaseEngineEventHandlerActivity b) {
        this.activity = b;
    }

    public BaseEngineEventHandlerActivity getActivity() {
        return this.activity;
    }
}
