/*
 * Holds one task history entry: a message, an operation time as a primitive long that reads 0
 * until set, and an operator avatar String, with plain accessors.
 */
package com.neusoft.snap.vo;

public class TaskHistoryVO {
    private String message;
    private long operationTime;
    private String operatorAvatar;

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public long getOperationTime() { return operationTime; }
    public void setOperationTime(long operationTime) { this.operationTime = operationTime; }
    public String getOperatorAvatar() { return operatorAvatar; }
    public void setOperatorAvatar(String operatorAvatar) { this.operatorAvatar = operatorAvatar; }
}
