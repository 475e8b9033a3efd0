/*
 * Holds one task list entry with every field, state and planFinishTime included, kept as a String.
 */
package com.neusoft.snap.vo;

public class WaitRecTaskVO {
    private String taskId;
    private String taskName;
    /**
     * state is text here while TaskDetailInfoVO keeps an int state, so copying between the two
     * needs a parse that must handle null.
     */
    private String state;
    private String creatorId;
    private String creatorName;
    private String principalId;
    private String principalName;
    /**
     * Also text, unlike the long planFinishTime in TaskDetailInfoVO; any formatting or parsing
     * happens outside this class.
     */
    private String planFinishTime;

    public String getTaskId() { return taskId; }
    public void setTaskId(String taskId) { this.taskId = taskId; }
    public String getTaskName() { return taskName; }
    public void setTaskName(String taskName) { this.taskName = taskName; }
    public void setState(String state) { this.state = state; }
    public void setCreatorId(String creatorId) { this.creatorId = creatorId; }
    public String getCreatorName() { return creatorName; }
    public void setCreatorName(String creatorName) { this.creatorName = creatorName; }
    public void setPrincipalId(String principalId) { this.principalId = principalId; }
    public void setPrincipalName(String principalName) { this.principalName = principalName; }
    public String getPlanFinishTime() { return planFinishTime; }
    public void setPlanFinishTime(String planFinishTime) { this.planFinishTime = planFinishTime; }
}
