/*
 * Turns a received IM message bean into a flat record for storage. The constructor copies the
 * bean's id, time, type and a source value. It derives bothId from the recipient and the sender,
 * serializes the whole bean to JSON in body, and fixes the state fields at starting values. The
 * static factories stamp a type onto the bean and then build the record. oid is left at 0 until a
 * caller sets it.
 */
package com.neusoft.snap.vo;

import com.google.gson.Gson;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.utils.MessageUtils;

public class MessageVO {

	private long oid;

	private String mid;

	private String bothId;

	private int readState;

	private int sendState;
	
	private int recordState;

	private long date;

	private String body;

	private byte[] data;

	// 生效时长 ms
	private long ttl;

	// 生效截止时间
	private long endDate;

	private String mediaType;

	private int liveState;

	private String msgType;

	public MessageVO() {

	}

	/**
	 * Every field comes from imMsg with no null check, so a null argument throws
	 * NullPointerException on the first read.
	 */
	public MessageVO(ReceivedMessageBodyBean imMsg) {
		// 消息主键id
		this.mid = imMsg.getId();
		// 会话主键id
		this.bothId = MessageUtils.buildConversationId(imMsg.getRecipient(), imMsg.getSender());
		// New records start with readState 0, sendState 1 and recordState 0; PrivateMessageVO
		// starts sendState at 0 instead.
		this.readState = 0;
		this.sendState = 1;
		this.recordState = 0;
		// 发送时间
		this.date = imMsg.getTime();
		// 将接收到的聊天IM消息对象直接转为 json 格式保存，后面处理时再转化回来
		this.body = new Gson().toJson(imMsg);
		// 构建扩展的业务数据包
		this.data = constructData(imMsg);
		this.liveState = 0;
		// 20000 ms is 20 seconds; endDate stays 0 and is not computed from date plus ttl.
		this.ttl = 20000L;
		this.endDate = 0L;
		// If getMessage() or getFmfb() returns null, NullPointerException aborts construction
		// here.
		this.mediaType = imMsg.getMessage().getFmfb().getFrom();
		this.msgType = imMsg.getType();
		
	}

	public static MessageVO createUserSendMsg(ReceivedMessageBodyBean msg) {
		return createSendMessage(msg, "user");
	}
	/**
	 * Changes the caller's bean, which stays changed after the call, before building the record.
	 */
	public static MessageVO createSendMessage(ReceivedMessageBodyBean msg,String type){
		msg.setType(type);
		return new MessageVO(msg);
	}

	/**
	 * 构建扩展的数据内容
	 * 
	 * @param messageBody
	 * @return
	 */
	private byte[] constructData(ReceivedMessageBodyBean messageBody) {
		return null;
	}

	public long getOid() {
		return oid;
	}

	public void setOid(long oid) {
		this.oid = oid;
	}

	/**
	 * 服务器消息ID
	 */
	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	/**
	 * 会话ID
	 */
	public String getBothId() {
		return bothId;
	}

	public void setBothId(String bothId) {
		this.bothId = bothId;
	}

	/**
	 * 读取状态
	 */
	public int getReadState() {
		return readState;
	}

	public void setReadState(int readState) {
		this.readState = readState;
	}

	/**
	 * 发送状态
	 */
	public int getSendState() {
		return sendState;
	}

	public void setSendState(int sendState) {
		this.sendState = sendState;
	}
	
	public int getRecordState() {
		return recordState;
	}

	public void setRecordState(int recordState) {
		this.recordState = recordState;
	}

	/**
	 * 发送或者接收时间
	 */
	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	/**
	 * 消息本体 json
	 */
	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public long getTtl() {
		return ttl;
	}

	public void setTtl(long ttl) {
		this.ttl = ttl;
	}

	public long getEndDate() {
		return endDate;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	public String getMediaType() {
		return mediaType;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}

	public int getLiveState() {
		return liveState;
	}

	public void setLiveState(int liveState) {
		this.liveState = liveState;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	@Override
	public String toString() {
		// Prints only five fields; mid, bothId and body never appear in this output.
		return "oid:" + oid + ",readState:" + readState + ",date:" + date + ",ttl:" + ttl + ",endDate:" + endDate;
	}

}
