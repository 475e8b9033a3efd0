package com.neusoft.nmaf.im.beans;

public class MessageFrameHeader {

	private String command;
	private String id;
	private String destination;
	private String footer;

	public MessageFrameHeader() {
		
	}
	
	public MessageFrameHeader(String command, String id, String destination) {
		this.command = command;
		this.id = id;
		this.destination = destination;
	}
	
	public String getCommand() {
		return command;
	}
	public void setCommand(String command) {
		this.command = command;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public String getDestination() {
		return destination;
	}
	public void setDestination(String destination) {
		this.destination = destination;
	}
	
	public String getFooter() {
		footer = "\\u0000\"]";
		return footer;
	}
	
	@Override
	public String toString() {
		StringBuffer header = new StringBuffer();
		header.append("[\"");
		header.append(getCommand());
		header.append("\\n");
		header.append("id:");
		header.append(getId());
		if(getDestination()!=null && !getDestination().isEmpty()) {
			header.append("\\n");
			header.append("destination:");
			header.append(getDestination());
		}
		header.append("\\n");
		header.append("\\n");
		header.append(getFooter());
		return header.toString();
	}
}
