/*
 * Holds a notification's type, a numeric time, an avatar URL and a nested Parameters record, each
 * read and written through plain accessors.
 */
package com.neusoft.snap.vo;

public class NotificationVO {
    private String notificationType;
    /**
     * Stays 0 until set.
     */
    private long notifyTime;
    private String createrAvatarUrl;
    /**
     * Null until set, so a caller must check it before reading the task fields; the setter keeps
     * the given object, so later changes to that object show here.
     */
    private Parameters parameters;

    /** 通知所指的任务及发送人 */
    public static class Parameters {
        private String taskId;
        private String taskName;
        private String senderName;

        public String getTaskId() { return taskId; }
        public void setTaskId(String taskId) { this.taskId = taskId; }
        public String getTaskName() { return taskName; }
        public void setTaskName(String taskName) { this.taskName = taskName; }
        public String getSenderName() { return senderName; }
        public void setSenderName(String senderName) { this.senderName = senderName; }
    }

    public String getNotificationType() { return notificationType; }
    public void setNotificationType(String notificationType) { this.notificationType = notificationType; }
    public long getNotifyTime() { return notifyTime; }
    public void setNotifyTime(long notifyTime) { this.notifyTime = notifyTime; }
    public String getCreaterAvatarUrl() { return createrAvatarUrl; }
    public void setCreaterAvatarUrl(String createrAvatarUrl) { this.createrAvatarUrl = createrAvatarUrl; }
    public Parameters getParameters() { return parameters; }
    public void setParameters(Parameters parameters) { this.parameters = parameters; }
}
