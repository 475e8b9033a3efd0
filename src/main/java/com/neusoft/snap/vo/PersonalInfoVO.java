/*
 * Holds one person's profile as plain fields: contact details, organisation placement, personal
 * notes, visibility flags and two nested lists of department posts. The accessors read and write
 * the fields directly with no checks, copies or defaults, so a String, List or object field stays
 * null and an int or boolean stays 0 or false until something assigns it.
 */
package com.neusoft.snap.vo;

import java.util.List;

public class PersonalInfoVO {
    private String userId;
    private String userName;
    private String name;
    private String remarkName;
    private String relation;
    private String pos;
    private int vp;
    private String mobilephone;
    private String telephone;
    private String gender;
    private String email;
    private int type;
    private String workPlace;
    private String birthday;
    private String joinTime;
    private String staffId;
    /**
     * Exposed through getTeamAdmin, while hasOuters below uses an is-prefixed getter; anything
     * that finds accessors by name has to use these exact names.
     */
    private boolean teamAdmin;
    private boolean hasOuters;
    private String region;
    private String address;
    private String fax;
    private String introduce;
    private String company;
    private String dept;
    private String emailValidated;
    private String hometown;
    private String speciality;
    private String hobbies;
    /**
     * hide and hideMobile are ints, not booleans, and their setters store any value unchanged;
     * nothing in this class maps a value to shown or hidden.
     */
    private int hide;
    private int hideMobile;
    private String thirdPartyLoginResult;
    /**
     * Each list field keeps the very reference it is given, and its getter hands that same list
     * back, so a caller that edits the returned list edits this object.
     */
    private List<String> avatars;
    private List<DepInfo> deptInfos;
    private List<OuterDepInfo> outerDepts;
    private List<String> notShowFields;
    private List<String> modifiedFields;
    /**
     * Stored and returned by reference like the lists, so changes made through the object from
     * getUserinfoext show up here.
     */
    private UserInfoExt userinfoext;

    /** 所在部门及职位 */
    public static class DepInfo {
        /**
         * Public fields with no accessors: code that builds or reads a post works on them
         * directly, and any of the three may be null.
         */
        public String parentDept;
        public String dept;
        public String position;
    }

    /** 外部组织中的部门及职位 */
    public static class OuterDepInfo {
        /**
         * Carries orgRoot ahead of the same three fields DepInfo has; the two classes share no
         * supertype, so code handling both kinds of post has to treat them separately.
         */
        public String orgRoot;
        public String parentDept;
        public String dept;
        public String position;
    }

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getRemarkName() { return remarkName; }
    public String getRelation() { return relation; }
    public String getPos() { return pos; }
    public void setPos(String pos) { this.pos = pos; }
    public int getVp() { return vp; }
    public String getMobilephone() { return mobilephone; }
    public void setMobilephone(String mobilephone) { this.mobilephone = mobilephone; }
    public String getTelephone() { return telephone; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public int getType() { return type; }
    public String getWorkPlace() { return workPlace; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public String getJoinTime() { return joinTime; }
    public void setJoinTime(String joinTime) { this.joinTime = joinTime; }
    public String getStaffId() { return staffId; }
    public boolean getTeamAdmin() { return teamAdmin; }
    public boolean isHasOuters() { return hasOuters; }
    public String getRegion() { return region; }
    public String getAddress() { return address; }
    public String getFax() { return fax; }
    public String getIntroduce() { return introduce; }
    public void setIntroduce(String introduce) { this.introduce = introduce; }
    public String getCompany() { return company; }
    public String getDept() { return dept; }
    public void setDept(String dept) { this.dept = dept; }
    public void setEmailValidated(String emailValidated) { this.emailValidated = emailValidated; }
    public String getHometown() { return hometown; }
    public void setHometown(String hometown) { this.hometown = hometown; }
    public String getSpeciality() { return speciality; }
    public void setSpeciality(String speciality) { this.speciality = speciality; }
    public String getHobbies() { return hobbies; }
    public void setHobbies(String hobbies) { this.hobbies = hobbies; }
    public int getHide() { return hide; }
    public void setHide(int hide) { this.hide = hide; }
    public int getHideMobile() { return hideMobile; }
    public void setHideMobile(int hideMobile) { this.hideMobile = hideMobile; }
    public String getThirdPartyLoginResult() { return thirdPartyLoginResult; }
    public void setThirdPartyLoginResult(String thirdPartyLoginResult) { this.thirdPartyLoginResult = thirdPartyLoginResult; }
    public List<String> getAvatars() { return avatars; }
    public void setAvatars(List<String> avatars) { this.avatars = avatars; }
    /**
     * Either post list may be null or empty; the getter returns the field as it is and never
     * supplies an empty list.
     */
    public List<DepInfo> getDeptInfos() { return deptInfos; }
    public List<OuterDepInfo> getOuterDepts() { return outerDepts; }
    /**
     * Returned as stored; no getter here consults notShowFields or modifiedFields, so a field
     * named in them is still returned in full.
     */
    public List<String> getNotShowFields() { return notShowFields; }
    public List<String> getModifiedFields() { return modifiedFields; }
    public UserInfoExt getUserinfoext() { return userinfoext; }
    public void setUserinfoext(UserInfoExt userinfoext) { this.userinfoext = userinfoext; }
}
