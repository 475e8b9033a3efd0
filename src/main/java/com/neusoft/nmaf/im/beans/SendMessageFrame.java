package com.neusoft.nmaf.im.beans;

import com.neusoft.nmaf.cache.StringUtils;

import java.util.List;

import org.json.JSONObject;

public class SendMessageFrame {

	private String command;
	private String destination;
	private String recipient;
	private MessageContentBean content;
	List<String> referUserIds=null;
	
	public SendMessageFrame(String command, String destination, String recipient, MessageContentBean content){
		this.command = command;
		this.destination = destination;
		this.recipient = recipient;
		this.content = content;
	}

	
	public List<String> getReferUserIds() {
		return referUserIds;
	}


	public void setReferUserIds(List<String> referUserIds) {
		this.referUserIds = referUserIds;
	}


	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getRecipient() {
		return recipient;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public MessageContentBean getContent() {
		return content;
	}

	public void setContent(MessageContentBean content) {
		this.content = content;
	}
	
	@Override
	public String toString() {
		return buildFrame();
	}
	
	private String buildFrame() {
		StringBuffer frame = new StringBuffer();
		frame.append("[\"");
		frame.append(getCommand());
		frame.append("\\n");
		frame.append("destination:");
		frame.append(getDestination());
		frame.append("\\n");
		frame.append("\\n");
		frame.append(buildJsonBody());
		frame.append("\\u0000");
		frame.append("\"]");
		return frame.toString();
	}
	
	private String buildJsonBody() {
		String body="";
		try {
			JSONObject message = new JSONObject();
			message.put("msg", getContent().getEncodedContent());
			if (getContent().getFile()!=null && getContent().getFile().getId()!=null && !getContent().getFile().getId().isEmpty()) {
				JSONObject file = getContent().getFile().toJsonObject();
				message.put("file", file);
			}
			JSONObject body_json = new JSONObject();
			body_json.put("message", message.toString());
			body_json.put("recipient", getRecipient());
			body_json.put("id", getContent().getId());
			if(referUserIds!=null && referUserIds.size()>0){
				body_json.put("referUserIdList", StringUtils.join(referUserIds, ",", ""));
			}
			body = JSONObject.quote(body_json.toString()).substring(1, JSONObject.quote(body_json.toString()).length()-1);
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalStateException(e);
		}
		return body;
	}
}
