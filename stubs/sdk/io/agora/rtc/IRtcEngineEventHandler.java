// Stand-in for the Agora RTC SDK (voice/video calls): see RtcEngine.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    /**
     * Empty in this stub, unlike Agora's, which carries call statistics.
     */
    public static class RtcStats {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onRtcStats(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    public void onAudioQuality(int uid, int quality, short delay, short lost) {
    }

    public void onError(int err) {
    }
}
