/*
 * Describes one member of a group: phone, email, avatar, user id, relation, role, gender, name,
 * department, position and a sortLetters value, all Strings. It extends SelectBaseVO and adds only
 * its own fields and accessors.
 */
package com.neusoft.snap.vo;

public class GroupMemberVO extends SelectBaseVO {
    private String mobilephone;
    private String email;
    private String avatarUrl;
    private String userId;
    private String relation;
    private String role;
    private String gender;
    private String userName;
    private String dept;
    private String pos;
    /**
     * Stored as given; nothing here derives it from userName.
     */
    private String sortLetters;

    /**
     * Leaves every field null, for filling through the setters.
     */
    public GroupMemberVO() {
    }

    /**
     * All eleven parameters are Strings, so passing them out of order compiles without warning and
     * silently swaps values; keep the order mobilephone, email, avatarUrl, userId, relation, role,
     * gender, userName, dept, pos, sortLetters.
     */
    public GroupMemberVO(String mobilephone, String email, String avatarUrl, String userId, String relation, String role,
            String gender, String userName, String dept, String pos, String sortLetters) {
        this.mobilephone = mobilephone;
        this.email = email;
        this.avatarUrl = avatarUrl;
        this.userId = userId;
        this.relation = relation;
        this.role = role;
        this.gender = gender;
        this.userName = userName;
        this.dept = dept;
        this.pos = pos;
        this.sortLetters = sortLetters;
    }

    public String getMobilephone() { return mobilephone; }
    public void setMobilephone(String mobilephone) { this.mobilephone = mobilephone; }
    public void setEmail(String email) { this.email = email; }
    public String getAvatarUrl() { return avatarUrl; }
    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public void setRelation(String relation) { this.relation = relation; }
    public String getRole() { return role; }
    public void setRole(String role) { this.role = role; }
    public void setGender(String gender) { this.gender = gender; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getDept() { return dept; }
    public void setDept(String dept) { this.dept = dept; }
    public String getPos() { return pos; }
    public void setPos(String pos) { this.pos = pos; }
    public String getSortLetters() { return sortLetters; }
    public void setSortLetters(String sortLetters) { this.sortLetters = sortLetters; }
}
