/*
 * Carries metadata for a file attached to an outgoing message and renders it as JSON. toJsonString
 * writes ten fields and leaves out shareCode, pathId and uId, while toJsonObject writes all
 * thirteen, with uId under the key "uid". SendMessageFrame embeds toJsonObject's result only when
 * the file id is non-empty. ReceivedMessageFileBean's constructor copies these fields into a
 * received-file bean.
 */
package com.neusoft.nmaf.im.beans;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageFileInfo {
	private String id; // '文件ID',
	private String name; // '文件名称',
	private Long size; // '文件大小',
	private String ext; // '发送消息，文件扩展名',
	private String from; // '发送消息，文件来自'
	private Double second;
	/**
	 * The four image and thumbnail sizes start at 0 rather than null, so both JSON methods emit
	 * them as 0 unless a setter stores null.
	 */
	private Integer imageWidth = 0;
	private Integer imageHeight=0;
	private Integer mthumbnailWidth = 0;
	private Integer mthumbnailHeight = 0;
    private String shareCode;
    private String pathId;
    private String uId;
	
	public MessageFileInfo() {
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

	public String getUId() {
		return uId;
	}

	public void setUId(String uId) {
		this.uId = uId;
	}

	public Integer getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(Integer imageWidth) {
		this.imageWidth = imageWidth;
	}

	public Integer getImageHeight() {
		return imageHeight;
	}

	public void setImageHeight(Integer imageHeight) {
		this.imageHeight = imageHeight;
	}

	public Integer getMthumbnailWidth() {
		return mthumbnailWidth;
	}

	public void setMthumbnailWidth(Integer mthumbnailWidth) {
		this.mthumbnailWidth = mthumbnailWidth;
	}

	public Integer getMthumbnailHeight() {
		return mthumbnailHeight;
	}

	public void setMthumbnailHeight(Integer mthumbnailHeight) {
		this.mthumbnailHeight = mthumbnailHeight;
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
	public Double getSecond() {
		return second;
	}
	public void setSecond(Double second) {
		this.second = second;
	}

	/**
	 * With org.json, putting a null value removes the key, so an unset id, name, size, ext, from
	 * or second is absent from the output rather than written as null.
	 */
	public String toJsonString() throws JSONException {
		JSONObject jObj = new JSONObject();
		jObj.put("id", getId());
		jObj.put("name", getName());
		jObj.put("size", getSize());
		jObj.put("ext", getExt());
		jObj.put("from", getFrom());
		jObj.put("second", getSecond());
		jObj.put("imageWidth", getImageWidth());
		jObj.put("imageHeight", getImageHeight());
		jObj.put("mthumbnailWidth", getMthumbnailWidth());
		jObj.put("mthumbnailHeight", getMthumbnailHeight());
		return jObj.toString();
	}
	/**
	 * Key order differs from toJsonString, but JSON objects are unordered, so only the three extra
	 * keys matter. The camel-case field uId is written under the lowercase key "uid".
	 */
	public JSONObject toJsonObject() throws JSONException {
		JSONObject jObj = new JSONObject();
		jObj.put("id", getId());
		jObj.put("name", getName());
		jObj.put("size", getSize());
		jObj.put("ext", getExt());
		jObj.put("from", getFrom());
		jObj.put("imageWidth", getImageWidth());
		jObj.put("imageHeight", getImageHeight());
		jObj.put("mthumbnailWidth", getMthumbnailWidth());
		jObj.put("mthumbnailHeight", getMthumbnailHeight());
		jObj.put("second", getSecond());
		jObj.put("shareCode", getShareCode());
		jObj.put("pathId", getPathId());
		jObj.put("uid", getUId());
		return jObj;
	}
}
