/*
 * Holds a department's id, name and small-logo reference as Strings, each null until set; the
 * accessors store and return them with no checks.
 */
package com.neusoft.snap.vo;

public class SuperiorDeptVO {
    private String deptId;
    private String name;
    private String deptSmallLogo;

    public String getDeptId() { return deptId; }
    public void setDeptId(String deptId) { this.deptId = deptId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDeptSmallLogo() { return deptSmallLogo; }
    public void setDeptSmallLogo(String deptSmallLogo) { this.deptSmallLogo = deptSmallLogo; }
}
