/*
 * Write-only row holder whose setters copy camelCase arguments into snake_case fields named after
 * the message_info columns. content_type and time are boxed, so they stay null until set; a
 * renamed field maps to a different column.
 */
package com.neusoft.nmaf.im.beans.db;

/**
 * A chat message row. Field names are the column names of
 * table TABLE_NAME (see nmaf.db.DbManager.createTable).
 */
public class MessageInfoEntity {
    public static final String TABLE_NAME = "message_info";

    private String message_id;
    private String content;
    private Integer content_type;
    private String sender_id;
    private String sender_name;
    private String received_id;
    private String received_name;
    private Long time;

    public void setMessageId(String messageId) {
        this.message_id = messageId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentType(Integer contentType) {
        this.content_type = contentType;
    }

    public void setSenderId(String senderId) {
        this.sender_id = senderId;
    }

    public void setSenderName(String senderName) {
        this.sender_name = senderName;
    }

    public void setReceivedId(String receivedId) {
        this.received_id = receivedId;
    }

    public void setReceivedName(String receivedName) {
        this.received_name = receivedName;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
