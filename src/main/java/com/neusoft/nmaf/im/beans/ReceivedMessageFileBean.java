/*
 * Describes a file attached to a received message and can be serialized. Fields start at empty or
 * zero values. The MessageFileInfo constructor copies thirteen fields across, while markId,
 * realPath, selfFlag and voiceState keep their defaults. When no real path is set, getRealPath and
 * getThumbnailPath derive an image URL from the file id.
 */
package com.neusoft.nmaf.im.beans;

import java.io.Serializable;

public class ReceivedMessageFileBean implements Serializable {

	/**
	 * Java serialization checks this value; changing it makes previously serialized instances fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 7084661035423218346L;
	private String id = "";
	private String markId = "";
	private String name = "";
	private String ext = "";
	private String from = "";
	/**
	 * These defaults hold only for the no-argument constructor. Copying from a MessageFileInfo
	 * whose size or second was never set stores null here.
	 */
	private Long size = 0L;
	private String realPath = "";
	private Double second = 0D;
	private Integer imageWidth = 0;
	private Integer imageHeight = 0;
	private Integer mthumbnailWidth = 0;
	private Integer mthumbnailHeight = 0;
	/**
	 * 是否是自己发送的文件
	 */
	private boolean selfFlag = false;
	/**
	 * 语音点击状态
	 */
	private Integer voiceState = 0;
    private String shareCode;
    private String pathId;
    private String uId;
    
	public ReceivedMessageFileBean()
	{
		super();
	}
	/**
	 * A null fileInfo leaves every default in place instead of throwing.
	 */
	public ReceivedMessageFileBean(MessageFileInfo fileInfo)
	{
		super();
		if(fileInfo!=null) {
			this.id=fileInfo.getId();
			this.name=fileInfo.getName();
			this.ext=fileInfo.getExt();
			this.from=fileInfo.getFrom();
			this.second=fileInfo.getSecond();
			this.size=fileInfo.getSize();
			this.imageHeight = fileInfo.getImageHeight();
			this.imageWidth = fileInfo.getImageWidth();
			this.mthumbnailHeight = fileInfo.getMthumbnailHeight();
			this.mthumbnailWidth = fileInfo.getMthumbnailWidth();
			this.shareCode=fileInfo.getShareCode();
			this.pathId=fileInfo.getPathId();
			this.uId=fileInfo.getUId();
		}
	}
	public String getShareCode() {
		return shareCode;
	}
	public void setShareCode(String shareCode) {
		this.shareCode = shareCode;
	}
	public String getPathId() {
		return pathId;
	}
	public void setPathId(String pathId) {
		this.pathId = pathId;
	}
	public void setSecond(Double second) {
		this.second = second;
	}
	
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public Long getSize() {
		return size;
	}

	public void setSize(Long size) {
		this.size = size;
	}
	/**
	 * An empty or null realPath yields the avatar base URL plus "image/obtain/<id>_mobile"; for
	 * example, id "f1" gives base + "image/obtain/f1_mobile". A non-empty realPath is returned as
	 * is, so the thumbnail path and the full path are then identical.
	 */
	public String getThumbnailPath() {
		return realPath==null||realPath.isEmpty()? com.neusoft.nmaf.im.config.ApiUrls.getAvatarBaseUrl() 
				+"image" + "/" + "obtain" + "/" + getId() + "_mobile":realPath;
	}

	/**
	 * Uses the same fallback as getThumbnailPath without the "_mobile" suffix, so this getter
	 * never returns the empty default. The URL depends on getId, so an id that is still empty
	 * yields a path ending in "obtain/".
	 */
	public String getRealPath() {
		return realPath==null||realPath.isEmpty()? com.neusoft.nmaf.im.config.ApiUrls.getAvatarBaseUrl() 
				+"image" + "/" + "obtain" + "/" + getId():realPath;
	}

	public void setRealPath(String realPath) {
		this.realPath = realPath;
	}

	public Double getSecond() {
		return second;
	}

	public String getMarkId() {
		return markId;
	}

	public void setMarkId(String markId) {
		this.markId = markId;
	}

	/**
	 * @return the voiceState
	 */
	public Integer getVoiceState() {
		return voiceState;
	}

	/**
	 * @param voiceState the voiceState to set
	 */
	public void setVoiceState(Integer voiceState) {
		this.voiceState = voiceState;
	}

	public Integer getMthumbnailHeight() {
		return mthumbnailHeight;
	}

	public void setMthumbnailHeight(Integer mthumbnailHeight) {
		this.mthumbnailHeight = mthumbnailHeight;
	}

	public Integer getMthumbnailWidth() {
		return mthumbnailWidth;
	}

	public void setMthumbnailWidth(Integer mthumbnailWidth) {
		this.mthumbnailWidth = mthumbnailWidth;
	}

	public Integer getImageHeight() {
		return imageHeight;
	}

	public void setImageHeight(Integer imageHeight) {
		this.imageHeight = imageHeight;
	}

	public Integer getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(Integer imageWidth) {
		this.imageWidth = imageWidth;
	}

	public boolean isSelfFlag() {
		return selfFlag;
	}
	public void setSelfFlag(boolean selfFlag) {
		this.selfFlag = selfFlag;
	}
	public String getuId() {
		return uId;
	}
	public void setuId(String uId) {
		this.uId = uId;
	}
	
	/**
	 * Prints the raw realPath field, not the URL the getters derive.
	 */
	@Override
	public String toString() {
		return "ReceivedMessageFileBean [id=" + id + ", markId=" + markId + ", name=" + name + ", ext=" + ext
				+ ", from=" + from + ", size=" + size + ", realPath=" + realPath + ", second=" + second
				+ ", imageWidth=" + imageWidth + ", imageHeight=" + imageHeight + ", mthumbnailWidth="
				+ mthumbnailWidth + ", mthumbnailHeight=" + mthumbnailHeight + ", shareCode=" + shareCode + ", pathId="
				+ pathId + ", uId=" + uId + ", selfFlag=" + selfFlag + ", voiceState=" + voiceState + "]";
	}
}
