/*
 * Holds one task entry for display: ids and names of creator and principal, the planned finish
 * time, preformatted date and time strings and three day flags. Every field is set separately, so
 * the object is only as consistent as the code that fills it.
 */
package com.neusoft.snap.vo;

public class WaitToVO {
    private String taskId;
    private String taskName;
    private String creatorId;
    private String creatorName;
    private String principalId;
    private String principalName;
    private String planFinishTime;
    /**
     * formateDate and formateTime are not derived from planFinishTime; setting that field leaves
     * them unchanged, so a caller must set all three together.
     */
    private String formateDate;
    private String formateTime;
    /**
     * today, todayOvertime and previousDay are independent booleans, all false at first; nothing
     * here stops more than one being true.
     */
    private boolean today;
    private boolean todayOvertime;
    private boolean previousDay;

    public String getTaskId() { return taskId; }
    public void setTaskId(String taskId) { this.taskId = taskId; }
    public String getTaskName() { return taskName; }
    public void setTaskName(String taskName) { this.taskName = taskName; }
    public void setCreatorId(String creatorId) { this.creatorId = creatorId; }
    public String getCreatorName() { return creatorName; }
    public void setCreatorName(String creatorName) { this.creatorName = creatorName; }
    public void setPrincipalId(String principalId) { this.principalId = principalId; }
    public String getPrincipalName() { return principalName; }
    public void setPrincipalName(String principalName) { this.principalName = principalName; }
    public String getPlanFinishTime() { return planFinishTime; }
    public void setPlanFinishTime(String planFinishTime) { this.planFinishTime = planFinishTime; }
    public String getFormateDate() { return formateDate; }
    public void setFormateDate(String formateDate) { this.formateDate = formateDate; }
    public String getFormateTime() { return formateTime; }
    public void setFormateTime(String formateTime) { this.formateTime = formateTime; }
    public boolean isToday() { return today; }
    public void setToday(boolean today) { this.today = today; }
    public boolean isTodayOvertime() { return todayOvertime; }
    public void setTodayOvertime(boolean todayOvertime) { this.todayOvertime = todayOvertime; }
    public boolean isPreviousDay() { return previousDay; }
    public void setPreviousDay(boolean previousDay) { this.previousDay = previousDay; }
}
