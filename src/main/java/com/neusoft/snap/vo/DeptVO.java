/*
 * Holds a department's id and name, set only by the two-argument constructor and left null by the
 * empty one, plus admin and personal-micro-app flags.
 */
package com.neusoft.snap.vo;

public class DeptVO {
    private String deptId;
    private String deptName;
    private boolean admin;
    private boolean personalMicroApp;

    public DeptVO() {
    }

    public DeptVO(String deptId, String deptName) {
        this.deptId = deptId;
        this.deptName = deptName;
    }

    public boolean isAdmin() { return admin; }
    /**
     * The setters carry an Is prefix, setIsAdmin and setIsPersonalMicroApp, while the getters are
     * isAdmin and isPersonalMicroApp.
     */
    public void setIsAdmin(boolean admin) { this.admin = admin; }
    public boolean isPersonalMicroApp() { return personalMicroApp; }
    public void setIsPersonalMicroApp(boolean personalMicroApp) { this.personalMicroApp = personalMicroApp; }

    public String getDeptId() { return deptId; }
    public String getDeptName() { return deptName; }
}
