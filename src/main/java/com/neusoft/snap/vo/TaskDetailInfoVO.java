/*
 * Holds the full detail of one task: name, description, an int state, creator and principal ids
 * and names, creation and planned finish times, a remind point, a rejection reason and the
 * participant list. Accessors store and return values as given, with no checks or conversion.
 */
package com.neusoft.snap.vo;

import java.util.List;

public class TaskDetailInfoVO {
    private String taskName;
    private String description;
    /**
     * Plain int with no range check that reads 0 until set; WaitRecTaskVO keeps a field of the
     * same name as a String, so moving state between them needs a conversion.
     */
    private int state;
    private String creatorId;
    private String creatorName;
    /**
     * createTime and planFinishTime are primitive longs, so a missing time reads as 0 and cannot
     * be told apart from a real 0.
     */
    private long createTime;
    private String principalId;
    private String principalName;
    private long planFinishTime;
    private String remindPoint;
    private String rejectionReasion;
    /**
     * Kept and returned by reference: editing the list from getTaskParticipantList edits this
     * object, and it may be null.
     */
    private List<TaskParticipantVO> taskParticipantList;

    public String getTaskName() { return taskName; }
    public void setTaskName(String taskName) { this.taskName = taskName; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public String getCreatorId() { return creatorId; }
    public void setCreatorId(String creatorId) { this.creatorId = creatorId; }
    public String getCreatorName() { return creatorName; }
    public void setCreatorName(String creatorName) { this.creatorName = creatorName; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public String getPrincipalId() { return principalId; }
    public void setPrincipalId(String principalId) { this.principalId = principalId; }
    public String getPrincipalName() { return principalName; }
    public void setPrincipalName(String principalName) { this.principalName = principalName; }
    public long getPlanFinishTime() { return planFinishTime; }
    public void setPlanFinishTime(long planFinishTime) { this.planFinishTime = planFinishTime; }
    public String getRemindPoint() { return remindPoint; }
    public void setRemindPoint(String remindPoint) { this.remindPoint = remindPoint; }
    public String getRejectionReasion() { return rejectionReasion; }
    public void setRejectionReasion(String rejectionReasion) { this.rejectionReasion = rejectionReasion; }
    public List<TaskParticipantVO> getTaskParticipantList() { return taskParticipantList; }
    public void setTaskParticipantList(List<TaskParticipantVO> taskParticipantList) { this.taskParticipantList = taskParticipantList; }
}
