/*
 * Holds one contact's profile fields on top of SelectBaseVO. Two instances are equal when their
 * userId strings match, whatever the other fields hold, and hashCode follows the same rule, so
 * collections find a contact by id alone. getUserNameFirstChar derives a sort letter from userName
 * through ContactHelper on each call instead of reading the stored sortLetters field.
 */
package com.neusoft.snap.vo;

import android.text.TextUtils;
import com.neusoft.nmaf.cache.ContactHelper;

public class ContactsInfoVO extends SelectBaseVO {
    private String userId;
    private String userName;
    private String remarkName;
    private String relation;
    private String pos;
    private int vp;
    private String mobilephone;
    private String telephone;
    private String email;
    /**
     * Set separately from getUserNameFirstChar's computed letter, so the two can disagree.
     */
    private String sortLetters;
    private String gender;
    private int type;
    private String workPlace;
    private String staffId;
    private boolean hasOuters;
    private String region;
    private String address;
    private String fax;
    private boolean starFriend;
    private String mobileContactName;
    private String name;
    private String introduce;
    /**
     * Department data is kept as single strings here and is not parsed by this class.
     */
    private String deptInfos;
    private String outerDepts;
    /**
     * Kept as one raw string; nothing here splits or checks it.
     */
    private String notShowFields;
    /**
     * Held as ints rather than booleans; this class defines no meaning for their values.
     */
    private int hide;
    private int hideMobile;
    private String company;
    private boolean adminState;
    private boolean teamAdmin;
    private boolean member;
    private String birthday;
    private String avatarUrl;
    private String orgUserId;
    /**
     * Nested object whose fields are held by UserInfoExt, not here.
     */
    private UserInfoExt userinfoext;

    /** First letter of the name's pinyin, upper case, or "#" when it is not A-Z. */
    public String getUserNameFirstChar() {
        // Reads only userName, so it changes whenever the name does.
        return ContactHelper.getSortLetter(userName);
    }

    /** One contact per userId, so a selection still finds it after travelling in an Intent. */
    @Override
    public boolean equals(Object o) {
        // instanceof rejects null and admits subclasses; TextUtils.equals counts two null ids as
        // equal, so two contacts without ids compare equal.
        return o instanceof ContactsInfoVO && TextUtils.equals(userId, ((ContactsInfoVO) o).userId);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal ids give equal hashes, and every null id hashes to 0.
        return userId == null ? 0 : userId.hashCode();
    }

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getRemarkName() { return remarkName; }
    public void setRemarkName(String remarkName) { this.remarkName = remarkName; }
    public String getRelation() { return relation; }
    public void setRelation(String relation) { this.relation = relation; }
    public String getPos() { return pos; }
    public void setPos(String pos) { this.pos = pos; }
    public int getVp() { return vp; }
    public void setVp(int vp) { this.vp = vp; }
    public String getMobilephone() { return mobilephone; }
    public void setMobilephone(String mobilephone) { this.mobilephone = mobilephone; }
    public String getTelephone() { return telephone; }
    public void setTelephone(String telephone) { this.telephone = telephone; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getSortLetters() { return sortLetters; }
    public void setSortLetters(String sortLetters) { this.sortLetters = sortLetters; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getWorkPlace() { return workPlace; }
    public void setWorkPlace(String workPlace) { this.workPlace = workPlace; }
    public String getStaffId() { return staffId; }
    public void setStaffId(String staffId) { this.staffId = staffId; }
    /**
     * Boolean getters here use the get prefix rather than is.
     */
    public boolean getHasOuters() { return hasOuters; }
    public void setHasOuters(boolean hasOuters) { this.hasOuters = hasOuters; }
    public String getRegion() { return region; }
    public void setRegion(String region) { this.region = region; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getFax() { return fax; }
    public void setFax(String fax) { this.fax = fax; }
    public boolean getStarFriend() { return starFriend; }
    public void setStarFriend(boolean starFriend) { this.starFriend = starFriend; }
    public String getMobileContactName() { return mobileContactName; }
    public void setMobileContactName(String mobileContactName) { this.mobileContactName = mobileContactName; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIntroduce() { return introduce; }
    public void setIntroduce(String introduce) { this.introduce = introduce; }
    public String getDeptInfos() { return deptInfos; }
    public void setDeptInfos(String deptInfos) { this.deptInfos = deptInfos; }
    public String getOuterDepts() { return outerDepts; }
    public void setOuterDepts(String outerDepts) { this.outerDepts = outerDepts; }
    public String getNotShowFields() { return notShowFields; }
    public void setNotShowFields(String notShowFields) { this.notShowFields = notShowFields; }
    public int getHide() { return hide; }
    public void setHide(int hide) { this.hide = hide; }
    public int getHideMobile() { return hideMobile; }
    public void setHideMobile(int hideMobile) { this.hideMobile = hideMobile; }
    public String getCompany() { return company; }
    public void setCompany(String company) { this.company = company; }
    public boolean getAdminState() { return adminState; }
    public void setAdminState(boolean adminState) { this.adminState = adminState; }
    public boolean getTeamAdmin() { return teamAdmin; }
    public void setTeamAdmin(boolean teamAdmin) { this.teamAdmin = teamAdmin; }
    /**
     * Member and birthday have setters only; nothing in this class reads them.
     */
    public void setMember(boolean member) { this.member = member; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public String getAvatarUrl() { return avatarUrl; }
    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
    public String getOrgUserId() { return orgUserId; }
    public void setOrgUserId(String orgUserId) { this.orgUserId = orgUserId; }
    public UserInfoExt getUserinfoext() { return userinfoext; }
    public void setUserinfoext(UserInfoExt userinfoext) { this.userinfoext = userinfoext; }
}
