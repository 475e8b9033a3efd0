/*
 * Holds one user's message-notification preferences as boolean flags with plain getters and
 * setters and no other logic. A fresh instance has notification, vibrate, sound, lights and the
 * voice-play flag on, and do-not-disturb and the stranger flag off. Any flag a caller never sets
 * keeps that starting value.
 */
package com.neusoft.snap.vo;

public class PersonalSettingVO {

	// 勿扰模式，在该模式下什么都不做，只记录下来
	private boolean acceptNotDisturbMode = false;

	// 接收新消息通知
	private boolean acceptNewMsgNotification = true;

	// 接收新消息通知——震动
	private boolean acceptNewMsgVibrate = true;

	// 接收新消息通知——声音
	private boolean acceptNewMsgSound = true;

	// 接收新消息通知——闪光灯
	private boolean acceptNewMsgLights = true;

	// 语音播放——听筒
	private boolean modeVoicePlaySpaker = true;

	// 是否接收陌生人信息
	private boolean acceptNewMsgFriend = false;

	public boolean isAcceptNewMsgNotification() {
		return acceptNewMsgNotification;
	}

	/**
	 * Turning this off leaves the vibrate, sound and lights flags as they were, because nothing
	 * here links them.
	 */
	public void setAcceptNewMsgNotification(boolean acceptNewMsgNotification) {
		this.acceptNewMsgNotification = acceptNewMsgNotification;
	}

	public boolean isAcceptNewMsgSound() {
		return acceptNewMsgSound;
	}

	public void setAcceptNewMsgSound(boolean acceptNewMsgSound) {
		this.acceptNewMsgSound = acceptNewMsgSound;
	}

	public boolean isAcceptNewMsgVibrate() {
		return acceptNewMsgVibrate;
	}

	public void setAcceptNewMsgVibrate(boolean acceptNewMsgVibrate) {
		this.acceptNewMsgVibrate = acceptNewMsgVibrate;
	}

	public boolean isAcceptNewMsgLights() {
		return acceptNewMsgLights;
	}

	public void setAcceptNewMsgLights(boolean acceptNewMsgLights) {
		this.acceptNewMsgLights = acceptNewMsgLights;
	}

	public boolean isModeVoicePlaySpaker() {
		return modeVoicePlaySpaker;
	}

	public void setModeVoicePlaySpaker(boolean modeVoicePlaySpaker) {
		this.modeVoicePlaySpaker = modeVoicePlaySpaker;
	}

	/**
	 * Starts false, so a new instance reports that stranger messages are not accepted.
	 */
	public boolean isAcceptNewMsgFriend() {
		return acceptNewMsgFriend;
	}

	public void setAcceptNewMsgFriend(boolean acceptNewMsgFriend) {
		this.acceptNewMsgFriend = acceptNewMsgFriend;
	}

	public boolean isAcceptNotDisturbMode() {
		return acceptNotDisturbMode;
	}

	/**
	 * Changes only this flag; the notification flags keep their values under do-not-disturb.
	 */
	public void setAcceptNotDisturbMode(boolean acceptNotDisturbMode) {
		this.acceptNotDisturbMode = acceptNotDisturbMode;
	}

}
