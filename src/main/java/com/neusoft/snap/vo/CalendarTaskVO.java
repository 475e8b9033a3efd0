/*
 * Holds one calendar task: id, name, numeric state, creator, principal and a planned finish time
 * kept as a long.
 */
package com.neusoft.snap.vo;

public class CalendarTaskVO {
    private String taskId;
    private String taskName;
    /**
     * A numeric code; this class defines no values for it.
     */
    private int state;
    /**
     * Creator id and name and principal id have setters only; nothing here reads them back.
     */
    private String creatorId;
    private String creatorName;
    private String principalId;
    private String principalName;
    /**
     * Stored as a raw long; this class fixes neither its unit nor its epoch.
     */
    private long planFinishTime;

    public String getTaskId() { return taskId; }
    public void setTaskId(String taskId) { this.taskId = taskId; }
    public String getTaskName() { return taskName; }
    public void setTaskName(String taskName) { this.taskName = taskName; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public void setCreatorId(String creatorId) { this.creatorId = creatorId; }
    public void setCreatorName(String creatorName) { this.creatorName = creatorName; }
    public void setPrincipalId(String principalId) { this.principalId = principalId; }
    public String getPrincipalName() { return principalName; }
    public void setPrincipalName(String principalName) { this.principalName = principalName; }
    public long getPlanFinishTime() { return planFinishTime; }
    public void setPlanFinishTime(long planFinishTime) { this.planFinishTime = planFinishTime; }
}
