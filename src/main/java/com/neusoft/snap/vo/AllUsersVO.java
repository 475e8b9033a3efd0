/*
 * Read-only holder of one account's id, name, password and main-account flag; nothing in this
 * class sets the fields.
 */
package com.neusoft.snap.vo;

public class AllUsersVO {
    private String userId;
    private String userName;
    private String passWord;
    private boolean mainAccount;

    public String getUserId() { return userId; }
    public String getUserName() { return userName; }
    public String getPassWord() { return passWord; }
    public boolean isMainAccount() { return mainAccount; }
}
