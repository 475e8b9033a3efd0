/*
 * Holds one department's totals from a body's "depts" list. Gson fills every field by reflection,
 * defaulting the counts to 0 and changed to false. Only the two counts have setters, so they are
 * the only values that can be changed after parsing.
 */
package com.neusoft.nmaf.im.beans;

import java.io.Serializable;

/**
 * One department's online figures, as listed in a body's "depts".
 */
public class ReceivedMessageDeptBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private int allCount;
    private int onlineCount;
    private boolean changed;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    public boolean isChanged() {
        return changed;
    }
}
