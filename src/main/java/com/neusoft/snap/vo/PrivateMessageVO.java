/*
 * Builds a storage record from a received IM message along the same path as MessageVO, but with
 * fewer fields: there is no recordState and no msgType, and mediaType is an int. The constructor
 * takes the message id, derives bothId from recipient and sender, and serializes the whole bean to
 * JSON in body. It stamps date from the local clock and starts both state fields at 0. There are
 * no factory methods, so records come from one of the two constructors plus setters.
 */
package com.neusoft.snap.vo;

import com.google.gson.Gson;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.utils.MessageUtils;

import java.util.Date;

public class PrivateMessageVO {
	
	private long oid;
	
	private String mid;
	
	private String bothId;
	
	private int readState;
	
	private int sendState;
	
	private long date;
	
	private String body;
	
	private byte[] data;
	
	// 生效时长 ms
	private long ttl;
	
	// 生效截止时间
	private long endDate;
	
	private int mediaType;
	
	private int liveState;
	
	public PrivateMessageVO() {
		
	}
	
	/**
	 * A null imMsg throws NullPointerException on the first read, before any field is set.
	 */
	public PrivateMessageVO(ReceivedMessageBodyBean imMsg) {
		// 消息主键id
		this.mid = imMsg.getId();
		// 会话主键id
		this.bothId = MessageUtils.buildConversationId(imMsg.getRecipient(), imMsg.getSender());
		// Both states start at 0 here, while MessageVO starts sendState at 1, so the same message
		// gives different sendState values in the two classes.
		this.readState = 0;
		this.sendState = 0;
		// 发送时间
		this.date = new Date().getTime();
		// 将接收到的聊天IM消息对象直接转为 json 格式保存，后面处理时再转化回来
		this.body = new Gson().toJson(imMsg);
		// 构建扩展的业务数据包
		this.data = constructData(imMsg);
		// 20000 ms is 20 seconds; endDate and mediaType are fixed at 0 whatever the message holds.
		this.ttl = 20000L;
		this.endDate = 0L;
		this.mediaType = 0;
		this.liveState = 0;
	}
	
	/**
	 * 构建扩展的数据内容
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

	public int getMediaType() {
		return mediaType;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	public int getLiveState() {
		return liveState;
	}

	public void setLiveState(int liveState) {
		this.liveState = liveState;
	}

	@Override
	public String toString() {
		// Prints the same five fields as MessageVO.toString, so two records that differ only in
		// mid or body print alike.
		return "oid:" + oid + ",readState:" + readState + ",date:" + date + ",ttl:" + ttl + ",endDate:" + endDate;
	}
	
}
