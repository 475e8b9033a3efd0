/*
 * Holds the header values of a received frame (command, destination, content type, subscription,
 * message id, content length) as strings that start empty. It also holds a body bean created
 * eagerly, so getData returns an object until setData replaces it.
 */
package com.neusoft.nmaf.im.beans;

public class ReceivedMessageBean {

		private String command="";
		private String destination="";
		private String contentType="";
		private String subscription="";
		private String messageId="";
		/**
		 * Content length is kept as text, exactly as set; nothing here parses or checks it.
		 */
		private String contentLength="";
		private ReceivedMessageBodyBean data = new ReceivedMessageBodyBean();
		
		public String getCommand() {
			return command;
		}
		public void setData(ReceivedMessageBodyBean data){
			this.data=data;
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
		public String getContentType() {
			return contentType;
		}
		public void setContentType(String contentType) {
			this.contentType = contentType;
		}
		public String getSubscription() {
			return subscription;
		}
		public void setSubscription(String subscription) {
			this.subscription = subscription;
		}
		public String getMessageId() {
			return messageId;
		}
		public void setMessageId(String messageId) {
			this.messageId = messageId;
		}
		public String getContentLength() {
			return contentLength;
		}
		public void setContentLength(String contentLength) {
			this.contentLength = contentLength;
		}
		public ReceivedMessageBodyBean getData() {
			return data;
		}
		/**
		 * The body appears through its own toString, so its format controls that part of the
		 * output.
		 */
		@Override
		public String toString() {
			return "ReceivedMessageBean [command=" + command + ", destination=" + destination + ", contentType="
					+ contentType + ", subscription=" + subscription + ", messageId=" + messageId + ", contentLength="
					+ contentLength + ", data=" + data + "]";
		}
}
