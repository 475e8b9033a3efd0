/*
 * Holds one application entry: its id, the user's name, avatar URL, dept and pos as Strings, plus
 * an int flag, all with plain accessors.
 */
package com.neusoft.snap.vo;

public class VerifyVO {
    private String applicationId;
    private String userName;
    private String avatarUrl;
    private String dept;
    private String pos;
    /**
     * flag is stored as given with no range check; nothing here gives its values meaning, and it
     * reads 0 when unset.
     */
    private int flag;

    public String getApplicationId() { return applicationId; }
    public void setApplicationId(String applicationId) { this.applicationId = applicationId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getAvatarUrl() { return avatarUrl; }
    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
    public String getDept() { return dept; }
    public void setDept(String dept) { this.dept = dept; }
    public String getPos() { return pos; }
    public void setPos(String pos) { this.pos = pos; }
    public int getFlag() { return flag; }
    public void setFlag(int flag) { this.flag = flag; }
}
