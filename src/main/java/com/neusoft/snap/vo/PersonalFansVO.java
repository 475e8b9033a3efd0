/*
 * Holds one user in a fans list: id, name, avatar, gender, department, position, email, phone,
 * relation and an amount. It shares nine field names with GroupMemberVO but lacks role and
 * sortLetters and adds amount; neither class converts to the other.
 */
package com.neusoft.snap.vo;

public class PersonalFansVO {
    private String userId;
    private String userName;
    private String avatarUrl;
    private String gender;
    private String dept;
    private String pos;
    private String email;
    private String mobilephone;
    private String relation;
    /**
     * A String stored as given, not parsed.
     */
    private String amount;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getAvatarUrl() { return avatarUrl; }
    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
    public void setGender(String gender) { this.gender = gender; }
    public String getDept() { return dept; }
    public void setDept(String dept) { this.dept = dept; }
    public String getPos() { return pos; }
    public void setPos(String pos) { this.pos = pos; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getMobilephone() { return mobilephone; }
    public void setMobilephone(String mobilephone) { this.mobilephone = mobilephone; }
    public String getRelation() { return relation; }
    public void setRelation(String relation) { this.relation = relation; }
    public void setAmount(String amount) { this.amount = amount; }
}
